/*
 * Maps the order history reply: a status string and a list of Info. Each Info is one placed order
 * with its totals, a Tax list and the Order lines it holds. Amounts, counts and dates all stay the
 * strings the server sends. None of the classes has setters, so their values come only from
 * deserialization.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Reply of getOrderHistory: the food orders placed from this device.
 */
public class FoodOrderHistoryModel {
    private String status;
    /**
     * A converter such as Gson leaves this null, not empty, when the reply has no info key, so
     * callers must check it before looping.
     */
    private List<Info> info;

    public String getStatus() {
        return status;
    }

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private String order_number;
        private String created_at;
        private String booking_status;
        private String sub_total;
        private String total_price;
        private String currency_code;
        private String delivery_charges;
        private String discount;
        /**
         * Each order carries its own tax lines, so past taxes are read from its Info rather than
         * from the current settings.
         */
        private List<Tax> taxes;
        private List<Order> orders;

        public String getOrderNumber() {
            return order_number;
        }

        public String getCreatedAt() {
            return created_at;
        }

        public String getBookingStatus() {
            return booking_status;
        }

        public String getSubTotal() {
            return sub_total;
        }

        public String getTotalPrice() {
            return total_price;
        }

        public String getCurrencyCode() {
            return currency_code;
        }

        public String getDeliveryCharges() {
            return delivery_charges;
        }

        public String getDiscount() {
            return discount;
        }

        public List<Tax> getTaxes() {
            return taxes;
        }

        public List<Order> getOrders() {
            return orders;
        }
    }

    public static class Tax {
        private String tax_name;
        private String tax_percent;
        private String tax_total;

        public String getTaxName() {
            return tax_name;
        }

        public String getTaxPercent() {
            return tax_percent;
        }

        public String getTaxTotal() {
            return tax_total;
        }
    }

    public static class Order {
        private String item_name;
        /**
         * Here quantity is a string, while the cart row holds it as an int, so code that sums
         * history lines must parse it.
         */
        private String quantity;
        private String size_price;

        public String getItemName() {
            return item_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSizePrice() {
            return size_price;
        }
    }
}
