package com.seltetix.create.app.v2.qr.model;

import com.google.gson.annotations.SerializedName;

/**
 * One reward card of the loyalty / QR list (also the child view of a "module_view_id" start). The
 * counter is the number of stamps this device already collected on it.
 */
public class QRItemDetail {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("promo_image")
    private String promoImage;
    @SerializedName("secret_code")
    private String secretCode;
    @SerializedName("max_num")
    private String maxNum;
    @SerializedName("reward_description")
    private String rewardDescription;
    @SerializedName("counter")
    private int counter;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public int getCounter() {
        return counter;
    }
}
