package com.seltetix.create.app.v2.checkin.model;

import java.util.ArrayList;

/**
 * Response of getCheckInListing: the module's check-in offers with this device's counters.
 */
public class CheckInListModel {

    private String status;
    private ArrayList<CheckInDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CheckInDetailModel> getInfo() {
        return info;
    }
}
