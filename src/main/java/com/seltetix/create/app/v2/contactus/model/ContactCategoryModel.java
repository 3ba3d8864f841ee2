package com.seltetix.create.app.v2.contactus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One contact category. Id "0" stands for contacts without a category.
 */
public class ContactCategoryModel {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
