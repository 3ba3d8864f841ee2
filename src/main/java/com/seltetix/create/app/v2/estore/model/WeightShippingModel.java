/*
 * Gson target for weight-based shipping rates: info lists the countries served, a per-country
 * table of weight brackets, and a default bracket table. Each bracket is a WeightList of a lower
 * weight bound and a charge, both as strings. Choosing the bracket for a cart weight is not done
 * here.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getEstoreWeightShipping: the countries the store ships to, weight brackets per country
 * ("weight over" lower bound and its charge) and the default brackets for other countries.
 */
public class WeightShippingModel {
    private String status;
    /**
     * Null when the reply has no info key, as is each list inside Info, since none has an
     * initializer.
     */
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("selected_countries")
        private ArrayList<SelectedCountry> selectedCountries;
        @SerializedName("rate_shipping")
        private ArrayList<RateShipping> rateShipping;
        @SerializedName("default_shipping")
        private ArrayList<DefaultShipping> defaultShipping;

        public ArrayList<SelectedCountry> getSelectedCountries() {
            return selectedCountries;
        }

        public ArrayList<RateShipping> getRateShipping() {
            return rateShipping;
        }

        public ArrayList<DefaultShipping> getDefaultShipping() {
            return defaultShipping;
        }
    }

    public static class SelectedCountry {
        @SerializedName("country_code")
        private String countryCode;
        @SerializedName("country_name")
        private String countryName;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }

    /**
     * Brackets for the country in countryCode; weightList keeps the order of the JSON array, as
     * ArrayList preserves insertion order.
     */
    public static class RateShipping {
        @SerializedName("country_code")
        private String countryCode;
        @SerializedName("weight_list")
        private ArrayList<WeightList> weightList;

        public String getCountryCode() {
            return countryCode;
        }

        public ArrayList<WeightList> getWeightList() {
            return weightList;
        }
    }

    /**
     * DefaultShipping inherits these two fields and Gson reads inherited fields too, so both
     * tables use the weight_over and shipping_charges keys.
     */
    public static class WeightList {
        /**
         * Lower bound of the bracket, as a string that must be parsed before comparing it with a
         * weight.
         */
        @SerializedName("weight_over")
        private String weightOver;
        @SerializedName("shipping_charges")
        private String shippingCharges;

        public String getWeightOver() {
            return weightOver;
        }

        public String getShippingCharges() {
            return shippingCharges;
        }
    }

    /** A bracket of the default table, for the countries without their own rates. */
    public static class DefaultShipping extends WeightList {
    }
}
