/*
 * Gson-mapped product that also serves as a cart line. Listing fields come from the product reply,
 * while selected quantity, selected variant id, cart id, already-in-cart, grand total and
 * not-available are set by cart code. Variants come as VariantType entries, each a comma list of
 * values with the user's pick, and Attribute entries, one per value combination with its own price
 * and stock. toJson and fromJson drive both parcelling and deep copies: a fromJson(toJson()) round
 * trip gives an independent object, as the variant dialog relies on. One static Gson serves all of
 * these.
 */
package com.seltetix.create.app.v2.estore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One e-store product as listed by the backend, and one line of the cart: the cart-side fields
 * (selected quantity, variant, cart id) ride along. Parcelled as its JSON form.
 */
public class EstoreProductModel implements Parcelable {

    /**
     * Gson instances are thread-safe, so one static instance serves the product, its VariantType
     * parcelling and copies.
     */
    private static final Gson GSON = new Gson();

    /**
     * product_id is an int here, while AddCartRequest.Item sends it as a string.
     */
    @SerializedName("product_id")
    private int productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("price")
    private String price;
    /** The discounted unit price for the user's customer group; "0" means none. */
    @SerializedName("customer_group_discount")
    private String cutomerGroupDiscount = "0";
    @SerializedName("available_quantity")
    private int availableQuantity;
    @SerializedName("total_quantity")
    private String totalQuantity;
    @SerializedName("sold_quantity")
    private String soldQuantity;
    @SerializedName("sort_order")
    private String sortOrder;
    @SerializedName("weight")
    private String weight;
    @SerializedName("description")
    private String description;
    @SerializedName("delivery_charges")
    private String deliveryCharges;
    @SerializedName("express_delivery_charges")
    private String expressDeliveryCharges;
    @SerializedName("product_category")
    private String productCategory;
    @SerializedName("product_image")
    private String productImage;
    @SerializedName("variant_type")
    private ArrayList<VariantType> variantType = new ArrayList<>();
    @SerializedName("attribute")
    private ArrayList<Attribute> attribute = new ArrayList<>();
    /**
     * Zero until set by the variant dialog or cart code, and zero for a reply without the key.
     */
    @SerializedName("selected_quantity")
    private int selectedQuantity;
    @SerializedName("selected_variant_id")
    private String selectedVariantID;
    @SerializedName("cart_id")
    private String cartId;
    @SerializedName("already_in_cart")
    private boolean alreadyInCart;
    @SerializedName("grand_total")
    private double grandTotal;
    /**
     * The getter and setter keep the field's own name, while Gson maps the field through
     * is_not_available.
     */
    @SerializedName("is_not_available")
    private boolean isNotAvailable;

    public EstoreProductModel() {
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCutomerGroupDiscount() {
        return cutomerGroupDiscount;
    }

    public void setCutomerGroupDiscount(String cutomerGroupDiscount) {
        this.cutomerGroupDiscount = cutomerGroupDiscount;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        // The string is parsed: "7" stores 7, and null or non-numeric text throws
        // NumberFormatException. The variant dialog passes String.valueOf of an int, which always
        // parses.
        this.availableQuantity = Integer.parseInt(availableQuantity);
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getExpressDeliveryCharges() {
        return expressDeliveryCharges;
    }

    public void setExpressDeliveryCharges(String expressDeliveryCharges) {
        this.expressDeliveryCharges = expressDeliveryCharges;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public ArrayList<VariantType> getVariantType() {
        return variantType;
    }

    public void setVariantType(ArrayList<VariantType> variantType) {
        this.variantType = variantType;
    }

    /** The product's variants (one per combination of variant values). */
    public List<Attribute> getAttribute() {
        // The live list is returned, so changes made through it change the product and its JSON.
        return attribute;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public String getSelectedVariantID() {
        return selectedVariantID;
    }

    public void setSelectedVariantID(String selectedVariantID) {
        this.selectedVariantID = selectedVariantID;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public boolean getAlreadyInCart() {
        return alreadyInCart;
    }

    public void setAlreadyInCart(boolean alreadyInCart) {
        this.alreadyInCart = alreadyInCart;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public boolean getIsNotAvailable() {
        return isNotAvailable;
    }

    public void setIsNotAvailable(boolean isNotAvailable) {
        this.isNotAvailable = isNotAvailable;
    }

    public String toJson() {
        // Writes every instance field, including cart fields and each VariantType's selected
        // value, so a copy keeps the user's picks. The static GSON and CREATOR are skipped by
        // Gson.
        return GSON.toJson(this);
    }

    public static EstoreProductModel fromJson(String json) {
        // Gson builds the object through the no-argument constructor, so defaults such as
        // customer_group_discount "0" and the empty lists hold when a key is absent.
        return GSON.fromJson(json, EstoreProductModel.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole product, variant lists included, goes as one string; createFromParcel reads it
        // back with fromJson, so writing and reading stay in step.
        dest.writeString(toJson());
    }

    public static final Creator<EstoreProductModel> CREATOR = new Creator<EstoreProductModel>() {
        @Override
        public EstoreProductModel createFromParcel(Parcel in) {
            return fromJson(in.readString());
        }

        @Override
        public EstoreProductModel[] newArray(int size) {
            return new EstoreProductModel[size];
        }
    };

    /**
     * One kind of variant (e.g. "Size") with its values as a comma list (e.g. "S,M,L"); the value
     * the user picked is kept in selectedValue.
     */
    public static class VariantType implements Parcelable {
        @SerializedName("type_name")
        private String typeName;
        /**
         * The values are stored unsplit, as one comma-separated string.
         */
        @SerializedName("type_variant")
        private String typeVariant;
        /**
         * Null until the user taps a value; the variant dialog treats a null on any type as no
         * match.
         */
        @SerializedName("selected_value")
        private String selectedValue;

        public String getTypeName() {
            return typeName;
        }

        public String getTypeVariant() {
            return typeVariant;
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcelled as JSON with the shared Gson, like the product.
            dest.writeString(GSON.toJson(this));
        }

        public static final Creator<VariantType> CREATOR = new Creator<VariantType>() {
            @Override
            public VariantType createFromParcel(Parcel in) {
                return GSON.fromJson(in.readString(), VariantType.class);
            }

            @Override
            public VariantType[] newArray(int size) {
                return new VariantType[size];
            }
        };
    }

    /**
     * One variant of the product: its id and its values in variant-type order, joined by commas
     * (e.g. "M,Red"), with its own price and stock.
     */
    public static class Attribute {
        @SerializedName("product_variant_id")
        private String productVariantId;
        @SerializedName("variant")
        private String variant;
        /**
         * The price may be null; the variant dialog then uses the product's price.
         */
        @SerializedName("price")
        private String price;
        /**
         * Stock of 0 or less counts as sold out in the variant dialog.
         */
        @SerializedName("available_quantity")
        private int availableQuantity;

        public String getProductVariantId() {
            return productVariantId;
        }

        public String getVariant() {
            return variant;
        }

        public String getPrice() {
            return price;
        }

        public int getAvailableQuantity() {
            return availableQuantity;
        }
    }
}
