package com.seltetix.create.app.v2.contactus.model;

import java.util.ArrayList;

/**
 * Response of getContactUsCategoryListing: status "1" and the module's contact categories.
 */
public class ContactCategoryListModel {

    private String status;
    private ArrayList<ContactCategoryModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<ContactCategoryModel> getInfo() {
        return info;
    }
}
