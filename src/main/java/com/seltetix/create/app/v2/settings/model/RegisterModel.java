package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.SerializedName;

/** Answer of the register call: {"status":"1","success":"..."}, or {"status":"0","error":"..."}. */
public class RegisterModel {

    @SerializedName("status")
    private String status;
    @SerializedName("success")
    private String success;
    @SerializedName("error")
    private String error;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
