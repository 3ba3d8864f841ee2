package com.seltetix.create.app.v2.social_web_link;

import com.google.gson.annotations.SerializedName;

/** One link of a social module. */
public class SocialLinkModel {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
