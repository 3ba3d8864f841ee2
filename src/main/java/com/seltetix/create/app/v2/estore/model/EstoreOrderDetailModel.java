/*
 * Gson reply for a placed order: status and message strings plus an info object whose only field
 * is order_id. info is null when the reply lacks it, so callers must check getInfo() before
 * getOrderId().
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

/** Reply of getEstoreProductOrderInfo: the id of the placed order. */
public class EstoreOrderDetailModel {
    private String status;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("order_id")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
