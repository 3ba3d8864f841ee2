package com.seltetix.create.app.v2.contactus.model;

import java.util.ArrayList;

/**
 * Response of getContactListing: status "1" and the contacts (outlets) of a category.
 */
public class ContactListModel {

    private String status;
    private ArrayList<ContactDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<ContactDetailModel> getInfo() {
        return info;
    }
}
