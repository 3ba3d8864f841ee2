/*
 * Gson target for the server cart: each Datum pairs a server cart id with that line's product as
 * an EstoreProductModel, read from the items key.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply of getCartItemsList: the signed-in user's cart lines on the server. */
public class GetCartResponse {
    private String status;
    /**
     * No initializer, so data is null when the reply has no data key.
     */
    private ArrayList<Datum> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("cart_id")
        private String cartId;
        @SerializedName("items")
        private EstoreProductModel items;

        public String getCartId() {
            return cartId;
        }

        public EstoreProductModel getItems() {
            return items;
        }
    }
}
