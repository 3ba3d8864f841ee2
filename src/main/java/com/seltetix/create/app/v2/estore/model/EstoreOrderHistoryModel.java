/*
 * Gson reply listing orders. Each order holds its date, status, total, currency and payment
 * method, plus item lines of name, quantity and price, all kept as strings.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply of getEstoreOrderHistory: the user's (or this device's) orders, newest first. */
public class EstoreOrderHistoryModel {
    private String status;
    /**
     * Starts empty, so a reply without info gives an empty list rather than null; an explicit JSON
     * null still sets null.
     */
    private ArrayList<Info> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("order_date")
        private String orderDate;
        /**
         * This is the order's own status, apart from the reply status in the outer class; its key
         * is the field name.
         */
        private String status;
        @SerializedName("grand_total")
        private String grandTotal;
        private String currency;
        @SerializedName("payment_method")
        private String paymentMethod;
        /**
         * Same empty default as the order list above.
         */
        private ArrayList<Item> items = new ArrayList<>();

        public String getOrderId() {
            return orderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getStatus() {
            return status;
        }

        public String getGrandTotal() {
            return grandTotal;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        @SerializedName("product_name")
        private String productName;
        private String quantity;
        /**
         * Kept as the reply's strings; nothing here parses quantity or price.
         */
        private String price;

        public String getProductName() {
            return productName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }
    }
}
