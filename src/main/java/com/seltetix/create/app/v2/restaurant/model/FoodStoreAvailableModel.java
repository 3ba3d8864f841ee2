package com.seltetix.create.app.v2.restaurant.model;

/**
 * Reply of getStoreSchedule: whether the store is open (now or at the time asked) and whether
 * coupons are offered.
 */
public class FoodStoreAvailableModel {
    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private boolean is_store_available;
        private boolean is_coupon;

        public boolean getIsStoreAvailable() {
            return is_store_available;
        }

        public boolean getIsCoupon() {
            return is_coupon;
        }
    }
}
