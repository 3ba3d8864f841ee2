package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of getCarListing: status and the cars of one category. */
public class CarListModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private ArrayList<CarListDetailModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CarListDetailModel> getInfo() {
        return info;
    }
}
