/*
 * Holder with getters only for the coupon reply; the discount fields inside Info are all strings,
 * so the caller must parse the amount and the cap.
 */
package com.seltetix.create.app.v2.restaurant.model;

/**
 * Reply of getCouponCode (food and e-store): status "1" with the discount, or "0" with an error.
 */
public class FoodCouponModel {
    private String status;
    private String error;
    /**
     * May be null, so read it only after checking status.
     */
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String coupon_id;
        private String discount_type;
        private String discount_amount;
        private String max_discount_available;

        public String getCouponId() {
            return coupon_id;
        }

        public String getDiscountType() {
            return discount_type;
        }

        public String getDiscountAmount() {
            return discount_amount;
        }

        public String getMaxDiscountAvailable() {
            return max_discount_available;
        }
    }
}
