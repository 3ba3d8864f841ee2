/*
 * Holds one cart row as plain fields with getter and setter pairs and no logic of its own. Prices,
 * limits and stock stay the strings the server sends, while quantity is an int and available a
 * boolean.
 */
package com.seltetix.create.app.v2.restaurant.model;

/**
 * One cart row (an item in one size). Its fields match FoodOrderSubmitModel.OrderModel, which is
 * made from it by a Gson round trip.
 */
public class FoodOrderDetailModel {
    /**
     * The snake_case field names, not the getter names, are the keys a field-based converter such
     * as Gson reads and writes. Renaming a field changes its key and drops that value from the
     * copy into FoodOrderSubmitModel.OrderModel.
     */
    private String item_id;
    private String category_id;
    private String item_name;
    private String food_type;
    private String default_price;
    /**
     * size_id, size_name, size_price and default_price share their names with
     * ProductListInfo.Attribute, the size this row stands for.
     */
    private String size_id;
    private String size_name;
    private String size_price;
    private String max_order;
    /**
     * max_order and available_quantity are strings, so any limit check must parse them first, and
     * parsing fails on a null or non-numeric value.
     */
    private String available_quantity;
    /**
     * A row that was never set has quantity 0 and available false, the Java defaults.
     */
    private int quantity;
    private boolean available;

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

    public String getDefaultPrice() {
        return default_price;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.default_price = defaultPrice;
    }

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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
