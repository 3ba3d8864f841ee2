/*
 * Holds one address, filled through its setters and written or read by Gson. The same type serves
 * both the shipping and billing entries of an order request, and Serializable lets it travel
 * inside that request.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A shipping or billing address entered at checkout. */
public class PaymentDeliveryInformationModel implements Serializable {
    private String name;
    private String email;
    /**
     * The JSON key is address, while the field and its accessors keep the name adress, so callers
     * use getAdress and setAdress.
     */
    @SerializedName("address")
    private String adress;
    private String phone;
    private String city;
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Kept as a string, so leading zeros in a zipcode are preserved.
     */
    private String zipcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
