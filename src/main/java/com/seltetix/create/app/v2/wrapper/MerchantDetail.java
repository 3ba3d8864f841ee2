package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.SerializedName;

/** The app owner's contact details ("merchant_detail" of the app config). */
public class MerchantDetail {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }
}
