/*
 * Declares the backend's HTTP calls as Retrofit 1 methods, and a RestAdapter builds their
 * implementation at runtime. Each method is asynchronous: it returns void and takes a Callback as
 * its last argument. That Callback receives either the response body converted to the named model
 * type or a RetrofitError. Most calls send a form-encoded body made from single @Field values or a
 * whole @FieldMap; five send an object serialized by the adapter's converter through @Body, and
 * one uploads a file as multipart. OnComplete is a separate two-outcome listener type declared
 * alongside them.
 */
package com.seltetix.create.app.v2.api;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 interface of the app's backend. Every method is a call on path "/<ApiClient method name>".
 */
public interface ApiInterface {

    /**
     * Two-outcome listener that does not extend Retrofit's Callback, so whoever adapts a Callback
     * to it must pass the typed success body on as a plain Object and turn a RetrofitError into a
     * RestError.
     */
    interface OnComplete {
        /**
         * The argument is typed Object, so the receiver must cast it back to the model it expects;
         * a wrong cast fails only at runtime, with a ClassCastException.
         */
        void onSuccess(Object object);

        /**
         * Failure path that carries this package's RestError rather than Retrofit's own
         * RetrofitError.
         */
        void onError(RestError restError);
    }

    @FormUrlEncoded
    @POST("/forgotPassword")
    void forgotPassword(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    /**
     * Register parses into RegisterModel while login parses into LoginRegisterModel, so one
     * Callback instance cannot serve both calls.
     */
    @FormUrlEncoded
    @POST("/register")
    void register(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.RegisterModel> cb);

    @FormUrlEncoded
    @POST("/login")
    void login(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.LoginRegisterModel> cb);

    @FormUrlEncoded
    @POST("/getUserDetail")
    void getUserDetail(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.UserProfileModel> cb);

    @FormUrlEncoded
    @POST("/updateUserDetail")
    void updateUserDetail(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    @FormUrlEncoded
    @POST("/changePassword")
    void changePassword(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    @FormUrlEncoded
    @POST("/verifyEmail")
    void verifyEmail(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    @FormUrlEncoded
    @POST("/resendVerificationCode")
    void resendVerificationCode(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    @FormUrlEncoded
    @POST("/getSocialUrl")
    void getSocialUrl(@Field("app_id") String appId, @Field("relation_id") String relationId, @Field("identifier") String identifier,
                      Callback<com.seltetix.create.app.v2.social_web_link.SocialLinkListModel> cb);

    /**
     * Shares SocialLinkListModel with getSocialUrl, so the same response-handling code can read
     * both replies.
     */
    @FormUrlEncoded
    @POST("/getGooglePlusInfo")
    void getGooglePlusInfo(@Field("app_id") String appId, @Field("relation_id") String relationId,
                           Callback<com.seltetix.create.app.v2.social_web_link.SocialLinkListModel> cb);

    @FormUrlEncoded
    @POST("/insertNewsLetter")
    void insertNewsLetter(@FieldMap Map<String, String> params, Callback<FormResponseModel> cb);

    /**
     * Takes only the app id, and it is the only call here whose reply is typed to the wrapper
     * package's AppDataModel.
     */
    @FormUrlEncoded
    @POST("/getAppConfig")
    void getAppConfig(@Field("app_id") String appId, Callback<com.seltetix.create.app.v2.wrapper.AppDataModel> cb);

    @FormUrlEncoded
    @POST("/getQRListing")
    void getQRListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.qr.model.QRListModel> cb);

    @FormUrlEncoded
    @POST("/applySecretCode")
    void applySecretCode(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.qr.model.QRCodeListModel> cb);

    @FormUrlEncoded
    @POST("/getFanWallMessage")
    void getFanWallMessage(@FieldMap Map<String, String> params, @Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.fanwall.CommentListModel> cb);

    @FormUrlEncoded
    @POST("/postFanWallMessage")
    void postFanWallMessage(@FieldMap Map<String, String> params, Callback<FormResponseModel> cb);

    @FormUrlEncoded
    @POST("/insertFeedback")
    void insertFeedback(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.feedback.FeedbackResponseModel> cb);

    /**
     * Argument order differs from subscribeDpexNotification below (app_id comes second here and
     * last there), so callers must follow each signature rather than copy one argument list to the
     * other.
     */
    @FormUrlEncoded
    @POST("/getDpexTrackingResponse")
    void getDpexTrackingResponse(@Field("refs") String refs, @Field("app_id") String appId, @Field("device_id") String deviceId,
                                 @Field("push_token") String pushToken, @Field("platform") String platform,
                                 Callback<com.seltetix.create.app.v2.dpex.model.TrackingResponseModel> cb);

    /**
     * Form names come from the annotations, not from parameter order, so the server sees the same
     * keys however the Java signature orders them.
     */
    @FormUrlEncoded
    @POST("/subscribeDpexNotification")
    void subscribeDpexNotification(@Field("device_id") String deviceId, @Field("tracking_id") String trackingId,
                                   @Field("current_event_id") String currentEventId, @Field("push_token") String pushToken,
                                   @Field("platform") String platform, @Field("app_id") String appId,
                                   Callback<com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel> cb);

    @FormUrlEncoded
    @POST("/getFoodCategory")
    void getFoodCategory(@Field("relation_id") String relationId, @Field("device_id") String deviceId, Callback<com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel> cb);

    @FormUrlEncoded
    @POST("/getProductList")
    void getProductList(@Field("category_id") String categoryId, Callback<com.seltetix.create.app.v2.restaurant.model.ProductListModel> cb);

    @FormUrlEncoded
    @POST("/getSettings")
    void getSettings(@Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel> cb);

    /**
     * time is a String field sent exactly as given; its format is whatever the caller builds,
     * because nothing here checks it.
     */
    @FormUrlEncoded
    @POST("/getStoreSchedule")
    void getStoreSchedule(@Field("relation_id") String relationId, @Field("time") String time, Callback<com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel> cb);

    @POST("/checkAvailability")
    void checkAvailability(@retrofit.http.Body java.util.List<com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel> cart, Callback<com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel> cb);

    @FormUrlEncoded
    @POST("/getLocations")
    void getLocations(@Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.restaurant.model.LocationModel> cb);

    @FormUrlEncoded
    @POST("/getFoodAutoFillAddress")
    void getFoodAutoFillAddress(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel> cb);

    /**
     * The FoodOrderSubmitModel object itself is the body, so every field the converter can see in
     * it becomes part of the request.
     */
    @POST("/submitOrder")
    void submitOrder(@retrofit.http.Body com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel order, Callback<com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel> cb);

    @FormUrlEncoded
    @POST("/getOrderHistory")
    void getOrderHistory(@Field("relation_id") String relationId, @Field("device_id") String deviceId, Callback<com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel> cb);

    @FormUrlEncoded
    @POST("/submitReservationForm")
    void submitReservationForm(@FieldMap Map<String, String> params, Callback<FormResponseModel> cb);

    @FormUrlEncoded
    @POST("/getOutletListing")
    void getOutletListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.appointment.model.OutletListModel> cb);

    @FormUrlEncoded
    @POST("/getCarCategoryListing")
    void getCarCategoryListing(@Field("app_id") String appId, @Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.car.model.CarCategoryListModel> cb);

    @FormUrlEncoded
    @POST("/getCarListing")
    void getCarListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.car.model.CarListModel> cb);

    @FormUrlEncoded
    @POST("/getCarDetail")
    void getCarDetail(@Field("car_id") String carId, Callback<com.seltetix.create.app.v2.car.model.CarDetailModel> cb);

    @FormUrlEncoded
    @POST("/getRealEstateCategoryListing")
    void getRealEstateCategoryListing(@Field("app_id") String appId, @Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel> cb);

    @FormUrlEncoded
    @POST("/getRealEstatePropertyListing")
    void getRealEstatePropertyListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel> cb);

    @FormUrlEncoded
    @POST("/getPropertyDescription")
    void getPropertyDescription(@Field("property_id") String propertyId, @Field("app_id") String appId, @Field("relation_id") String relationId,
                                Callback<com.seltetix.create.app.v2.realestate.model.PropertyDetailModel> cb);

    @FormUrlEncoded
    @POST("/getEventListing")
    void getEventListing(@Field("app_id") String appId, @Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.event.model.EventListModel> cb);

    @FormUrlEncoded
    @POST("/getEventImageList")
    void getEventImageList(@Field("event_id") String eventId, Callback<com.seltetix.create.app.v2.event.model.EventImageListModel> cb);

    @FormUrlEncoded
    @POST("/addAttendee")
    void addAttendee(@FieldMap Map<String, String> params, Callback<FormResponseModel> cb);

    @FormUrlEncoded
    @POST("/getChildViewMap")
    void getChildViewMap(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.event.model.ModuleViewModel> cb);

    /**
     * page and appId are ints, so Retrofit writes them as decimal text; for example, page 2 and
     * app 15 give page=2&app_id=15. Being primitives, they can never be null and are always sent.
     */
    @FormUrlEncoded
    @POST("/getNewsList")
    void getNewsList(@Field("page") int page, @Field("order_by") String orderBy, @Field("app_id") int appId, Callback<com.seltetix.create.app.v2.news.model.NewsCategoryList> cb);

    @FormUrlEncoded
    @POST("/getNewsDetail")
    void getNewsDetail(@Field("news_id") String newsId, @Field("category_id") String categoryId, Callback<com.seltetix.create.app.v2.news.model.NewsDetail> cb);

    /**
     * Returns the same NewsCategoryList type as getNewsList and searchNews, so one list handler
     * can display the results of all three calls.
     */
    @FormUrlEncoded
    @POST("/getCategoryNewsList")
    void getCategoryNewsList(@Field("page") int page, @Field("category_id") String categoryId, @Field("app_id") int appId, Callback<com.seltetix.create.app.v2.news.model.NewsCategoryList> cb);

    /**
     * Retrofit form-encodes the keyword, so spaces and symbols can be passed raw; for example, a
     * keyword of "a b" goes out as keyword=a+b.
     */
    @FormUrlEncoded
    @POST("/searchNews")
    void searchNews(@Field("keyword") String keyword, @Field("category_id") String categoryId, @Field("app_id") int appId, Callback<com.seltetix.create.app.v2.news.model.NewsCategoryList> cb);

    @FormUrlEncoded
    @POST("/getContactUsCategoryListing")
    void getContactUsCategoryListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel> cb);

    @FormUrlEncoded
    @POST("/getContactListing")
    void getContactListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.contactus.model.ContactListModel> cb);

    @FormUrlEncoded
    @POST("/getCheckInListing")
    void getCheckInListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.checkin.model.CheckInListModel> cb);

    /**
     * Unlike getCheckInListing, which returns a listing model, this call's reply is parsed as
     * CheckInUserListModel.
     */
    @FormUrlEncoded
    @POST("/checkInUser")
    void checkInUser(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.checkin.model.CheckInUserListModel> cb);

    @FormUrlEncoded
    @POST("/getAroundUsCategories")
    void getAroundUsCategories(@Field("app_id") String appId, @Field("relation_id") String relationId, Callback<com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel> cb);

    @FormUrlEncoded
    @POST("/getAroundUsOutletListing")
    void getAroundUsOutletListing(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel> cb);

    /** The app's beacons (BackgroundScanService). */
    @FormUrlEncoded
    @POST("/getBeaconListing")
    void getBeaconListing(@Field("app_id") String appId, Callback<com.seltetix.create.app.v2.kontakt.model.BeaconListModel> cb);

    @FormUrlEncoded
    @POST("/getEstoreCategoryList")
    void getEstoreCategoryList(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel> cb);

    @FormUrlEncoded
    @POST("/getEstoreProductList")
    void getEstoreProductList(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.estore.model.EstoreProductListModel> cb);

    @FormUrlEncoded
    @POST("/getEstoreProductImageList")
    void getEstoreProductImageList(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.estore.model.EstoreImageListModel> cb);

    @POST("/addToCart")
    void addToCart(@retrofit.http.Body com.seltetix.create.app.v2.estore.model.AddCartRequest request, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    /**
     * The estore calls name the app field application_id rather than app_id as elsewhere, so the
     * server key differs from the appId parameter name.
     */
    @FormUrlEncoded
    @POST("/getCartItemsList")
    void getCartItemsList(@Field("application_id") String appId, @Field("app_user_id") String appUserId, Callback<com.seltetix.create.app.v2.estore.model.GetCartResponse> cb);

    /**
     * cart_id picks the item to remove, and application_id plus app_user_id are sent with it, so
     * all three values are needed on each removal.
     */
    @FormUrlEncoded
    @POST("/removeCartItem")
    void removeCartItem(@Field("cart_id") String cartId, @Field("application_id") String appId, @Field("app_user_id") String appUserId, Callback<com.seltetix.create.app.v2.settings.model.SuccessResponseModel> cb);

    /**
     * The body is the nested SendDataToCart type, not the full AddCartRequest that addToCart
     * takes.
     */
    @POST("/getEstoreVerifyItems")
    void getEstoreVerifyItems(@retrofit.http.Body com.seltetix.create.app.v2.estore.model.AddCartRequest.SendDataToCart cart, Callback<com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel> cb);

    @FormUrlEncoded
    @POST("/getEstoreWeightShipping")
    void getEstoreWeightShipping(@Field("application_id") String appId, Callback<com.seltetix.create.app.v2.estore.model.WeightShippingModel> cb);

    /**
     * Although this is an estore call, its reply model lives in the restaurant package, so moving
     * or renaming EstoreAutoFillAddModel means updating this path.
     */
    @FormUrlEncoded
    @POST("/getEstoreAutoFillAddress")
    void getEstoreAutoFillAddress(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel> cb);

    @POST("/getEstoreProductOrderInfo")
    void getEstoreProductOrderInfo(@retrofit.http.Body com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel order, Callback<com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel> cb);

    /**
     * Multipart instead of form: the TypedFile part sends the file's bytes with its own MIME type
     * under the name receipt, and order_id travels as a second part of the same request.
     */
    @retrofit.http.Multipart
    @POST("/uploadReceiptBankTransfer")
    void uploadReceiptBankTransfer(@retrofit.http.Part("receipt") retrofit.mime.TypedFile receipt, @retrofit.http.Part("order_id") String orderId, Callback<com.seltetix.create.app.v2.estore.model.ImageUploadResponse> cb);

    /**
     * The relationId parameter is sent under module_relation_id, not relation_id, so renaming the
     * field to match the other calls would change what the server receives.
     */
    @FormUrlEncoded
    @POST("/getEstoreOrderHistory")
    void getEstoreOrderHistory(@Field("application_id") String appId, @Field("app_user_id") String appUserId, @Field("module_relation_id") String relationId, @Field("device_id") String deviceId, Callback<com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel> cb);

    /**
     * Coupon replies are parsed as the restaurant package's FoodCouponModel, so a change to that
     * model also changes how this response is read.
     */
    @FormUrlEncoded
    @POST("/getCouponCode")
    void getCouponCode(@FieldMap Map<String, String> params, Callback<com.seltetix.create.app.v2.restaurant.model.FoodCouponModel> cb);
}
