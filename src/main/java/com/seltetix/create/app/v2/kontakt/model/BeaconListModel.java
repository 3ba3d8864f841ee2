/*
 * Holds the beacon listing reply; BackgroundScanService reads info only when status equals "1" and
 * info is not null.
 */
package com.seltetix.create.app.v2.kontakt.model;

import java.util.ArrayList;

/**
 * Response of getBeaconListing: the app's beacons.
 */
public class BeaconListModel {

    private String status;
    private ArrayList<BeaconStatusModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<BeaconStatusModel> getInfo() {
        return info;
    }
}
