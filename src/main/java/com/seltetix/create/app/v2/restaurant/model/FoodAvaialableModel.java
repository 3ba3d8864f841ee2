/*
 * Holder of the availability reply: each Info names a cart item with an item-level flag and, in
 * its Attribute list, a flag per size id.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Reply of checkAvailability: per cart item and size, whether it can still be ordered.
 */
public class FoodAvaialableModel {
    private String status;
    private List<Info> info;

    public String getStatus() {
        return status;
    }

    public List<Info> getInfo() {
        return info;
    }

    public class Info {
        private String item_id;
        /**
         * Primitive booleans read false when unset, so a missing flag counts as unavailable.
         */
        private boolean available;
        /**
         * May be null when the reply carries no sizes, so callers iterating it must check first.
         */
        private List<Attribute> attribute;

        public String getItemId() {
            return item_id;
        }

        public boolean getAvailable() {
            return available;
        }

        public List<Attribute> getAttribute() {
            return attribute;
        }
    }

    public class Attribute {
        private String size_id;
        private boolean available;

        public String getSizeId() {
            return size_id;
        }

        public boolean getAvailable() {
            return available;
        }
    }
}
