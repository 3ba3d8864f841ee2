package com.seltetix.create.app.v2.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the analytics service (Mixpanel), which is not rebuilt: the submit* events are
 * dropped. Names, ids, prices and totals come as the callers' models hold them (String or number).
 */
public class MixPanelAnalytics {

    /** Event time as the events carry it: "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static void submitForgotPasswordData(String email, String appName, String date, boolean success, String message) {
    }

    public static void submitRegistrationData(String name, String appName, String email, String date, boolean success, String message) {
    }

    public static void submitContinueShoppingData(String appName, String date, boolean success, String message) {
    }

    public static void submitEStoreATCData(Object productName, String appName, Object price, String date, boolean success, String message) {
    }

    public static void submitEStoreRemoveData(Object productName, String appName, Object price, String date, boolean success, String message) {
    }

    public static void submitEStorePlaceOrderData(Object orderId, String appName, Object total, String date, boolean success, String message) {
    }

    public static void submitFoodPlaceOrderData(Object orderNumber, String appName, Object total, String date, boolean success, String message) {
    }

    public static void submitFoodRemoveData(Object itemName, String appName, Object price, String date, boolean success, String message) {
    }
}
