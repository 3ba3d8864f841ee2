package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/** Reply of getEstoreProductList: the products of one category. */
public class EstoreProductListModel {
    private String status;
    private ArrayList<EstoreProductModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<EstoreProductModel> getInfo() {
        return info;
    }
}
