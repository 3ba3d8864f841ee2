/*
 * Gson target for one category row, mapping category_id, name and image to fields.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;

/** One property category. */
public class RealEstateCategoryModel {

    /**
     * Read as an int, so a missing key leaves 0.
     */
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
