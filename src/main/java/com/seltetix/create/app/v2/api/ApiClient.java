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

    private static ApiInterface api;
    private static String apiEndpoint;

    /** Retrofit 1 over OkHttp 2; the endpoint is the "base_url" system property, else R.string.base_url. */
    public static ApiInterface getApi(Context context) {
        String endpoint = System.getProperty("base_url", context.getString(R.string.base_url));
        if (api == null || !endpoint.equals(apiEndpoint)) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setClient(new OkClient(okHttpClient))
                    .build();
            api = restAdapter.create(ApiInterface.class);
            apiEndpoint = endpoint;
        }
        return api;
    }

    /**
     * Callback handed to Retrofit: it hides the progress dialog, then passes the parsed model to
     * onSuccess or a {@link RestError} to onError. Retrofit calls it on the main thread.
     */
    static <T> Callback<T> callback(final GenericProgressDialog progress, final ApiInterface.OnComplete onComplete) {
        return new Callback<T>() {
            @Override
            public void success(T model, Response response) {
                hide(progress);
                onComplete.onSuccess(model);
            }

            @Override
            public void failure(RetrofitError error) {
                hide(progress);
                int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
                onComplete.onError(new RestError(error.getMessage(), status));
            }
        };
    }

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
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        hide(progress);
        if (showDialog && context instanceof Activity) {
            showDialog((Activity) context, context.getString(R.string.check_internet), false);
        } else {
            Toast.makeText(context, R.string.check_internet, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Error dialog; its OK button finishes the activity. */
    public static void showErrorDialog(Activity activity) {
        showDialog(activity, activity.getString(R.string.error_message), true);
    }

    /** Error dialog; the activity stays. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        showDialog(activity, activity.getString(R.string.error_message), false);
    }

    /** Error dialog for a screen hosting fragments; finishActivity decides whether OK closes the activity. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finishActivity) {
        showDialog(activity, activity.getString(R.string.error_message), finishActivity);
    }

    /** As {@link #showErrorDialogOnFragment(Activity, boolean)} with the given message. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finishActivity, String message) {
        showDialog(activity, message, finishActivity);
    }

    private static void showDialog(final Activity activity, String message, final boolean finishActivity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    public static class ModuleManagement {
        /** The config of the app with the given id: look, home screen, module tiles. */
        public static void getAppConfig(Context c, GenericProgressDialog p, String appId, ApiInterface.OnComplete onComplete) {
            getApi(c).getAppConfig(appId, ApiClient.<com.seltetix.create.app.v2.wrapper.AppDataModel>callback(p, onComplete));
        }
        public static void getQRListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getQRListing(params, ApiClient.<com.seltetix.create.app.v2.qr.model.QRListModel>callback(p, onComplete));
        }

        public static void applySecretCode(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).applySecretCode(params, ApiClient.<com.seltetix.create.app.v2.qr.model.QRCodeListModel>callback(p, onComplete));
        }

        public static void getFanWallMessage(Context c, GenericProgressDialog p, HashMap<String, String> params, String relationId, ApiInterface.OnComplete onComplete) {
            getApi(c).getFanWallMessage(params, relationId, ApiClient.<com.seltetix.create.app.v2.fanwall.CommentListModel>callback(p, onComplete));
        }

        public static void postFanWallMessage(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).postFanWallMessage(params, ApiClient.<FormResponseModel>callback(p, onComplete));
        }

        public static void insertFeedback(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).insertFeedback(params, ApiClient.<com.seltetix.create.app.v2.feedback.FeedbackResponseModel>callback(p, onComplete));
        }
        public static void submitReservationForm(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).submitReservationForm(params, ApiClient.<FormResponseModel>callback(p, onComplete));
        }

        public static void getOutletListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getOutletListing(params, ApiClient.<com.seltetix.create.app.v2.appointment.model.OutletListModel>callback(p, onComplete));
        }
        public static void getSocialUrl(Context c, GenericProgressDialog p, String appId, String relationId, String identifier, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getSocialUrl(appId, relationId, identifier, ApiClient.<com.seltetix.create.app.v2.social_web_link.SocialLinkListModel>callback(p, onComplete));
        }

        public static void getGooglePlusInfo(Context c, GenericProgressDialog p, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getGooglePlusInfo(appId, relationId, ApiClient.<com.seltetix.create.app.v2.social_web_link.SocialLinkListModel>callback(p, onComplete));
        }

        public static void insertNewsLetter(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).insertNewsLetter(params, ApiClient.<FormResponseModel>callback(p, onComplete));
        }
        public static void getCarCategoryListing(Context c, GenericProgressDialog p, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getCarCategoryListing(appId, relationId, ApiClient.<com.seltetix.create.app.v2.car.model.CarCategoryListModel>callback(p, onComplete));
        }

        public static void getCarListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getCarListing(params, ApiClient.<com.seltetix.create.app.v2.car.model.CarListModel>callback(p, onComplete));
        }

        public static void getCarDetail(Context c, GenericProgressDialog p, String carId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getCarDetail(carId, ApiClient.<com.seltetix.create.app.v2.car.model.CarDetailModel>callback(p, onComplete));
        }

        public static void getRealEstateCategoryListing(Context c, GenericProgressDialog p, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getRealEstateCategoryListing(appId, relationId, ApiClient.<com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel>callback(p, onComplete));
        }

        public static void getRealEstatePropertyListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getRealEstatePropertyListing(params, ApiClient.<com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel>callback(p, onComplete));
        }

        public static void getPropertyDescription(Context c, GenericProgressDialog p, String propertyId, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getPropertyDescription(propertyId, appId, relationId, ApiClient.<com.seltetix.create.app.v2.realestate.model.PropertyDetailModel>callback(p, onComplete));
        }

        public static void getEventListing(Context c, GenericProgressDialog p, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getEventListing(appId, relationId, ApiClient.<com.seltetix.create.app.v2.event.model.EventListModel>callback(p, onComplete));
        }

        public static void getEventImageList(Context c, GenericProgressDialog p, String eventId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getEventImageList(eventId, ApiClient.<com.seltetix.create.app.v2.event.model.EventImageListModel>callback(p, onComplete));
        }

        public static void addAttendee(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).addAttendee(params, ApiClient.<FormResponseModel>callback(p, onComplete));
        }

        /** One module view (an event, a loyalty or check-in item) by its view id, as a plain map. */
        public static void getChildViewMap(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getChildViewMap(params, ApiClient.<com.seltetix.create.app.v2.event.model.ModuleViewModel>callback(p, onComplete));
        }
        public static void getContactUsCategoryListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getContactUsCategoryListing(params, ApiClient.<com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel>callback(p, onComplete));
        }

        public static void getContactListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getContactListing(params, ApiClient.<com.seltetix.create.app.v2.contactus.model.ContactListModel>callback(p, onComplete));
        }

        /** The module's check-in offers with this device's counters. */
        public static void getCheckInListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getCheckInListing(params, ApiClient.<com.seltetix.create.app.v2.checkin.model.CheckInListModel>callback(p, onComplete));
        }

        /** A check-in (base_id "0") or the redeem of a reward (base_id "1"). */
        public static void checkInUser(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).checkInUser(params, ApiClient.<com.seltetix.create.app.v2.checkin.model.CheckInUserListModel>callback(p, onComplete));
        }

        public static void getAroundUsCategories(Context c, GenericProgressDialog p, String appId, String relationId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getAroundUsCategories(appId, relationId, ApiClient.<com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel>callback(p, onComplete));
        }

        public static void getAroundUsOutletListing(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getAroundUsOutletListing(params, ApiClient.<com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel>callback(p, onComplete));
        }
        /** The store's categories and the settings its screens read first. */
        public static void getEstoreCategoryList(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreCategoryList(params, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel>callback(p, onComplete));
        }

        public static void getEstoreProductList(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreProductList(params, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreProductListModel>callback(p, onComplete));
        }

        public static void getEstoreProductImageList(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreProductImageList(params, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreImageListModel>callback(p, onComplete));
        }

        /** Adds a line to a signed-in user's server cart: status "1" new line, "0" existing line updated. */
        public static void addToCart(Context c, GenericProgressDialog p, com.seltetix.create.app.v2.estore.model.AddCartRequest request, ApiInterface.OnComplete onComplete) {
            getApi(c).addToCart(request, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }

        public static void getCartItemsList(Context c, GenericProgressDialog p, String appId, String appUserId, ApiInterface.OnComplete onComplete) {
            getApi(c).getCartItemsList(appId, appUserId, ApiClient.<com.seltetix.create.app.v2.estore.model.GetCartResponse>callback(p, onComplete));
        }

        public static void removeCartItem(Context c, GenericProgressDialog p, String cartId, String appId, String appUserId, ApiInterface.OnComplete onComplete) {
            getApi(c).removeCartItem(cartId, appId, appUserId, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }

        public static void getEstoreVerifyItems(Context c, GenericProgressDialog p, com.seltetix.create.app.v2.estore.model.AddCartRequest.SendDataToCart cart, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreVerifyItems(cart, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel>callback(p, onComplete));
        }

        public static void getEstoreWeightShipping(Context c, GenericProgressDialog p, String appId, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreWeightShipping(appId, ApiClient.<com.seltetix.create.app.v2.estore.model.WeightShippingModel>callback(p, onComplete));
        }

        public static void getEstoreAutoFillAddress(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreAutoFillAddress(params, ApiClient.<com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel>callback(p, onComplete));
        }

        /** Places an order. */
        public static void getEstoreProductOrderInfo(Context c, GenericProgressDialog p, com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel order, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreProductOrderInfo(order, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel>callback(p, onComplete));
        }

        /** Uploads the bank-transfer receipt of the order with the given id. */
        public static void uploadReceiptBankTransfer(Context c, GenericProgressDialog p, retrofit.mime.TypedFile receipt, String orderId, ApiInterface.OnComplete onComplete) {
            getApi(c).uploadReceiptBankTransfer(receipt, orderId, ApiClient.<com.seltetix.create.app.v2.estore.model.ImageUploadResponse>callback(p, onComplete));
        }

        public static void getEstoreOrderHistory(String appId, Context c, GenericProgressDialog p, String appUserId, String relationId, String deviceId, ApiInterface.OnComplete onComplete) {
            getApi(c).getEstoreOrderHistory(appId, appUserId, relationId, deviceId, ApiClient.<com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel>callback(p, onComplete));
        }
    }

    public static class SettingManagement {
        public static void forgotPassword(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).forgotPassword(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }

        public static void register(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).register(params, ApiClient.<com.seltetix.create.app.v2.settings.model.RegisterModel>callback(p, onComplete));
        }

        public static void login(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).login(params, ApiClient.<com.seltetix.create.app.v2.settings.model.LoginRegisterModel>callback(p, onComplete));
        }

        public static void getUserDetail(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getUserDetail(params, ApiClient.<com.seltetix.create.app.v2.settings.model.UserProfileModel>callback(p, onComplete));
        }

        public static void updateUserDetail(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).updateUserDetail(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }

        public static void changePassword(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).changePassword(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }

        public static void verifyEmail(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).verifyEmail(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }

        public static void resendVerificationCode(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).resendVerificationCode(params, ApiClient.<com.seltetix.create.app.v2.settings.model.SuccessResponseModel>callback(p, onComplete));
        }
    }

    public static class RestaurantManagement {
        public static void getFoodCategory(Context c, GenericProgressDialog p, String relationId, String deviceId, ApiInterface.OnComplete onComplete) {
            getApi(c).getFoodCategory(relationId, deviceId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel>callback(p, onComplete));
        }

        public static void getProductList(Context c, GenericProgressDialog p, String categoryId, ApiInterface.OnComplete onComplete) {
            getApi(c).getProductList(categoryId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.ProductListModel>callback(p, onComplete));
        }

        public static void getSettings(Context c, GenericProgressDialog p, String relationId, ApiInterface.OnComplete onComplete) {
            getApi(c).getSettings(relationId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel>callback(p, onComplete));
        }

        /** time: null for now, or "H:m" for a pickup time today. */
        public static void getStoreSchedule(Context c, GenericProgressDialog p, String relationId, String time, ApiInterface.OnComplete onComplete) {
            getApi(c).getStoreSchedule(relationId, time, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel>callback(p, onComplete));
        }

        public static void checkAvailability(Context c, GenericProgressDialog p, java.util.ArrayList<com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel> cart, ApiInterface.OnComplete onComplete) {
            getApi(c).checkAvailability(cart, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel>callback(p, onComplete));
        }

        public static void getLocations(Context c, GenericProgressDialog p, String relationId, ApiInterface.OnComplete onComplete) {
            getApi(c).getLocations(relationId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.LocationModel>callback(p, onComplete));
        }

        public static void getFoodAutoFillAddress(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getFoodAutoFillAddress(params, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel>callback(p, onComplete));
        }

        public static void submitOrder(Context c, GenericProgressDialog p, com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel order, ApiInterface.OnComplete onComplete) {
            getApi(c).submitOrder(order, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel>callback(p, onComplete));
        }

        public static void getOrderHistory(Context c, GenericProgressDialog p, String relationId, String deviceId, ApiInterface.OnComplete onComplete) {
            getApi(c).getOrderHistory(relationId, deviceId, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel>callback(p, onComplete));
        }
        /** Checks a coupon code of the e-store or the food module (see ApiParameters.getCouponMap). */
        public static void getCouponCode(Context c, GenericProgressDialog p, HashMap<String, String> params, ApiInterface.OnComplete onComplete) {
            getApi(c).getCouponCode(params, ApiClient.<com.seltetix.create.app.v2.restaurant.model.FoodCouponModel>callback(p, onComplete));
        }
    }

    public static class NewsLayout {
        /** One page of the app's news; orderBy is "Latest" or "Trending". */
        public static void getNewsList(Context c, GenericProgressDialog p, int page, String orderBy, int appId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getNewsList(page, orderBy, appId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsCategoryList>callback(p, onComplete));
        }

        public static void getNewsDetail(Context c, GenericProgressDialog p, String newsId, String categoryId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getNewsDetail(newsId, categoryId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsDetail>callback(p, onComplete));
        }

        /** One page of the news of a category and its children. */
        public static void getCategoryNewsList(Context c, GenericProgressDialog p, int page, String categoryId, int appId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).getCategoryNewsList(page, categoryId, appId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsCategoryList>callback(p, onComplete));
        }

        /** The news holding all the given words, in one category (and its children) when categoryId is not null. */
        public static void searchNews(Context c, GenericProgressDialog p, String keyword, String categoryId, int appId, ApiInterface.OnComplete onComplete) {
            if (p != null) p.setProgressVisibility(View.VISIBLE);
            getApi(c).searchNews(keyword, categoryId, appId, ApiClient.<com.seltetix.create.app.v2.news.model.NewsCategoryList>callback(p, onComplete));
        }
    }

    public static class DpexApiManagement {
        public static void getDpexTrackingResponse(Context c, GenericProgressDialog p, String refs, String appId, String deviceId, String pushToken, String platform, ApiInterface.OnComplete onComplete) {
            getApi(c).getDpexTrackingResponse(refs, appId, deviceId, pushToken, platform, ApiClient.<com.seltetix.create.app.v2.dpex.model.TrackingResponseModel>callback(p, onComplete));
        }

        public static void subscribeDpexNotification(Context c, GenericProgressDialog p, String deviceId, String trackingId, String currentEventId, String pushToken, String platform, String appId, ApiInterface.OnComplete onComplete) {
            getApi(c).subscribeDpexNotification(deviceId, trackingId, currentEventId, pushToken, platform, appId, ApiClient.<com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel>callback(p, onComplete));
        }
    }
}
