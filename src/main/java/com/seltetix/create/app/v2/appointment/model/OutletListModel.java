/*
 * Holds the outlet listing reply: a status string and, in info, the outlets that the picker rows
 * show.
 */
package com.seltetix.create.app.v2.appointment.model;

import java.util.List;

/**
 * Reply of getOutletListing.
 */
public class OutletListModel {
    private String status;
    private List<OutletDetailModel> info;

    public String getStatus() {
        return status;
    }

    public List<OutletDetailModel> getInfo() {
        return info;
    }
}
