package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;

/** One car row of a category. */
public class CarListDetailModel {

    @SerializedName("car_id")
    private String carId;
    @SerializedName("car_brand")
    private String carBrand;
    @SerializedName("model")
    private String model;
    @SerializedName("asking_price")
    private String askingPrice;
    @SerializedName("image")
    private String image;

    public String getCarId() {
        return carId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getImage() {
        return image;
    }
}
