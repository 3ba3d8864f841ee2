package com.seltetix.create.app.v2.aroundus.model;

import java.util.ArrayList;

/**
 * Response of getAroundUsOutletListing: the outlets of one category.
 */
public class AroundUsOutletListModel {

    private String status;
    private ArrayList<AroundUsOutletDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<AroundUsOutletDetailModel> getInfo() {
        return info;
    }
}
