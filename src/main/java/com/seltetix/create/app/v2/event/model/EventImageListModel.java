package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of getEventImageList: status and the gallery images of one event. */
public class EventImageListModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private ArrayList<EventImageModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EventImageModel> getInfo() {
        return info;
    }
}
