/*
 * Gson model of a social-link reply: a status text and the list of links under info.
 */
package com.seltetix.create.app.v2.social_web_link;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of getSocialUrl and getGooglePlusInfo: {"status":"1","info":[{"url":"..."}]}. */
public class SocialLinkListModel {

    @SerializedName("status")
    private String status;
    /**
     * Stays null when the reply has no info array.
     */
    @SerializedName("info")
    private ArrayList<SocialLinkModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<SocialLinkModel> getInfo() {
        return info;
    }
}
