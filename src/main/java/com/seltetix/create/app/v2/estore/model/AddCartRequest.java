/*
 * Gson bodies for two cart calls. AddCartRequest names a signed-in user's cart line by
 * application, user, device and module relation, and carries the line as an Item. SendDataToCart
 * lists product, variant and quantity triples for checking. Both are filled only through setters
 * and read by serialization. The JSON keys come from the SerializedName annotations or, in
 * SendDataToCart, from the snake_case field names themselves, so renaming one of those fields
 * changes the key sent.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of addToCart: one cart line of a signed-in user. The item's JSON names are those of
 * {@link EstoreProductModel}, so the server hands the line back as a product model.
 */
public class AddCartRequest {
    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("app_user_id")
    private String appUserId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("module_relation_id")
    private String relationId;
    @SerializedName("item")
    private Item item;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Item is an inner, non-static class, so an instance needs an enclosing request (request.new
     * Item()). Every value is a string, including ids, prices and quantities that
     * EstoreProductModel keeps as int.
     */
    public class Item {
        @SerializedName("product_name")
        private String productName;
        @SerializedName("price")
        private String price;
        @SerializedName("total_quantity")
        private String totalQuantity;
        @SerializedName("available_quantity")
        private String availableQuantity;
        @SerializedName("customer_group_discount")
        private String customerGroupDiscount;
        @SerializedName("delivery_charges")
        private String deliveryCharges;
        @SerializedName("description")
        private String description;
        @SerializedName("express_delivery_charges")
        private String expressDeliveryCharges;
        @SerializedName("product_category")
        private String productCategory;
        @SerializedName("product_id")
        private String productId;
        @SerializedName("product_image")
        private String productImage;
        @SerializedName("weight")
        private String weight;
        @SerializedName("sold_quantity")
        private String soldQuantity;
        @SerializedName("sort_order")
        private String sortOrder;
        @SerializedName("selected_quantity")
        private String selectedQuantity;
        /**
         * This uses the same key as EstoreProductModel's selectedVariantID, which the variant
         * dialog sets to the chosen Attribute's product_variant_id.
         */
        @SerializedName("selected_variant_id")
        private String selectedVariantID;
        /**
         * Each VariantType also serializes its selected_value, so the body carries which value was
         * picked for each type.
         */
        @SerializedName("variant_type")
        private ArrayList<EstoreProductModel.VariantType> variantType;

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public void setAvailableQuantity(String availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public void setCustomerGroupDiscount(String customerGroupDiscount) {
            this.customerGroupDiscount = customerGroupDiscount;
        }

        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpressDeliveryCharges(String expressDeliveryCharges) {
            this.expressDeliveryCharges = expressDeliveryCharges;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setSoldQuantity(String soldQuantity) {
            this.soldQuantity = soldQuantity;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setSelectedQuantity(String selectedQuantity) {
            this.selectedQuantity = selectedQuantity;
        }

        public void setSelectedVariantID(String selectedVariantID) {
            this.selectedVariantID = selectedVariantID;
        }

        public void setVariantType(ArrayList<EstoreProductModel.VariantType> variantType) {
            this.variantType = variantType;
        }
    }

    /** Body of getEstoreVerifyItems: the cart lines whose price and stock the server checks. */
    public static class SendDataToCart {
        private String application_id;
        private String user_id;
        private String module_relation_id;
        /**
         * The list starts empty, so a body without setVariants sends an empty array instead of
         * leaving the key out.
         */
        private ArrayList<SelectedVariant> variants = new ArrayList<>();

        public void setApplication_id(String application_id) {
            this.application_id = application_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setModule_relation_id(String module_relation_id) {
            this.module_relation_id = module_relation_id;
        }

        public void setVariants(ArrayList<SelectedVariant> variants) {
            // The caller's list is stored by reference; later changes to it show up in the body.
            this.variants = variants;
        }

        /**
         * One line to check: product id, variant id and quantity, all as strings.
         */
        public static class SelectedVariant {
            private String product_id;
            private String product_variant_id;
            private String quantity;

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProduct_variant_id(String product_variant_id) {
                this.product_variant_id = product_variant_id;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
