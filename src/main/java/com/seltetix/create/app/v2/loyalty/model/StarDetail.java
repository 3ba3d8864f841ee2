package com.seltetix.create.app.v2.loyalty.model;

import android.graphics.drawable.Drawable;

/**
 * One star of a stamp card: type 1 is a collected (lit) star, any other type a dull one. The QR card
 * also carries the drawable to show.
 */
public class StarDetail {

    private int type;
    private Drawable img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }
}
