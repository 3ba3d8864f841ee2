/*
 * Mutable cart entry: setters copy an item's fields in, and the attribute list holds one
 * ProductListInfo.Attribute per chosen size with that size's quantity. ProductViewAdapter reads
 * these quantities back by size id, and removeAttributeById drops sizes from the entry.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * One item of the local food cart, with one attribute per chosen size. It is also the payload of
 * checkAvailability.
 */
public class FoodLocalCartModel {
    private String item_id;
    private String category_id;
    private String item_name;
    private String food_type;
    private String max_order;
    private String available_quantity;
    /**
     * Starts true, so a new entry counts as available until setAvailable changes it.
     */
    private boolean available = true;
    /**
     * Starts empty, so a new entry has no sizes and getAttribute is not null.
     */
    private ArrayList<ProductListInfo.Attribute> attribute = new ArrayList<>();

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String itemId) {
        this.item_id = itemId;
    }

    public String getCategoryId() {
        return category_id;
    }

    public void setCategoryId(String categoryId) {
        this.category_id = categoryId;
    }

    public String getItemName() {
        return item_name;
    }

    public void setItemName(String itemName) {
        this.item_name = itemName;
    }

    public String getFoodType() {
        return food_type;
    }

    public void setFoodType(String foodType) {
        this.food_type = foodType;
    }

    public String getMaxOrder() {
        return max_order;
    }

    public void setMaxOrder(String maxOrder) {
        this.max_order = maxOrder;
    }

    public String getAvailableQuantity() {
        return available_quantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.available_quantity = availableQuantity;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public ArrayList<ProductListInfo.Attribute> getAttribute() {
        return attribute;
    }

    public void removeAttributeById(String sizeId) {
        // Walks from the end so that removing an element does not shift one still to be checked,
        // and every match is removed: sizes A, B, A with id A leave only B.
        for (int i = attribute.size() - 1; i >= 0; i--) {
            if (attribute.get(i).getSizeId().equals(sizeId)) {
                attribute.remove(i);
            }
        }
    }
}
