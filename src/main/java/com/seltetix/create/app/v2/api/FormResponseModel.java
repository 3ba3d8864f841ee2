/*
 * Holds a form post's reply as Gson fills it from the JSON keys named on each field; a reply
 * normally sets only one of message and error, and the other stays null.
 */
package com.seltetix.create.app.v2.api;

import com.google.gson.annotations.SerializedName;

/** Generic answer of form posts: {"status":"1","message":"..."} or {"status":"0","error":"..."}. */
public class FormResponseModel {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("error")
    private String error;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
