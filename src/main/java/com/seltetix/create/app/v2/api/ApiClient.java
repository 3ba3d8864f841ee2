/*
 * Sends every backend call through one cached Retrofit 1 interface, built over OkHttp with 30 s
 * connect and 60 s read timeouts and rebuilt only when the endpoint changes. Each group method
 * passes its arguments and a callback made by callback(), typed to the model that call returns, so
 * the caller's OnComplete gets either that model or a RestError. The progress dialog is hidden
 * when the call ends either way. Some group methods also show it before sending, while others
 * expect the caller to have shown it. The static helpers check the network and show the app's
 * message dialog, which can finish the activity on OK.
 */
package com.seltetix.create.app.v2.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Entry point of every backend call, in nested groups. A group method hands the call to
 * {@link #getApi(Context)} with {@link #callback(GenericProgressDialog, ApiInterface.OnComplete)}.
 */
public class ApiClient {

    /**
     * Shared by every group method. Together with apiEndpoint it forms a one-entry cache keyed on
     * the endpoint.
     */
    private static ApiInterface api;
    /**
     * The endpoint that api was built for, compared with the current one on each getApi call.
     */
    private static String apiEndpoint;

    /** Retrofit 1 over OkHttp 2; the endpoint is the "base_url" system property, else R.string.base_url. */
    public static ApiInterface getApi(Context context) {
        // The property is read on every call, so setting or changing it takes effect at the next
        // request without a restart. Without the property, the resource value is used.
        String endpoint = System.getProperty("base_url", context.getString(R.string.base_url));
        // Builds on first use, or when the endpoint differs from the cached one. For example,
        // setting base_url to another address makes the next call build a new client, while the
        // same address returns the cached instance.
        if (api == null || !endpoint.equals(apiEndpoint)) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // A call that passes either timeout ends in failure with no HTTP response, so the
            // callback reports status 0.
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
            // Each rebuild makes a fresh OkHttpClient, so the old client's settings are not
            // carried over.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setClient(new OkClient(okHttpClient))
                    .build();
            // The proxy sends each request on a background thread and delivers the result to the
            // Callback given to that interface method.
            api = restAdapter.create(ApiInterface.class);
            // Stored only after a successful build, so a build that throws leaves the old cache in
            // place and the next call tries again.
            apiEndpoint = endpoint;
        }
        return api;
    }

    /**
     * Callback handed to Retrofit: it hides the progress dialog, then passes the parsed model to
     * onSuccess or a {@link RestError} to onError. Retrofit calls it on the main thread.
     */
    static <T> Callback<T> callback(final GenericProgressDialog progress, final ApiInterface.OnComplete onComplete) {
        // At the call sites the explicit type argument only has to match the Callback type that
        // ApiInterface declares for that method. It does not change how Retrofit parses the body.
        return new Callback<T>() {
            @Override
            public void success(T model, Response response) {
                // Hiding before onSuccess matters: if onSuccess starts a follow-up call that shows
                // the same dialog again, hiding afterwards would hide the new call's spinner.
                hide(progress);
                onComplete.onSuccess(model);
            }

            @Override
            public void failure(RetrofitError error) {
                hide(progress);
                // Status 0 stands for "no HTTP response" (no network, timeout, refused
                // connection). A server reply such as 404 or 500 keeps its own code.
                int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
                // The message is the RetrofitError's text, which can be null.
                onComplete.onError(new RestError(error.getMessage(), status));
            }
        };
    }

    /**
     * Accepts null for calls made without a dialog. It only makes the spinner invisible and does
     * not dismiss the dialog.
     */
    private static void hide(GenericProgressDialog progress) {
        if (progress != null) {
            progress.setProgressVisibility(View.INVISIBLE);
        }
    }

    /**
     * True when the device has a connected network. Otherwise the progress dialog (if any) is
     * hidden and, when showDialog is set, the "check internet" message is shown.
     */
    public static boolean checkInternetConnection(Context context, GenericProgressDialog progress, boolean showDialog) {
        // getSystemService can return null, and so can getActiveNetworkInfo when there is no
        // network. Either case counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that is present but still connecting, or that has dropped, is not connected,
        // so the check fails.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        // The spinner a caller showed before this check is hidden, since no request will follow.
        hide(progress);
        // The dialog needs an Activity. With showDialog set but a non-activity context, the user
        // gets the toast instead, and with showDialog unset a toast is always shown.
        if (showDialog && context instanceof Activity) {
            showDialog((Activity) context, context.getString(R.string.check_internet), false);
        } else {
            Toast.makeText(context, R.string.check_internet, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Error dialog; its OK button finishes the activity. */
    public static void showErrorDialog(Activity activity) {
        // Uses the generic error text.
        showDialog(activity, activity.getString(R.string.error_message), true);
    }

    /** Error dialog; the activity stays. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        // Same text as showErrorDialog, for screens that stay usable after a failed call.
        showDialog(activity, activity.getString(R.string.error_message), false);
    }

    /** Error dialog for a screen hosting fragments; finishActivity decides whether OK closes the activity. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finishActivity) {
        // The caller picks whether OK finishes the host activity.
        showDialog(activity, activity.getString(R.string.error_message), finishActivity);
    }

    /** As {@link #showErrorDialogOnFragment(Activity, boolean)} with the given message. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finishActivity, String message) {
        // Lets the caller supply its own message, such as one from the server.
        showDialog(activity, message, finishActivity);
    }

    private static void showDialog(final Activity activity, String message, final boolean finishActivity) {
        // A dialog on a null or finishing activity has no window to show in, so in that case
        // nothing is shown and the activity is not finished.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        // Back and outside taps cannot close it, so OK is the only way out, and when
        // finishActivity is set, closing the dialog always closes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed first so that the dialog does not outlive the activity it belongs to
                // when finish follows.
                dialog.dismiss();
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Calls of the module screens. Up to getOutletListing and again for the e-store calls, the
     * caller shows the progress dialog. From getSocialUrl to getAroundUsOutletListing, the method
     * shows it itself before sending.
     */
    public static class ModuleManagement {
        /** The config of the app with the given id: look, home screen, module tiles. */
        public static void getAppConfig(Context context, GenericProgressDialog progress, String appId, ApiInterface.OnComplete onComplete) {
            // Shows no progress itself, so a caller that wants the spinner makes it visible first.
            // The callback hides it either way.
            getApi(context).getAppConfig(appId, ApiClient.<com.seltetix.create.app.v2.wrapper.AppDataModel>callback(progress, onComplete));
        }
        public static void getQRListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).getQRListing(params, ApiClient.<com.seltetix.create.app.v2.qr.model.QRListModel>callback(progress, onComplete));
        }

        public static void applySecretCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).applySecretCode(params, ApiClient.<com.seltetix.create.app.v2.qr.model.QRCodeListModel>callback(progress, onComplete));
        }

        /**
         * The relation id travels as its own argument next to the params map.
         */
        public static void getFanWallMessage(Context context, GenericProgressDialog progress, HashMap<String, String> params, String relationId, ApiInterface.OnComplete onComplete) {
            getApi(context).getFanWallMessage(params, relationId, ApiClient.<com.seltetix.create.app.v2.fanwall.CommentListModel>callback(progress, onComplete));
        }

        public static void postFanWallMessage(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            // FormResponseModel is the shared reply model of several form posts (fan wall,
            // reservation, newsletter, attendee).
            getApi(context).postFanWallMessage(params, ApiClient.<FormResponseModel>callback(progress, onComplete));
        }

        public static void insertFeedback(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).insertFeedback(params, ApiClient.<com.seltetix.create.app.v2.feedback.FeedbackResponseModel>callback(progress, onComplete));
        }
        public static void submitReservationForm(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).submitReservationForm(params, ApiClient.<FormResponseModel>callback(progress, onComplete));
        }

        public static void getOutletListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).getOutletListing(params, ApiClient.<com.seltetix.create.app.v2.appointment.model.OutletListModel>callback(progress, onComplete));
        }
        /**
         * Makes the dialog visible before the request, so the spinner covers the whole call until
         * the callback hides it.
         */
        public static void getSocialUrl(Context context, GenericProgressDialog progress, String appId, String relationId, String identifier, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getSocialUrl(appId, relationId, identifier, ApiClient.<com.seltetix.create.app.v2.social_web_link.SocialLinkListModel>callback(progress, onComplete));
        }

        public static void getGooglePlusInfo(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getGooglePlusInfo(appId, relationId, ApiClient.<com.seltetix.create.app.v2.social_web_link.SocialLinkListModel>callback(progress, onComplete));
        }

        /**
         * Same show-then-call pattern as getSocialUrl, with the form in the params map.
         */
        public static void insertNewsLetter(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).insertNewsLetter(params, ApiClient.<FormResponseModel>callback(progress, onComplete));
        }
        public static void getCarCategoryListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getCarCategoryListing(appId, relationId, ApiClient.<com.seltetix.create.app.v2.car.model.CarCategoryListModel>callback(progress, onComplete));
        }

        public static void getCarListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getCarListing(params, ApiClient.<com.seltetix.create.app.v2.car.model.CarListModel>callback(progress, onComplete));
        }

        /**
         * The car is fetched by its id alone, with no app or relation id.
         */
        public static void getCarDetail(Context context, GenericProgressDialog progress, String carId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getCarDetail(carId, ApiClient.<com.seltetix.create.app.v2.car.model.CarDetailModel>callback(progress, onComplete));
        }

        public static void getRealEstateCategoryListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getRealEstateCategoryListing(appId, relationId, ApiClient.<com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel>callback(progress, onComplete));
        }

        public static void getRealEstatePropertyListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getRealEstatePropertyListing(params, ApiClient.<com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel>callback(progress, onComplete));
        }

        /**
         * The property id goes together with the app and relation ids, unlike getCarDetail.
         */
        public static void getPropertyDescription(Context context, GenericProgressDialog progress, String propertyId, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getPropertyDescription(propertyId, appId, relationId, ApiClient.<com.seltetix.create.app.v2.realestate.model.PropertyDetailModel>callback(progress, onComplete));
        }

        public static void getEventListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getEventListing(appId, relationId, ApiClient.<com.seltetix.create.app.v2.event.model.EventListModel>callback(progress, onComplete));
        }

        /**
         * The images of one event, fetched by the event id alone.
         */
        public static void getEventImageList(Context context, GenericProgressDialog progress, String eventId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getEventImageList(eventId, ApiClient.<com.seltetix.create.app.v2.event.model.EventImageListModel>callback(progress, onComplete));
        }

        public static void addAttendee(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).addAttendee(params, ApiClient.<FormResponseModel>callback(progress, onComplete));
        }

        /** One module view (an event, a loyalty or check-in item) by its view id, as a plain map. */
        public static void getChildViewMap(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            // Returns a ModuleViewModel whatever kind of item the view id names, so the screen
            // that reads it picks the fields it needs.
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getChildViewMap(params, ApiClient.<com.seltetix.create.app.v2.event.model.ModuleViewModel>callback(progress, onComplete));
        }
        public static void getContactUsCategoryListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getContactUsCategoryListing(params, ApiClient.<com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel>callback(progress, onComplete));
        }

        public static void getContactListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getContactListing(params, ApiClient.<com.seltetix.create.app.v2.contactus.model.ContactListModel>callback(progress, onComplete));
        }

        /** The module's check-in offers with this device's counters. */
        public static void getCheckInListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getCheckInListing(params, ApiClient.<com.seltetix.create.app.v2.checkin.model.CheckInListModel>callback(progress, onComplete));
        }

        /** A check-in (base_id "0") or the redeem of a reward (base_id "1"). */
        public static void checkInUser(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            // The params decide between a check-in and a redeem. Both reply in the same
            // CheckInUserListModel.
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).checkInUser(params, ApiClient.<com.seltetix.create.app.v2.checkin.model.CheckInUserListModel>callback(progress, onComplete));
        }

        public static void getAroundUsCategories(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getAroundUsCategories(appId, relationId, ApiClient.<com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel>callback(progress, onComplete));
        }

        public static void getAroundUsOutletListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getAroundUsOutletListing(params, ApiClient.<com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel>callback(progress, onComplete));
        }
        /** The store's categories and the settings its screens read first. */
        public static void getEstoreCategoryList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            // The e-store calls from here to getEstoreOrderHistory show no spinner themselves. The
            // caller shows it, and the callback hides it.
            getApi(context).getEstoreCategoryList(params, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel>callback(progress, onComplete));
        }

        public static void getEstoreProductList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreProductList(params, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreProductListModel>callback(progress, onComplete));
        }

        public static void getEstoreProductImageList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreProductImageList(params, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreImageListModel>callback(progress, onComplete));
        }

        /** Adds a line to a signed-in user's server cart: status "1" new line, "0" existing line updated. */
        public static void addToCart(Context context, GenericProgressDialog progress, com.seltetix.create.app.v2.estore.model.AddCartRequest request, ApiInterface.OnComplete onComplete) {
            // The request object is sent whole as the body, not as a params map.
            getApi(context).addToCart(request, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }

        public static void getCartItemsList(Context context, GenericProgressDialog progress, String appId, String appUserId, ApiInterface.OnComplete onComplete) {
            // The cart is read by app id and user id, so it needs a signed-in user.
            getApi(context).getCartItemsList(appId, appUserId, ApiClient.<com.seltetix.create.app.v2.estore.model.GetCartResponse>callback(progress, onComplete));
        }

        public static void removeCartItem(Context context, GenericProgressDialog progress, String cartId, String appId, String appUserId, ApiInterface.OnComplete onComplete) {
            getApi(context).removeCartItem(cartId, appId, appUserId, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }

        /**
         * Sends the cart lines so the server can check them before checkout. The reply is an
         * EstoreVerifyItemsModel.
         */
        public static void getEstoreVerifyItems(Context context, GenericProgressDialog progress, com.seltetix.create.app.v2.estore.model.AddCartRequest.SendDataToCart cart, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreVerifyItems(cart, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel>callback(progress, onComplete));
        }

        public static void getEstoreWeightShipping(Context context, GenericProgressDialog progress, String appId, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreWeightShipping(appId, ApiClient.<com.seltetix.create.app.v2.estore.model.WeightShippingModel>callback(progress, onComplete));
        }

        public static void getEstoreAutoFillAddress(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreAutoFillAddress(params, ApiClient.<com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel>callback(progress, onComplete));
        }

        /** Places an order. */
        public static void getEstoreProductOrderInfo(Context context, GenericProgressDialog progress, com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel order, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreProductOrderInfo(order, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel>callback(progress, onComplete));
        }

        /** Uploads the bank-transfer receipt of the order with the given id. */
        public static void uploadReceiptBankTransfer(Context context, GenericProgressDialog progress, retrofit.mime.TypedFile receipt, String orderId, ApiInterface.OnComplete onComplete) {
            // The receipt goes as a TypedFile, Retrofit 1's file part of a multipart request,
            // together with the order id.
            getApi(context).uploadReceiptBankTransfer(receipt, orderId, ApiClient.<com.seltetix.create.app.v2.estore.model.ImageUploadResponse>callback(progress, onComplete));
        }

        /**
         * The app id comes before the context here, unlike every other group method, so callers
         * must keep this order.
         */
        public static void getEstoreOrderHistory(String appId, Context context, GenericProgressDialog progress, String appUserId, String relationId, String deviceId, ApiInterface.OnComplete onComplete) {
            getApi(context).getEstoreOrderHistory(appId, appUserId, relationId, deviceId, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel>callback(progress, onComplete));
        }
    }

    /**
     * Account calls. Each one shows the progress dialog before sending.
     */
    public static class SettingManagement {
        public static void forgotPassword(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            // The reply is only a SuccessResponseModel, and the reset itself happens outside the
            // app.
            getApi(context).forgotPassword(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }

        public static void register(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).register(params, ApiClient.<com.seltetix.create.app.v2.settings.model.RegisterModel>callback(progress, onComplete));
        }

        public static void login(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            // The reply model is the same as for a completed registration, while register itself
            // replies with a RegisterModel.
            getApi(context).login(params, ApiClient.<com.seltetix.create.app.v2.settings.model.LoginRegisterModel>callback(progress, onComplete));
        }

        public static void getUserDetail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getUserDetail(params, ApiClient.<com.seltetix.create.app.v2.settings.model.UserProfileModel>callback(progress, onComplete));
        }

        public static void updateUserDetail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).updateUserDetail(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }

        public static void changePassword(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).changePassword(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }

        public static void verifyEmail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            // The code and user come in the params map. On success the caller can clear the
            // pending verification state that BaseActivity.setVerificationStatus keeps.
            getApi(context).verifyEmail(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }

        public static void resendVerificationCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).resendVerificationCode(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(progress, onComplete));
        }
    }

    /**
     * Food-ordering calls. None of them shows the progress dialog itself, so callers show it and
     * the callback hides it.
     */
    public static class RestaurantManagement {
        public static void getFoodCategory(Context context, GenericProgressDialog progress, String relationId, String deviceId, ApiInterface.OnComplete onComplete) {
            getApi(context).getFoodCategory(relationId, deviceId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel>callback(progress, onComplete));
        }

        public static void getProductList(Context context, GenericProgressDialog progress, String categoryId, ApiInterface.OnComplete onComplete) {
            getApi(context).getProductList(categoryId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.ProductListModel>callback(progress, onComplete));
        }

        public static void getSettings(Context context, GenericProgressDialog progress, String relationId, ApiInterface.OnComplete onComplete) {
            getApi(context).getSettings(relationId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel>callback(progress, onComplete));
        }

        /** time: null for now, or "H:m" for a pickup time today. */
        public static void getStoreSchedule(Context context, GenericProgressDialog progress, String relationId, String time, ApiInterface.OnComplete onComplete) {
            // The time is passed through unchanged. Null leaves the check to the current moment,
            // as the comment above says.
            getApi(context).getStoreSchedule(relationId, time, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel>callback(progress, onComplete));
        }

        public static void checkAvailability(Context context, GenericProgressDialog progress, java.util.ArrayList<com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel> cart, ApiInterface.OnComplete onComplete) {
            // The whole local cart list is sent, and the reply says which items are available.
            getApi(context).checkAvailability(cart, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel>callback(progress, onComplete));
        }

        public static void getLocations(Context context, GenericProgressDialog progress, String relationId, ApiInterface.OnComplete onComplete) {
            getApi(context).getLocations(relationId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.LocationModel>callback(progress, onComplete));
        }

        public static void getFoodAutoFillAddress(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(context).getFoodAutoFillAddress(params, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel>callback(progress, onComplete));
        }

        public static void submitOrder(Context context, GenericProgressDialog progress, com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel order, ApiInterface.OnComplete onComplete) {
            // The order model is sent whole as the body.
            getApi(context).submitOrder(order, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel>callback(progress, onComplete));
        }

        public static void getOrderHistory(Context context, GenericProgressDialog progress, String relationId, String deviceId, ApiInterface.OnComplete onComplete) {
            getApi(context).getOrderHistory(relationId, deviceId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel>callback(progress, onComplete));
        }
        /** Checks a coupon code of the e-store or the food module (see ApiParameters.getCouponMap). */
        public static void getCouponCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            // Lives in this group but also serves e-store coupons. The reply is a FoodCouponModel
            // in both cases.
            getApi(context).getCouponCode(params, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodCouponModel>callback(progress, onComplete));
        }
    }

    /**
     * News calls. Each one shows the progress dialog before sending, and the page numbers and app
     * id are ints here rather than strings.
     */
    public static class NewsLayout {
        /** One page of the app's news; orderBy is "Latest" or "Trending". */
        public static void getNewsList(Context context, GenericProgressDialog progress, int page, String orderBy, int appId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            // The page number and the sort order go through unchanged, so paging is left to the
            // caller.
            getApi(context).getNewsList(page, orderBy, appId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsCategoryList>callback(progress, onComplete));
        }

        public static void getNewsDetail(Context context, GenericProgressDialog progress, String newsId, String categoryId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getNewsDetail(newsId, categoryId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsDetail>callback(progress, onComplete));
        }

        /** One page of the news of a category and its children. */
        public static void getCategoryNewsList(Context context, GenericProgressDialog progress, int page, String categoryId, int appId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            getApi(context).getCategoryNewsList(page, categoryId, appId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsCategoryList>callback(progress, onComplete));
        }

        /** The news holding all the given words, in one category (and its children) when categoryId is not null. */
        public static void searchNews(Context context, GenericProgressDialog progress, String keyword, String categoryId, int appId, ApiInterface.OnComplete onComplete) {
            if (progress != null) progress.setProgressVisibility(View.VISIBLE);
            // The keyword string is sent as given, and a null categoryId searches all of the app's
            // news.
            getApi(context).searchNews(keyword, categoryId, appId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsCategoryList>callback(progress, onComplete));
        }
    }

    /**
     * Parcel-tracking calls. Neither shows the progress dialog itself.
     */
    public static class DpexApiManagement {
        public static void getDpexTrackingResponse(Context context, GenericProgressDialog progress, String refs, String appId, String deviceId, String pushToken, String platform, ApiInterface.OnComplete onComplete) {
            // The tracking references are sent as one string, along with the device id, push token
            // and platform.
            getApi(context).getDpexTrackingResponse(refs, appId, deviceId, pushToken, platform, ApiClient.<com.seltetix.create.app.v2.dpex.model.TrackingResponseModel>callback(progress, onComplete));
        }

        public static void subscribeDpexNotification(Context context, GenericProgressDialog progress, String deviceId, String trackingId, String currentEventId, String pushToken, String platform, String appId, ApiInterface.OnComplete onComplete) {
            // Subscribes this device to push notices for the given tracking id and its current
            // event.
            getApi(context).subscribeDpexNotification(deviceId, trackingId, currentEventId, pushToken, platform, appId, ApiClient.<com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel>callback(progress, onComplete));
        }
    }
}
