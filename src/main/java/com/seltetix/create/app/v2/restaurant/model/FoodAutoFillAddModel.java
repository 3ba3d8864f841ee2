/*
 * Reply holder with a status and one Info carrying the address given with the last food order;
 * neither class has setters, so only a deserializer writing fields directly fills them.
 */
package com.seltetix.create.app.v2.restaurant.model;

/**
 * Reply of getFoodAutoFillAddress: the address the signed-in user gave with the last food order.
 */
public class FoodAutoFillAddModel {
    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    /**
     * Returns info as held, possibly null, unlike the lazy getter of EstoreAutoFillAddModel.
     */
    public Info getInfoInstance() {
        return info;
    }

    public static class Info {
        private String name;
        private String mobile;
        private String address;
        private String pincode;
        private String city_name;
        private String location_name;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getCityName() {
            return city_name;
        }

        public String getLocationName() {
            return location_name;
        }
    }
}
