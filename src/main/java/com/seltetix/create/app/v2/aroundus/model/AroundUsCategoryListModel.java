/*
 * Holds the category reply: a status string, a message and, in info, the categories in the order
 * the category list shows them.
 */
package com.seltetix.create.app.v2.aroundus.model;

import java.util.ArrayList;

/**
 * Response of getAroundUsCategories; message explains a status other than "1".
 */
public class AroundUsCategoryListModel {

    private String status;
    private String message;
    private ArrayList<AroundUsCategoryModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<AroundUsCategoryModel> getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }
}
