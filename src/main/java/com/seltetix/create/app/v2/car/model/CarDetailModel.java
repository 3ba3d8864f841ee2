package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Answer of getCarDetail: status and the car record (first entry shown). */
public class CarDetailModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private List<CarCompleteDetail> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<CarCompleteDetail> getInfo() {
        return info;
    }
}
