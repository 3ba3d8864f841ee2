/*
 * Gson target for one property row; every field, the id and price included, stays a string as
 * sent, so callers format or parse them themselves.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;

/** One property row of a category. */
public class RealEstatePropertyModel {

    /**
     * Kept as a string, unlike the int category_id of RealEstateCategoryModel.
     */
    @SerializedName("real_estate_id")
    private String realEstateId;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("price")
    private String price;
    @SerializedName("address")
    private String address;

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }
}
