/*
 * Maps one menu item and its sizes. The item fields are read-only, but Attribute has setters so
 * that FoodOrderUtil can build its own copies and keep a count per size. It creates them as new
 * ProductListInfo().new Attribute() because Attribute is an inner class.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * One food item with its sizes (attributes). The cart keeps the chosen sizes with their quantity.
 */
public class ProductListInfo {
    private String item_id;
    private String category_id;
    private String item_name;
    private String description;
    private String item_image;
    private String food_type;
    private String max_order;
    private String available_quantity;
    /**
     * This may be null if the reply omits it. The item has no price field of its own, so every
     * price is read from its attributes.
     */
    private List<Attribute> attribute;

    public String getItemId() {
        return item_id;
    }

    public String getCategoryId() {
        return category_id;
    }

    public String getItemName() {
        return item_name;
    }

    public String getDescription() {
        return description;
    }

    public String getItemImage() {
        return item_image;
    }

    public String getFoodType() {
        return food_type;
    }

    public String getMaxOrder() {
        return max_order;
    }

    public String getAvailableQuantity() {
        return available_quantity;
    }

    public List<Attribute> getAttribute() {
        return attribute;
    }

    /**
     * One size of an item. absent is true when the server reports the size unavailable.
     */
    public class Attribute {
        /**
         * The cart tells sizes apart by comparing this value with equals, so a stored size must
         * have a non-null id.
         */
        private String size_id;
        private String size_name;
        private String size_price;
        private String default_price;
        /**
         * Counts this size in the cart: each ADD raises it by one and each SUBTRACT lowers it by
         * one, and at 0 or below the size is dropped. For example, two adds and one subtract leave
         * 1.
         */
        private int quantity;
        private boolean absent;

        public String getSizeId() {
            return size_id;
        }

        public void setSizeId(String sizeId) {
            this.size_id = sizeId;
        }

        public String getSizeName() {
            return size_name;
        }

        public void setSizeName(String sizeName) {
            this.size_name = sizeName;
        }

        public String getSizePrice() {
            return size_price;
        }

        public void setSizePrice(String sizePrice) {
            this.size_price = sizePrice;
        }

        public String getDefaultPrice() {
            return default_price;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.default_price = defaultPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public boolean isAbsent() {
            return absent;
        }

        public void setAbsent(boolean absent) {
            this.absent = absent;
        }
    }
}
