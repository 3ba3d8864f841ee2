package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.SerializedName;

/** Answer of getChildViewMap: status and one module view as a plain JSON map (a Gson LinkedTreeMap). */
public class ModuleViewModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private Object info;

    public String getStatus() {
        return status;
    }

    public Object getInfo() {
        return info;
    }
}
