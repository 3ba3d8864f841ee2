package com.seltetix.create.app.v2.api;

import android.content.Context;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.HashMap;

/**
 * Values and parameter maps sent with the backend calls.
 */
public class ApiParameters {

    /** The app's id: the "app_id" preference saved from the loaded config, else R.string.app_id. */
    public static String getAppId(Context context) {
        int appId = SavedPreferences.getInstance().getIntValue("app_id");
        return appId != 0 ? String.valueOf(appId) : context.getString(R.string.app_id);
    }

    /** Id of the logged-in user, "" when nobody is logged in. */
    public static String getAppUserId(Context context) {
        return SavedPreferences.getInstance().getStringValue("app_user_id");
    }

    /** Home layout number of the loaded config. */
    public static int getLayoutId(Context context) {
        return Integer.parseInt(GlobalSingleton.getInstance().getAppConfigModel().getLayoutId().trim());
    }

    /** The contact module's categories: app id and the module's relation id. */
    public static HashMap<String, String> getContactCategoryMap(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        return params;
    }

    /** The contacts of one category ("type" is "all"). */
    public static HashMap<String, String> getContactUsMap(Context context, String type, String categoryId) {
        HashMap<String, String> params = getContactCategoryMap(context);
        params.put("type", type);
        params.put("category_id", categoryId);
        return params;
    }

    /** The outlets of one around-us category. */
    public static HashMap<String, String> getAroundUsOutletMap(Context context, String categoryId) {
        HashMap<String, String> params = getContactCategoryMap(context);
        params.put("category_id", categoryId);
        return params;
    }

    /** The check-in offers of the module, with this device's counters. */
    public static HashMap<String, String> getCheckInListMap(Context context, String deviceId) {
        HashMap<String, String> params = getContactCategoryMap(context);
        params.put("device_id", deviceId);
        return params;
    }

    /** A check-in (baseId "0") or a redeem (baseId "1") of one offer by this device. */
    public static HashMap<String, String> getCheckInMap(Context context, String checkInId, String deviceId, String baseId) {
        HashMap<String, String> params = getCheckInListMap(context, deviceId);
        params.put("check_in_id", checkInId);
        params.put("base_id", baseId);
        return params;
    }

    /** The saved delivery address of a user for a food module (its identifier and relation id). */
    public static HashMap<String, String> getFoodAutoFillAddressMap(String moduleIdentifier, String appUserId, String relationId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identifier", moduleIdentifier);
        params.put("app_user_id", appUserId);
        params.put("relation_id", relationId);
        return params;
    }

    /** The outlets a table (or an appointment) can be booked at. */
    public static HashMap<String, String> getReservationLocationMap(Context context, String moduleType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("module_type", moduleType);
        return params;
    }

    /** A newsletter sign-up of the module: app id, relation id, name and e-mail. */
    public static HashMap<String, String> getNewsLetterMap(Context context, String name, String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("name", name);
        params.put("email", email);
        return params;
    }

    /** The e-store of the module opened last. */
    public static HashMap<String, String> getEstoreCategoryMap(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("module_relation_id", GlobalSingleton.currentlyRelationId);
        return params;
    }

    /** The products of a category (the user's customer-group prices when logged in), optionally searched and paged. */
    public static HashMap<String, String> getEstoreProductListMap(Context context, String categoryId, String searchText, String page) {
        HashMap<String, String> params = getEstoreCategoryMap(context);
        params.put("category_id", categoryId);
        params.put("app_user_id", getAppUserId(context));
        params.put("search_text", searchText);
        params.put("page", page);
        return params;
    }

    public static HashMap<String, String> getEstoreProductImageMap(Context context, String productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("product_id", productId);
        return params;
    }

    /** The address a signed-in user gave with the last e-store order. */
    public static HashMap<String, String> getEstoreAutoFillAddressMap(String domain, String appUserId, String appId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("domain", domain);
        params.put("app_user_id", appUserId);
        params.put("application_id", appId);
        return params;
    }

    /**
     * A coupon check of the e-store (isEstore) or the food module: the code, the category of each
     * cart line (comma list), the subtotal, the user's e-mail and the module's relation id.
     */
    public static HashMap<String, String> getCouponMap(Context context, boolean isEstore, java.util.ArrayList<String> categoryIds,
                                                       String subTotal, String couponCode, String email, String relationId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("module_type", isEstore ? "estore" : "food");
        params.put("category_ids", android.text.TextUtils.join(",", categoryIds));
        params.put("sub_total", subTotal);
        params.put("coupon_code", couponCode);
        params.put("email", email);
        params.put("module_relation_id", relationId);
        return params;
    }

    /** The loyalty cards of the module, with this device's (and user's) stamps. */
    public static HashMap<String, String> getRewardListMap(Context context, String deviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("device_id", deviceId);
        params.put("app_user_id", getAppUserId(context));
        params.put("type", "loyalty");
        return params;
    }

    /** The QR reward cards of the module, with this device's (and user's) stamps. */
    public static HashMap<String, String> getQRListMap(Context context, String deviceId) {
        HashMap<String, String> params = getRewardListMap(context, deviceId);
        params.put("type", "qr");
        return params;
    }

    /** A stamp (redeem "0") or the redeem (redeem "1") of one card by this device. */
    public static HashMap<String, String> getQRCodeMap(Context context, String id, String deviceId, String redeem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("id", id);
        params.put("device_id", deviceId);
        params.put("app_user_id", getAppUserId(context));
        params.put("redeem", redeem);
        return params;
    }

    /** A feedback form of the module. */
    public static HashMap<String, String> getFeedbackMap(Context context, String name, String date, String email, String phone,
                                                         String smiley, String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("name", name);
        params.put("date", date);
        params.put("email", email);
        params.put("phone", phone);
        params.put("smiley", smiley);
        params.put("comment", comment);
        return params;
    }

    /** The cars of one category of the module. */
    public static HashMap<String, String> getCarListingMap(Context context, String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("category_id", categoryId);
        return params;
    }

    /** The properties of one category of the module. */
    public static HashMap<String, String> getRealEstatePropertyMap(Context context, String categoryId) {
        return getCarListingMap(context, categoryId);
    }

    /** One item of the module (an event, a loyalty or check-in item) by its view id. */
    public static HashMap<String, String> getChildViewMap(Context context, String viewId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("view_id", viewId);
        return params;
    }

    /** An RSVP to one event. */
    public static HashMap<String, String> getEventAttendeeMap(Context context, String name, String mobile, String email,
                                                             String remark, String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", getAppId(context));
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("remark", remark);
        params.put("event_id", eventId);
        return params;
    }
}
