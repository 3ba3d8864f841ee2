package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;

/** One car category; id 0 is shown as "Others". */
public class CarCategoryDetailModel {

    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
