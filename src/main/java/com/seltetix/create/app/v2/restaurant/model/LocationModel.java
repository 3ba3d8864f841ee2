/*
 * Maps the locations reply as a list of cities, each with its delivery Location names and its
 * pickup Store entries. Info is an inner class, while Location and Store are static, and every
 * value is a string.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * Reply of getLocations: the cities, with their delivery locations and pickup stores.
 */
public class LocationModel {
    private String status;
    private ArrayList<Info> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    public class Info {
        private String city_id;
        private String name;
        /**
         * Either list is left null when the reply has no such key for the city, so callers check
         * before use.
         */
        private ArrayList<Location> locations;
        private ArrayList<Store> stores;

        public String getCityId() {
            return city_id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Location> getLocations() {
            return locations;
        }

        public ArrayList<Store> getStores() {
            return stores;
        }
    }

    public static class Location {
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public static class Store {
        private String store_id;
        private String location;
        private String address;

        public String getStoreId() {
            return store_id;
        }

        public String getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }
    }
}
