package com.seltetix.create.app.v2.qr.model;

import com.google.gson.annotations.SerializedName;

/**
 * The card's detail in a stamp or redeem reply. The counter is the server's answer code: 201 no
 * more stamps allowed, 202 redeemed, 203 not allowed now, any other value the new stamp count.
 */
public class QRCodeDetail {

    @SerializedName("secret_code")
    private String secretCode;
    @SerializedName("promo_image")
    private String promoImage;
    @SerializedName("max_num")
    private String maxNum;
    @SerializedName("reward_description")
    private String rewardDescription;
    @SerializedName("counter")
    private String counter;

    public String getSecretCode() {
        return secretCode;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getCounter() {
        return counter;
    }
}
