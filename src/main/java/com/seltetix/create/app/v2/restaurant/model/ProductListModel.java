package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Reply of getProductList: the items of one food category.
 */
public class ProductListModel {
    private String status;
    private List<ProductListInfo> info;

    public String getStatus() {
        return status;
    }

    public List<ProductListInfo> getInfo() {
        return info;
    }
}
