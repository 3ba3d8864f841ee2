package com.seltetix.create.app.v2.zoomimage;

import com.google.gson.annotations.SerializedName;

/** One image of a pager (car, property, product): its URL and caption. */
public class ZoomImageModel {

    @SerializedName("image")
    private String image;
    @SerializedName("caption")
    private String caption;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
