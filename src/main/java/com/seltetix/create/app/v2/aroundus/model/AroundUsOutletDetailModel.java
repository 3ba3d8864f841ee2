package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One outlet around us, with its position as text (handed to the map as it is).
 */
public class AroundUsOutletDetailModel {

    @SerializedName("outlet_name")
    private String outletName;
    @SerializedName("outlet_address")
    private String outletAddress;
    private String latitude;
    private String longitude;

    public String getOutletName() {
        return outletName;
    }

    public String getOutletAddress() {
        return outletAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
