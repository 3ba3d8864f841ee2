/*
 * Request body that Gson turns into JSON, filled by setting its public fields directly. items
 * lists each ordered product with its quantity and price, and both address objects reuse
 * PaymentDeliveryInformationModel. The class, Item and the address type all implement
 * Serializable, so a filled request can pass through Java serialization as a whole.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** Body of getEstoreProductOrderInfo: the order as confirmed on the order detail screen. */
public class OrderInfoRequestModel implements Serializable {
    @SerializedName("application_id")
    public String applicationId;
    @SerializedName("app_user_id")
    public String appUserId;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("module_relation_id")
    public String relationId;
    @SerializedName("items")
    public ArrayList<Item> items = new ArrayList<>();
    @SerializedName("shipping_information")
    public PaymentDeliveryInformationModel shippingInformation;
    @SerializedName("billing_information")
    public PaymentDeliveryInformationModel billingInformation;
    @SerializedName("remark")
    public String remark;
    /**
     * Primitive int, so it is sent as 0 when never set.
     */
    @SerializedName("payment_mode")
    public int paymentMode;
    @SerializedName("delivery_type")
    public String deliveryType;
    @SerializedName("coupon_id")
    public String couponId;
    @SerializedName("currency")
    public String currency;
    /**
     * Amounts are strings sent as given; no totals are computed or checked in this class.
     */
    @SerializedName("sub_total")
    public String subTotal;
    @SerializedName("discount")
    public String discount;
    @SerializedName("tax")
    public String tax;
    @SerializedName("shipping_charge")
    public String shippingCharge;
    @SerializedName("grand_total")
    public String grandTotal;

    public static class Item implements Serializable {
        @SerializedName("product_id")
        public String productId;
        @SerializedName("product_variant_id")
        public String productVariantId;
        @SerializedName("product_name")
        public String productName;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("price")
        public String price;
    }
}
