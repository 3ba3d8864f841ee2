/*
 * Gson reply holding a status string, the top-level categories with their nested subcategories,
 * and a Settings block of store-wide values, all exposed through getters only.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply of getEstoreCategoryList: the store's categories and the store settings the screens read first. */
public class EstoreCategoryListModel {
    private String status;
    /**
     * info has no default, so it is null when the reply has no info key.
     */
    private ArrayList<EstoreCategoryWrapper> info;
    private Settings settings;

    public String getStatus() {
        return status;
    }

    public ArrayList<EstoreCategoryWrapper> getInfo() {
        return info;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        @SerializedName("shipping_type")
        private int shippingType;
        @SerializedName("weight_type")
        private String weightType;
        @SerializedName("handling_fee")
        private String handlingFee;
        @SerializedName("cod_remark")
        private String codRemark;
        @SerializedName("other_category")
        private String otherCategory;
        /**
         * currency has no SerializedName, so its JSON key is the field name itself.
         */
        private String currency;

        public int getShippingType() {
            return shippingType;
        }

        public String getWeightType() {
            return weightType;
        }

        public String getHandlingFee() {
            return handlingFee;
        }

        public String getCodRemark() {
            return codRemark;
        }

        public String getOtherCategory() {
            return otherCategory;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
