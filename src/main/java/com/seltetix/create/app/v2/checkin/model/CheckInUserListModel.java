package com.seltetix.create.app.v2.checkin.model;

/**
 * Response of checkInUser.
 */
public class CheckInUserListModel {

    private String status;
    private CheckInUserModel info;

    public String getStatus() {
        return status;
    }

    public CheckInUserModel getInfo() {
        return info;
    }
}
