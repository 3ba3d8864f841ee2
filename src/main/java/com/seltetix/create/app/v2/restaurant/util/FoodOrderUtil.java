package com.seltetix.create.app.v2.restaurant.util;

import android.app.Activity;
import android.content.Context;

import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local food cart, keyed by item id; each item holds one attribute per chosen size with its
 * quantity.
 */
public class FoodOrderUtil {
    public static final int ADD = 1;
    public static final int SUBTRACT = 0;

    private static FoodOrderUtil instance;

    public HashMap<String, FoodLocalCartModel> restaurantCartMap = new HashMap<>();

    public static FoodOrderUtil getInstance() {
        if (instance == null) {
            instance = new FoodOrderUtil();
        }
        return instance;
    }

    public HashMap<String, FoodLocalCartModel> getRestaurantCartMap() {
        return restaurantCartMap;
    }

    public void setRestaurantCartMap(HashMap<String, FoodLocalCartModel> restaurantCartMap) {
        this.restaurantCartMap = restaurantCartMap;
    }

    /**
     * The cart items as a list; the items are the stored ones, so changes to them are kept.
     */
    public ArrayList<FoodLocalCartModel> getOrderDetailList() {
        return new ArrayList<>(restaurantCartMap.values());
    }

    public void setLocalCartModels(ArrayList<FoodLocalCartModel> models) {
        for (FoodLocalCartModel model : models) {
            restaurantCartMap.put(model.getItemId(), model);
        }
    }

    /**
     * The whole cart, as sent to the availability check.
     */
    public ArrayList<FoodLocalCartModel> getRestaurantCartList() {
        return getOrderDetailList();
    }

    /**
     * Adds one to (ADD) or takes one from (SUBTRACT) the stored quantity of the item's size. A size
     * that reaches 0 is removed, and the item with its last size.
     */
    public void setRestaurantCart(Context context, String itemId, String categoryId, String itemName, String foodType,
                                  String maxOrder, String availableQuantity, ProductListInfo.Attribute attr, int flag) {
        FoodLocalCartModel model = restaurantCartMap.get(itemId);
        if (model == null) {
            if (flag != ADD) {
                return;
            }
            model = new FoodLocalCartModel();
            restaurantCartMap.put(itemId, model);
        }
        model.setItemId(itemId);
        model.setCategoryId(categoryId);
        model.setItemName(itemName);
        model.setFoodType(foodType);
        model.setMaxOrder(maxOrder);
        model.setAvailableQuantity(availableQuantity);
        ProductListInfo.Attribute stored = null;
        for (ProductListInfo.Attribute a : model.getAttribute()) {
            if (a.getSizeId().equals(attr.getSizeId())) {
                stored = a;
            }
        }
        if (stored == null) {
            if (flag == ADD) {
                stored = new ProductListInfo().new Attribute();
                stored.setSizeId(attr.getSizeId());
                model.getAttribute().add(stored);
            } else {
                return;
            }
        }
        stored.setSizeName(attr.getSizeName());
        stored.setSizePrice(attr.getSizePrice());
        stored.setDefaultPrice(attr.getDefaultPrice());
        stored.setAbsent(attr.isAbsent());
        stored.setQuantity(stored.getQuantity() + (flag == ADD ? 1 : -1));
        if (stored.getQuantity() <= 0) {
            model.removeAttributeById(stored.getSizeId());
            if (model.getAttribute().isEmpty()) {
                restaurantCartMap.remove(itemId);
            }
        }
    }

    public void resetData() {
        restaurantCartMap.clear();
    }

    /**
     * The same id Utility.getDeviceId gives, which the submitted order carries, so the history
     * asked for with this id holds the orders placed here.
     */
    public String getDeviceId(Activity activity) {
        return Utility.getDeviceId(activity);
    }
}
