package com.seltetix.create.app.v2.checkin.model;

/**
 * A contact point (position) of a check-in venue.
 */
public class CheckInContactModel {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
