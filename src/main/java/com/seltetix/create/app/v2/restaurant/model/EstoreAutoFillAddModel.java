/*
 * Gson target and holder of the e-store checkout address: info pairs a shipping and a billing
 * block, both built on Detail, so they share the same seven fields. getInfoInstance never returns
 * null. getShippingInstance and getBillingInstance only create new blocks, which a caller fills
 * and then stores through the Info setters.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * Shipping and billing address for the e-store checkout: the reply of getEstoreAutoFillAddress
 * for a signed-in user, or the guest's last entry kept in GlobalSingleton.
 */
public class EstoreAutoFillAddModel {
    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    /** The held info, or a new empty one when there is none. */
    public Info getInfoInstance() {
        // Creates and keeps an Info on first need, so a model holding no reply data can still be
        // filled field by field.
        if (info == null) {
            info = new Info();
        }
        return info;
    }

    /**
     * Returns a new, unlinked block on each call; nothing is stored until setShippingDetail or
     * setBillingDetail receives it.
     */
    public ShippingDetail getShippingInstance() {
        return new ShippingDetail();
    }

    public BillingDetail getBillingInstance() {
        return new BillingDetail();
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Either block may be null when the reply leaves it out, even when Info itself exists.
     */
    public static class Info {
        @SerializedName("shipping_detail")
        private ShippingDetail shippingDetail;
        @SerializedName("billing_detail")
        private BillingDetail billingDetail;

        public ShippingDetail getShippingDetail() {
            return shippingDetail;
        }

        public void setShippingDetail(ShippingDetail shippingDetail) {
            this.shippingDetail = shippingDetail;
        }

        public BillingDetail getBillingDetail() {
            return billingDetail;
        }

        public void setBillingDetail(BillingDetail billingDetail) {
            this.billingDetail = billingDetail;
        }
    }

    /** One address block; the JSON names are those of the checkout's saved address. */
    public static class Detail {
        private String username;
        private String email;
        @SerializedName("contact_number")
        private String contactNumber;
        private String address;
        @SerializedName("country_code")
        private String countryCode;
        private String city;
        @SerializedName("zip_code")
        private String zipCode;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Empty subclasses: they add no fields and only give the two blocks distinct types.
     */
    public static class ShippingDetail extends Detail {
    }

    public static class BillingDetail extends Detail {
    }
}
