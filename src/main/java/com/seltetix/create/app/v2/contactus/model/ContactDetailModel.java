package com.seltetix.create.app.v2.contactus.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One contact (outlet): name, address, position and the ways to reach it. All values are text, as
 * the map screen reads the coordinates as strings.
 */
public class ContactDetailModel implements Serializable {

    @SerializedName("outlet_name")
    private String outletName;
    private String address;
    private String latitude;
    private String longitude;
    @SerializedName("p_contact_no")
    private String pContactNo;
    @SerializedName("s_contact_no")
    private String sContactNo;
    @SerializedName("email_address")
    private String emailAddress;
    @SerializedName("website_link")
    private String websiteLink;
    @SerializedName("outlet_logo")
    private String outletLogo;
    @SerializedName("whatsapp_number")
    private String whatsAppNumber;
    @SerializedName("line_id")
    private String lineID;

    public String getOutletName() {
        return outletName;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPContactNo() {
        return pContactNo;
    }

    public String getSContactNo() {
        return sContactNo;
    }

    /** The number a call goes to: the primary one (when given), else the secondary, as written (trimmed). */
    public String getCallNumber() {
        return pContactNo == null || TextUtils.isEmpty(pContactNo.trim()) ? sContactNo.trim() : pContactNo.trim();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getOutletLogo() {
        return outletLogo;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public String getLineID() {
        return lineID;
    }
}
