package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of getEventListing: status and the events of the module. */
public class EventListModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private ArrayList<EventDetailModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EventDetailModel> getInfo() {
        return info;
    }
}
