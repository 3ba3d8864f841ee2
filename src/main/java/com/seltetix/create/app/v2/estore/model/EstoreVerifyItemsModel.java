/*
 * Gson target for the cart check reply. The top level holds the status, currency, coupon flag and
 * store settings. info holds one Info per cart line with its current price, stock and charges,
 * plus a Detail when a variant applies. Prices, quantities and percentages arrive as strings, and
 * callers must parse them. Info.isEntryOf is the only logic here: it pairs a reply entry with a
 * local EstoreProductModel cart line by product id and variant id.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply of getEstoreVerifyItems: current price and stock of each cart line, and the store settings. */
public class EstoreVerifyItemsModel {
    private String status;
    private String currency;
    /**
     * Primitive, so it reads false when the reply has no is_coupon key.
     */
    @SerializedName("is_coupon")
    private boolean isCoupon;
    @SerializedName("estore_settings")
    private EstoreSettings estoreSettings;
    /**
     * Starts as an empty list, so getInfo is not null when the reply omits info; Gson builds this
     * class through its implicit no-argument constructor, which runs the initializer.
     */
    private ArrayList<Info> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public EstoreSettings getEstoreSettings() {
        return estoreSettings;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    public static class EstoreSettings {
        /**
         * All money and percentage values in the settings are kept as the strings sent; converting
         * them to numbers is left to the caller.
         */
        @SerializedName("minimum_cart_value")
        private String minimumCartValue;
        /**
         * Boxed Integer, so an absent shipping_type stays null rather than becoming 0; callers
         * that unbox it must check for null first.
         */
        @SerializedName("shipping_type")
        private Integer shippingType;
        @SerializedName("payment_method")
        private PaymentMethod paymentMethod;
        @SerializedName("shipping_price")
        private String shippingPrice;
        @SerializedName("is_free")
        private String isFree;
        @SerializedName("gst_percentage")
        private String gstPercentage;

        public String getMinimumCartValue() {
            return minimumCartValue;
        }

        public Integer getShippingType() {
            return shippingType;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getGstPercentage() {
            return gstPercentage;
        }
    }

    /** Payment methods the store accepts ("1" = on) and the bank details shown for a bank transfer. */
    public class PaymentMethod {
        @SerializedName("is_cod")
        private String isCOD;
        @SerializedName("is_paypal")
        private String isPaypal;
        @SerializedName("is_eghl")
        private String isEGHL;
        @SerializedName("is_vmoney")
        private String isVmoney;
        @SerializedName("is_bank_transfer")
        private String isBankTransfer;
        @SerializedName("is_stripe")
        private String isStripe;
        @SerializedName("bank_detail")
        private String bankDetail;

        public String getIsCOD() {
            return isCOD;
        }

        /**
         * Setters exist only for isCOD and isPaypal, so these two flags can be switched after
         * parsing while the others keep the server's values.
         */
        public void setIsCOD(String isCOD) {
            this.isCOD = isCOD;
        }

        public String getIsPaypal() {
            return isPaypal;
        }

        public void setIsPaypal(String isPaypal) {
            this.isPaypal = isPaypal;
        }

        public String getIsEGHL() {
            return isEGHL;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public String getIsBAnkTransfer() {
            return isBankTransfer;
        }

        public String getIsStripe() {
            return isStripe;
        }

        public String getBankDetail() {
            return bankDetail;
        }
    }

    public static class Info {
        @SerializedName("product_id")
        private String productId;
        @SerializedName("product_variant_id")
        private String productVariantId;
        /**
         * Primitive, so an entry without an available key reads as not available.
         */
        private boolean available;
        @SerializedName("available_quantity")
        private String availableQuantity;
        @SerializedName("delivery_charges")
        private String deliveryCharges;
        @SerializedName("express_delivery_charges")
        private String expressDeliveryCharges;
        private String description;
        /**
         * The JSON key comes from the annotation, so renaming the field does not change what Gson
         * reads.
         */
        @SerializedName("customer_group_discount")
        private String cutomerGroupDiscount;
        @SerializedName("product_category")
        private String productCategory;
        @SerializedName("product_name")
        private String productName;
        private String price;
        @SerializedName("product_image")
        private String productImage;
        /**
         * Stays null when the entry has no detail object, so callers must check it before use.
         */
        private Detail detail;

        public String getProductId() {
            return productId;
        }

        public String getProductVariantId() {
            return productVariantId;
        }

        public boolean getAvailable() {
            return available;
        }

        public String getAvailableQuantity() {
            return availableQuantity;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getExpressDeliveryCharges() {
            return expressDeliveryCharges;
        }

        public String getDescription() {
            return description;
        }

        public String getCutomerGroupDiscount() {
            return cutomerGroupDiscount;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getProductImage() {
            return productImage;
        }

        public Detail getDetail() {
            return detail;
        }

        /** Whether this is the cart line's entry: the same product and the same variant (none for a line without one). */
        public boolean isEntryOf(EstoreProductModel line) {
            // A null variant id on either side becomes the empty string, so a line without a
            // variant matches an entry whose variant id is null or empty. Example: a line with
            // product 12 and no variant matches an entry with productId "12" and productVariantId
            // null. A line with variant "5" matches only productVariantId "5".
            String variant = line.getSelectedVariantID() == null ? "" : line.getSelectedVariantID();
            // productId is parsed as a decimal int; a null or non-numeric productId makes
            // Integer.parseInt throw NumberFormatException instead of returning false.
            return line.getProductId() == Integer.parseInt(productId)
                    && variant.equals(productVariantId == null ? "" : productVariantId);
        }
    }

    /** The chosen variant of a line: its own stock, price and image. */
    public static class Detail {
        /**
         * No annotation: Gson matches this field to the available_quantity key by its own name, so
         * renaming it would stop it being filled.
         */
        private String available_quantity;
        private String price;
        @SerializedName("variant_image")
        private String variantImage;

        public String getAvailable_quantity() {
            return available_quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getVariantImage() {
            return variantImage;
        }
    }
}
