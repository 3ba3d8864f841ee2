/*
 * Maps the settings reply into an Info of delivery values, payment switches and a Taxes list.
 * Every flag and amount is a string, so a caller must compare or parse the text itself to decide,
 * for example, whether home delivery is on. Info and Taxes are inner, not static, classes, so each
 * instance keeps a link to its outer reply.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Reply of getSettings: the food order settings of the module (taxes, delivery, payment options).
 */
public class FoodOrderSettingModel {
    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public class Info {
        private List<Taxes> taxes;
        private String is_self_pickup;
        private String is_home_delivery;
        private String delivery_charges;
        private String free_delivery_amount;
        private String minimum_delivery_amount;
        /**
         * The delivery amounts and times get no parsing or defaulting in this class, so an absent
         * key reaches the caller as null.
         */
        private String self_pickup_delay_time;
        private String minimum_delivery_time;
        private String merchant_id;
        private String merchant_password;
        /**
         * Each payment option is its own string field rather than an entry in one list, so adding
         * an option means a new field and a new getter.
         */
        private String cash_on_delivery;
        private String paypal;
        private String is_eghl;
        private String is_vmoney;
        private String paypal_business_id;

        public List<Taxes> getTaxes() {
            return taxes;
        }

        public String getIsSelfPickup() {
            return is_self_pickup;
        }

        public String getIsHomeDelivery() {
            return is_home_delivery;
        }

        public String getDeliveryCharges() {
            return delivery_charges;
        }

        public String getFreeDeliveryAmount() {
            return free_delivery_amount;
        }

        public String getMinimumDeliveryAmount() {
            return minimum_delivery_amount;
        }

        public String getSelfPickupDelayTime() {
            return self_pickup_delay_time;
        }

        public String getMinimumDeliveryTime() {
            return minimum_delivery_time;
        }

        public String getMerchantId() {
            return merchant_id;
        }

        public String getMerchantPassword() {
            return merchant_password;
        }

        public String getCashOnDelivery() {
            return cash_on_delivery;
        }

        public String getPayPal() {
            return paypal;
        }

        public String getIsEghl() {
            return is_eghl;
        }

        public String getIsVmoney() {
            return is_vmoney;
        }

        public String getPaypalBusinessId() {
            return paypal_business_id;
        }
    }

    /**
     * tax_name and tax_price have the same names as the first two fields of
     * FoodOrderSubmitModel.Taxes, which adds the computed tax_total.
     */
    public class Taxes {
        private String tax_name;
        private String tax_price;

        public String getTaxName() {
            return tax_name;
        }

        public String getTaxPrice() {
            return tax_price;
        }
    }
}
