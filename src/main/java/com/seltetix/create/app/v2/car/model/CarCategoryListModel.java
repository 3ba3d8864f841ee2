package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of getCarCategoryListing: status and the car categories. */
public class CarCategoryListModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private ArrayList<CarCategoryDetailModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCategoryDetailModel> getInfo() {
        return info;
    }
}
