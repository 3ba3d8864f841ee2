/*
 * Maps the submit reply, which carries one message at the top level and another inside Info beside
 * the order number; neither is preferred here.
 */
package com.seltetix.create.app.v2.restaurant.model;

/**
 * Reply of submitOrder: the order number and the store's message.
 */
public class FoodOrderSubmittedModel {
    private String status;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String order_number;
        private String message;

        public String getOrderNumber() {
            return order_number;
        }

        public String getMessage() {
            return message;
        }
    }
}
