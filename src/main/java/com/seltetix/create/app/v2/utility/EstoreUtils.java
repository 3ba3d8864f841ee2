package com.seltetix.create.app.v2.utility;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The e-store cart arithmetic over CreateAppApplication.selected_cart_list, with the store
 * settings held in EstoreCategoryListActivity's statics, and the state shared by the e-store
 * screens (chosen category, last product, applied coupon).
 */
public class EstoreUtils {

    public static String categoryId;
    public static String catName;
    public static EstoreProductModel productDetail;

    private static double discountAmount;
    private static String couponCode;

    /** Grouped amounts with two decimals, e.g. 1,234.50. */
    public static DecimalFormat getDecimalFormatter() {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static void setStrikeThroughText(TextView textView, String text) {
        textView.setText(text);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private static double parse(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    /** The selling unit price of a line: the customer-group price when set, else the price. */
    public static double getUnitPrice(EstoreProductModel model) {
        double groupPrice = parse(model.getCutomerGroupDiscount());
        return groupPrice != 0 ? groupPrice : parse(model.getPrice());
    }

    /** Sum of unit price x quantity over the cart. */
    public static double getSubTotalAmount() {
        double total = 0;
        for (EstoreProductModel model : CreateAppApplication.selected_cart_list) {
            total += getUnitPrice(model) * model.getSelectedQuantity();
        }
        return total;
    }

    public static void setDiscountAmount(double amount) {
        discountAmount = amount;
    }

    public static double getDiscountAmount() {
        return discountAmount;
    }

    public static void setCouponCode(String code) {
        couponCode = code;
    }

    public static String getCouponCode() {
        return couponCode;
    }

    public static double getDiscountedSubTotalAmount() {
        return getSubTotalAmount() - discountAmount;
    }

    /** Tax on the discounted subtotal at the store's TAX_PERCENTAGE. */
    public static double getTotalTaxes() {
        return getDiscountedSubTotalAmount() * EstoreCategoryListActivity.TAX_PERCENTAGE / 100;
    }

    /** True when the store ships free above a threshold and the discounted subtotal reaches it. */
    public static boolean isFreeShipping() {
        return EstoreCategoryListActivity.IS_FREE != 0
                && getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE;
    }

    /**
     * Delivery charge of the cart by kind: 1 the store's flat SHIPPING_PRICE (shipping type 2,
     * unless shipping is free), 2 the lines' normal and 3 their express charges (shipping type 1,
     * one charge per line). 0 in every other case.
     */
    public static double getProductDeliveryTotal(int kind) {
        if (kind == 1) {
            return EstoreCategoryListActivity.SHIPPING_TYPE == 2 && !isFreeShipping()
                    ? EstoreCategoryListActivity.SHIPPING_PRICE : 0;
        }
        if (EstoreCategoryListActivity.SHIPPING_TYPE != 1) {
            return 0;
        }
        return kind == 3 ? getExpressDeliveryChargesTotal() : getNormalDeliveryChargesTotal();
    }

    private static double getNormalDeliveryChargesTotal() {
        double total = 0;
        for (EstoreProductModel model : CreateAppApplication.selected_cart_list) {
            total += parse(model.getDeliveryCharges());
        }
        return total;
    }

    public static double getExpressDeliveryChargesTotal() {
        double total = 0;
        for (EstoreProductModel model : CreateAppApplication.selected_cart_list) {
            total += parse(model.getExpressDeliveryCharges());
        }
        return total;
    }

    /** Discounted subtotal + taxes + the delivery charge of the given kind. */
    public static double getCartTotal(int kind) {
        return getDiscountedSubTotalAmount() + getTotalTaxes() + getProductDeliveryTotal(kind);
    }

    /** Sum of weight x quantity over the cart. */
    public static double getTotalWeight() {
        double total = 0;
        for (EstoreProductModel model : CreateAppApplication.selected_cart_list) {
            total += parse(model.getWeight()) * model.getSelectedQuantity();
        }
        return total;
    }

    public static void setItemQuantity(int index, int quantity) {
        CreateAppApplication.selected_cart_list.get(index).setSelectedQuantity(quantity);
    }
}
