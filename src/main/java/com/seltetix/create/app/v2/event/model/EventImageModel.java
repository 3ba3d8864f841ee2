package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.SerializedName;

/** One gallery image of an event (its URL). */
public class EventImageModel {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
