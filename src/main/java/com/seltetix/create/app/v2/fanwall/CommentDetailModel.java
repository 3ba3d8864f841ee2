package com.seltetix.create.app.v2.fanwall;

import com.google.gson.annotations.SerializedName;

/**
 * One fan wall comment, with the same keys as a posted one.
 */
public class CommentDetailModel {

    private String date;
    private String message;
    private String name;
    @SerializedName("image_link")
    private String imageLink;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getImageLink() {
        return imageLink;
    }
}
