package com.seltetix.create.app.v2.estore;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.adapter.ShoppingCartAdapter;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.SoftKeyboardStateWatcher;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ApiInterface.OnComplete so that the verify-items request and the weight-shipping
 * request, which both pass this activity as their callback, arrive in the shared onSuccess and
 * onError below. The cart-list, coupon and remove-item requests use their own anonymous callbacks
 * instead.
 */
public class ShoppingCartActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Codes compared against EstoreCategoryListActivity.SHIPPING_TYPE, which onSuccess copies from
     * the verify reply. The names do not match how handleSettings uses them: EXPRESS_DELIVERY (3)
     * is the weight-based mode with a handling fee, and NO_DELIVERY (1) is the per-product mode
     * with the optional express checkbox. A SHIPPING_TYPE of 0, the fallback when the server sends
     * none, or of TOTAL_CART__DELIVERY matches no case in handleSettings' switches.
     */
    public static final int NO_DELIVERY = 1;
    public static final int NORMAL_DELIVERY = 2;
    public static final int EXPRESS_DELIVERY = 3;
    public static final int FREE_DELIVERY = 4;
    public static final int TOTAL_CART__DELIVERY = 5;
    /**
     * Static, so the payment options from the latest verify reply outlive this activity instance.
     * onSuccess fills it from the store settings, or builds a default with PayPal set to "1" and
     * COD set to "0" when the server sends none.
     */
    public static EstoreVerifyItemsModel.PaymentMethod PAYMENT_METHOD;
    /**
     * Bound in getWeightShipping, which onCreate calls before the first onResume, so onResume and
     * checkout_listener can use it. Its adapter and listener only arrive with the weight-shipping
     * reply.
     */
    private MaterialSpinner s_country_spinner;
    /**
     * Countries from the weight-shipping reply. It stays null until that reply arrives, and
     * checkIfSelectedCountryAvailable reports false while it is null.
     */
    private ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
    /**
     * Either "normal" or "express". The checkbox listeners switch it, and it goes to
     * CheckoutActivity1 as the "deliveryType" extra.
     */
    private String deliveryType = "normal";
    /**
     * Seeded from CreateAppApplication.isExpress in onCreate and written back in onBackPressed, so
     * the express choice carries over between visits. The checkbox listeners and handleSettings
     * read and change it, and it is passed to the adapter and the checkout intent.
     */
    public boolean isExpress = false;
    /**
     * When true, handleSettings forces the express checkbox on each time it runs in the
     * per-product delivery mode.
     */
    boolean Isdelivery = false;
    /**
     * Result of setCheckoutStatus. It starts true and keeps its last value when the verify info
     * list is empty.
     */
    private boolean checkoutStatus = true;
    private ShoppingCartAdapter shoppingCartAdapter;
    private ListView cartListView;
    private TextView deliveryTitleTV;
    private TextView deliveryTextValue;
    private LinearLayout bottomButtonLayout;
    /**
     * Position of the most recent updateCart call. removeItemFromServer's callback reads this
     * field rather than its own parameter, so it uses whatever position was stored last when the
     * response arrives.
     */
    private int mPosition;
    private View emptyview;
    private Button checkoutButton, couponApplyBTN;
    /**
     * Latest verify-items reply. setCheckoutStatus, getQuantityCheckoutStatus, removeItemFromCart
     * and calculateDiscount read it without a null check, so those paths need a verify reply to
     * have arrived first.
     */
    private EstoreVerifyItemsModel verifiedDataModel;
    private EstoreProductListRecyclerAdapter productListAdapter;
    /**
     * Marks that the pending verify request came from a checkout tap. onSuccess resets it and only
     * then runs the checkout checks, so verify replies started by onResume or item loading do not
     * open the checkout screen.
     */
    private boolean isCheckoutClicked = false;
    /**
     * Formats money for every currency except IDR; IDR amounts are shown as an (int) cast, which
     * drops the fraction.
     */
    private DecimalFormat formatter;


    //Views from the footer layout
    private TextView deliveryTV, handlingTV, taxTV, weightTV,
            taxTitleTV, weightTitleTV, subTotalTV, settingTypeTV, settingTitleTV, grandTotalTextView,
            discountLabel, grandTotalLabel, subTotalTitleTV, discountTextView, estimation_text_view,
            couponMsgTV, couponApplyTV, handlingTitleTV;

    private CheckBox deliveryCheckBox;
    private TextView deliveryCheckBoxTV;
    private ConstraintLayout deliveryLayout;
    private Group discountLayout;
    private EditText couponCodeET;
    /**
     * Last coupon reply from the server. calculateDiscount reads its discount info, and
     * continue_shopping_listener passes its coupon id on to EstoreUtils.
     */
    private FoodCouponModel couponModel;
    /**
     * discountValue is the discount applied right now; it is reset to 0 by
     * calculationAfterRemoveCoupon. discountedSubTotal is the subtotal after that discount, and
     * calculateDiscount compares it against the store's minimum cart value.
     */
    private double discountValue = 0, discountedSubTotal;
    private boolean canCheckOut;
    /**
     * Maps each bracket's starting weight to its shipping charge. CalculateWeight builds it and
     * sortAndCalculateWeight reads it. If two brackets share a weight, the later charge overwrites
     * the earlier one, while weightOverList keeps both entries.
     */
    private HashMap<Double, Double> map;
    /**
     * Holds the country name in the spinner's non-weight branch, but the country code inside
     * CalculateWeight, where it is compared against the codes of the rate entries.
     */
    private String shippingcountryCode = "";
    private LinearLayout couponLayout;
    /**
     * Shipping charge of the bracket for the current cart weight. It is 0 when no bracket applies
     * or when the country or the calculation fails. handleSettings adds it, together with
     * HANDLING_FEE, to the weight-mode grand total.
     */
    private double weightPrice = 0;
    /**
     * Raw list of bracket starting weights. It stays null until CalculateWeight runs, and while it
     * is null handleSettings leaves weightPrice as it is. sortAndCalculateWeight sorts it in
     * place.
     */
    private List weightOverList;
    /**
     * Server cart rebuilt by updateItemsApi and refreshItemListApi. Each entry is the Datum's
     * item, carrying its cart id, and the list is then handed to Utility.getFilteredList.
     */
    ArrayList<EstoreProductModel> cartItems;
    private List<GetCartResponse.Datum> cartItemsList;

    /**
     * Handles the Apply button. It clears any old error, then checks the trimmed code with
     * Common.isValidData. A code that fails the check turns the field red with a required-code
     * message, and only a code that passes reaches callCouponApi.
     */
    private View.OnClickListener applyCouponListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (couponCodeET != null) {
                couponCodeET.setError(null);
            }
            // Whitespace is trimmed before the check, so a code of only spaces takes the error
            // branch.
            if (!Common.isValidData(couponCodeET.getText().toString().trim())) {
                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon_red);
                couponMsgTV.setVisibility(View.VISIBLE);
                couponMsgTV.setText(getString(R.string.coupon_required_error));
                couponMsgTV.setTextColor(getResources().getColor(R.color.red));
            } else {
                callCouponApi();
            }
        }
    };

    /**
     * Order matters here. setActionBar inflates the layout before any findViewById call, the
     * footer is built before anything touches its views, and the receiver is registered last and
     * removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies R.layout.activity_shopping_cart as the content, which must be in place before
        // any findViewById call below.
        setActionBar(false, R.layout.activity_shopping_cart, getResources().getString(R.string.title_activity_shopping_cart));
        // The configured ad service code decides which banner helper fills its container. Codes
        // other than "1" and "3" show neither of these two banners, and the third helper below
        // runs in every case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        // Each non-IDR amount in the footer is formatted through this one instance.
        formatter = EstoreUtils.getDecimalFormatter();

        cartListView = findViewById(R.id.cart_list_view);
        bottomButtonLayout = findViewById(R.id.buttonLayout);
        checkoutButton = findViewById(R.id.checkout_button);
        checkoutButton.setTypeface(TypefaceUtil.getTypeFace());
        // Text sizes scale with screen height. Most labels use 3 percent of deviceHeight as the
        // target passed to ViewUtility.determineTextSize.
        checkoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkoutButton.getTypeface(), (int) (deviceHeight * 0.03f)));
        Button continueShoppingButton = findViewById(R.id.continue_shopping_button);
        continueShoppingButton.setTypeface(TypefaceUtil.getTypeFace());
        continueShoppingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(continueShoppingButton.getTypeface(), (int) (deviceHeight * 0.03f)));

        continueShoppingButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        checkoutButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // A single GradientDrawable instance becomes the background of both buttons, so a later
        // change to it shows on both. Color.parseColor throws IllegalArgumentException when the
        // configured colour string cannot be parsed.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        shape.setCornerRadius(3);
        shape.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));

        continueShoppingButton.setBackground(shape);
        checkoutButton.setBackground(shape);

        // Copied before addFooterToListView, because the footer setup pre-checks the express
        // checkbox from this value.
        isExpress = CreateAppApplication.isExpress;
        // Creates every footer view field. handleSettings, removeCoupon and the coupon code
        // dereference these fields, so this must run before any of them.
        addFooterToListView();
        // Binds the country spinner and starts the weight-shipping request. Its reply arrives in
        // onSuccess, where it fills the spinner.
        getWeightShipping();
        // Any local broadcast with the "clear_estore" action finishes this screen through
        // mReceiver.
        IntentFilter intentFilter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Runs after onCreate and on every return to this screen. It restores the spinner, reloads or
     * re-verifies the cart, and clears any applied coupon, so a discount never survives leaving
     * the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String userId = ApiParameters.getAppUserId(this);
        // On the first resume the weight-shipping reply has usually not arrived and
        // selectedCountryList is null, so this is skipped; onSuccess runs the same restore once
        // the spinner has its adapter.
        if (checkIfSelectedCountryAvailable()) {
            if (globalSingleton.getCountry() != -1) {
                // The stored index is the position that onItemSelected received, and the spinner
                // is reselected at one more than it, the same offset used in onSuccess.
                s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
            }
        }
        // A non-empty user id means a signed-in user, whose cart lives on the server. A guest's
        // cart is the local selected_cart_list, and it is only verified when it has lines.
        if (!TextUtils.isEmpty(userId)) {
            updateItemsApi();
        } else {
            // An empty guest cart skips the verify request, so updateTotalAmountView shows the
            // empty-cart layout straight away.
            if (CreateAppApplication.selected_cart_list.size() > 0) {
                verifyDataApi();
            }
            updateTotalAmountView();
        }
        // By the Android lifecycle, onActivityResult runs before onResume. After a login started
        // from callCouponApi, the retried coupon request has therefore already read the code text
        // before this clears the field.
        removeCoupon();
    }

    /**
     * Loads the signed-in user's cart with no progress dialog. It rebuilds cartItems from each
     * Datum, then verifies and refreshes totals. A reply of another type is ignored, and any
     * exception during the rebuild shows the generic error dialog.
     */
    private void updateItemsApi() {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this),
                ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof GetCartResponse) {
                            try {
                                cartItemsList = ((GetCartResponse) response).getData();
                                // A null data list means the server holds no cart, so the local
                                // list is emptied to match.
                                if (cartItemsList != null) {
                                    cartItems = new ArrayList<>();
                                    for (int i = 0; i < cartItemsList.size(); i++) {
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                        System.out.println("cart id from webservice is " + cartItemsList.get(i).getCartId());
                                        System.out.println("cart id after set is " + cartItems.get(i).getCartId());
                                    }
                                    // After this call verifyDataApi reads
                                    // CreateAppApplication.selected_cart_list, not cartItems.
                                    Utility.getFilteredList(cartItems);
                                } else {
                                    CreateAppApplication.selected_cart_list.clear();
                                }
                                // Runs even when the server cart is empty, in which case the
                                // request carries no variants.
                                verifyDataApi();
                                updateTotalAmountView();
                            } catch (Exception c) {
                                // The catch covers the whole rebuild, for example an entry whose
                                // getItems() returns null, and replaces it with one error dialog.
                                ApiClient.showErrorDialog(ShoppingCartActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(ShoppingCartActivity.this);
                    }
                });
    }

    /**
     * Adding Footer to ListView
     */
    private void addFooterToListView() {
        // Builds the footer that holds the totals, the coupon row and the delivery checkbox, binds
        // its views to fields, styles them, and wires the coupon input and Apply button.
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the ListView owns footer views and sets their layout
        // params; the SuppressLint silences the lint warning for that.
        @SuppressLint("InflateParams") View footerView = inflater.inflate(R.layout.delievery_charge_layout_new, null);
        // Added before verifyLocalData calls setAdapter, which older Android versions require for
        // ListView footers.
        cartListView.addFooterView(footerView);
        emptyview = footerView.findViewById(R.id.emptyview);
        settingTypeTV = footerView.findViewById(R.id.settingTypeTV);
        settingTitleTV = footerView.findViewById(R.id.settingTitleTV);
        grandTotalTextView = footerView.findViewById(R.id.grand_total_text_view);
        grandTotalLabel = footerView.findViewById(R.id.grand_total_label);
        discountTextView = footerView.findViewById(R.id.discount_text_view);
        discountLayout = footerView.findViewById(R.id.discount_layout);
        discountLabel = footerView.findViewById(R.id.discount_label);
        deliveryLayout = footerView.findViewById(R.id.delivery_layout);
        subTotalTV = footerView.findViewById(R.id.subTotalTypeTV);
        estimation_text_view = footerView.findViewById(R.id.estimation_text_view);
        subTotalTitleTV = footerView.findViewById(R.id.subTotalTitleTV);
        taxTitleTV = footerView.findViewById(R.id.taxTitleTV);
        taxTV = footerView.findViewById(R.id.taxTypeTV);
        weightTitleTV = footerView.findViewById(R.id.weightTitleTV);
        weightTV = footerView.findViewById(R.id.weightTV);
        handlingTitleTV = footerView.findViewById(R.id.handlingTitleTV);
        handlingTV = footerView.findViewById(R.id.handlingTV);
        deliveryTitleTV = footerView.findViewById(R.id.deliveryTitleTV);
        deliveryTV = footerView.findViewById(R.id.deliveryTypeTV);
        deliveryTextValue = footerView.findViewById(R.id.delivery_text_value);
        deliveryCheckBox = footerView.findViewById(R.id.delivery_required_check_box);
        deliveryCheckBoxTV = footerView.findViewById(R.id.delivery_text_view);
        couponApplyTV = footerView.findViewById(R.id.tv_apply);
        couponMsgTV = footerView.findViewById(R.id.couponsucessTV);
        couponCodeET = footerView.findViewById(R.id.ev_coupon);
        couponApplyBTN = footerView.findViewById(R.id.btn_apply);
        couponLayout = footerView.findViewById(R.id.coupon_layout_view);
        // Only pre-checks the box when isExpress is set. No listener is attached yet, so
        // deliveryType is not changed here.
        if (isExpress) {
            deliveryCheckBox.setChecked(true);
        }

        deliveryCheckBoxTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryCheckBoxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryCheckBoxTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        deliveryTextValue.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTextValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTextValue.getTypeface(), (int) (deviceHeight * 0.03f)));

        settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
        settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(settingTypeTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        settingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        // This label gets a smaller target of 2.8 percent of screen height, and it is measured
        // with settingTypeTV's typeface.
        settingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(settingTypeTV.getTypeface(), (int) (deviceHeight * 0.028f)));

        handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTitleTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        handlingTV.setTypeface(TypefaceUtil.getTypeFace());
        handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        grandTotalTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        grandTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalTextView.getTypeface(), (int) (deviceHeight * 0.03f)));

        discountTextView.setTypeface(TypefaceUtil.getTypeFace());
        discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountTextView.getTypeface(), (int) (deviceHeight * 0.03f)));

        discountLabel.setTypeface(TypefaceUtil.getTypeFace());
        discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountLabel.getTypeface(), (int) (deviceHeight * 0.03f)));

        subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        // The estimate line is sized at 2.5 percent of screen height before it is made bold.
        estimation_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(estimation_text_view.getTypeface(), (int) (deviceHeight * 0.025f)));
        estimation_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);


        subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTitleTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTitleTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        taxTV.setTypeface(TypefaceUtil.getTypeFace());
        taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTitleTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        weightTV.setTypeface(TypefaceUtil.getTypeFace());
        weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTitleTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalLabel.getTypeface(), (int) (deviceHeight * 0.03f)));

        couponApplyTV.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        couponApplyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponApplyTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        couponMsgTV.setTypeface(TypefaceUtil.getTypeFace());
        couponMsgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponMsgTV.getTypeface(), (int) (deviceHeight * 0.03f)));

        couponCodeET.setTypeface(TypefaceUtil.getTypeFace());
        couponCodeET.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponCodeET.getTypeface(), (int) (deviceHeight * 0.03f)));
        // Any edit to the code resets the field to its normal background and hides the message, so
        // an error shown by the Apply button disappears as soon as the user types. This also fires
        // when calculationAfterRemoveCoupon clears a non-empty field.
        couponCodeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon);
                couponMsgTV.setTextColor(getResources().getColor(R.color.gray));
                couponMsgTV.setVisibility(View.GONE);
            }
        });

        couponApplyBTN.setTypeface(TypefaceUtil.getTypeFace());
        couponApplyBTN.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponApplyBTN.getTypeface(), (int) (deviceHeight * 0.025f)));
        // Apply runs applyCouponListner, which validates the code before callCouponApi is reached.
        couponApplyBTN.setOnClickListener(applyCouponListner);

        // Unlike the two bottom buttons, the Apply button gets its own drawable filled and stroked
        // in the navigation bar colour.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setStroke(2, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        bgShape.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));

        couponApplyBTN.setBackgroundDrawable(bgShape);
        couponApplyBTN.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // Starting height of 16 percent of screen height, placed above the bottom buttons.
        // handleCoupon later replaces these params with 55 or 40 percent once the verify reply
        // says whether coupons are enabled.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.16f));
        lp.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
        deliveryLayout.setLayoutParams(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1010 is the request code callCouponApi uses when it sends the user to LoginActivity. A
        // successful login retries the same coupon code.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            callCouponApi();
        }
    }

    private void callCouponApi() {
        // Needs a verify reply whose store settings include a minimum cart value. If any of the
        // three levels is null, the order_error dialog is shown and no request is sent.
        if (verifiedDataModel != null) {
            if (verifiedDataModel.getEstoreSettings() != null) {
                if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
                    // Sends the category of every line, the current EstoreUtils subtotal as text,
                    // the typed code, the saved user email and the module relation id. The reply
                    // is handled by the anonymous callback below.
                    ApiClient.RestaurantManagement.getCouponCode(ShoppingCartActivity.this, genericProgressDialog,
                            ApiParameters.getCouponMap(ShoppingCartActivity.this, true, getCategoryIds(), String.valueOf(EstoreUtils.getSubTotalAmount()),
                                    couponCodeET.getText().toString(), SavedPreferences.getInstance()
                                            .getUserEmail(), GlobalSingleton.currentlyRelationId),
                            new ApiInterface.OnComplete() {
                                @Override
                                public void onSuccess(Object response) {
                                    if (response instanceof FoodCouponModel) {
                                        couponModel = (FoodCouponModel) response;
                                        // Status "1" accepts the coupon. Other status values apart
                                        // from "0" leave the screen unchanged.
                                        if (couponModel.getStatus().equalsIgnoreCase("1")) {
                                            // Locks the field and the button so a second code
                                            // cannot be applied on top of this one;
                                            // calculationAfterRemoveCoupon unlocks them.
                                            couponCodeET.setEnabled(false);
                                            couponApplyBTN.setEnabled(false);
                                            // Runs before setDiscountItemViews, which reads the
                                            // discount that calculateDiscount stores in
                                            // EstoreUtils.
                                            calculateDiscount();
                                            couponMsgTV.setVisibility(View.VISIBLE);
                                            couponMsgTV.setTextColor(getResources().getColor(R.color.gray));
                                            // couponMsgTV was made visible just above.
                                            // setRemoveCouponView only attaches its clickable
                                            // remove span while the message is visible, so this
                                            // order is required.
                                            setDiscountItemViews();
                                            setRemoveCouponView();

                                        } else if (couponModel.getStatus().equalsIgnoreCase("0")) {
                                            // The server's error text is matched exactly, ignoring
                                            // case. If that wording changes, the user sees it as a
                                            // plain red error instead of being sent to log in.
                                            if (couponModel.getError().equalsIgnoreCase("Please register/login to avail this coupon discount.")) {
                                                Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                                                intent.putExtra("from_estore",true);
                                                // Uses request code 1010, so onActivityResult can
                                                // retry the coupon after a successful login.
                                                startActivityForResult(intent, 1010);
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                            } else {
                                                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon_red);
                                                couponMsgTV.setVisibility(View.VISIBLE);
                                                couponMsgTV.setTextColor(getResources().getColor(R.color.red));
                                                couponMsgTV.setText(couponModel.getError());
                                            }
                                        }

                                    }
                                }

                                @Override
                                public void onError(RestError error) {
                                    ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false,
                                            getString(R.string.order_error));
                                }
                            });

                } else {
                    ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false,
                            getString(R.string.order_error));
                }

            } else {
                ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false,
                        getString(R.string.order_error));
            }

        } else {
            ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false,
                    getString(R.string.order_error));
        }
    }

    private void setRemoveCouponView() {
        // The message must contain a '.' with text after it: regx[1] is the part after the first
        // period, and the clickable span runs from the start of that part to the end of the
        // string.
        String text = getResources().getString(R.string.coupon_sucess_msg);
        String[] regx = text.split("\\.");
        SpannableString ss = new SpannableString(text);
        // Only attaches the span when the message is visible. Otherwise the text is set without
        // any clickable part.
        if (couponMsgTV.getVisibility() == View.VISIBLE) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    removeCoupon();
                }
            };
            // Example: for "Applied. Remove", regx[1] is " Remove", which starts at index 8, so
            // the span covers characters 8 to 15 and tapping them calls removeCoupon.
            ss.setSpan(clickableSpan, text.indexOf(regx[1]), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        couponMsgTV.setText(ss);
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan.
        couponMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void removeCoupon() {
        // Called from onResume, both updateCart overloads and the remove span. Each of these
        // resets the discount before the footer is redrawn.
        calculationAfterRemoveCoupon();
        discountLayout.setVisibility(View.GONE);
    }

    private void calculationAfterRemoveCoupon() {
        couponApplyBTN.setEnabled(true);
        couponCodeET.setEnabled(true);

        // Skips setText on an empty field, which would otherwise fire the TextWatcher for no
        // change.
        if (!TextUtils.isEmpty(couponCodeET.getText())) {
            couponCodeET.setText("");
        }

        // This raw value is overwritten with the formatted subtotal by the handleSettings call
        // below.
        subTotalTV.setText(String.valueOf(EstoreUtils.getSubTotalAmount()));
        discountValue = 0;
        // Totals read from EstoreUtils no longer subtract the discount after this call.
        EstoreUtils.setDiscountAmount(discountValue);
        couponMsgTV.setVisibility(View.GONE);
        handleSettings();
    }

    /**
     * Set Discount Item Views
     */
    private void setDiscountItemViews() {
        // Shown as "(currency) -amount". For example, an IDR discount of 12.75 appears as -12,
        // because the (int) cast drops the fraction.
        discountLayout.setVisibility(View.VISIBLE);
        discountLabel.setText(getResources().getString(R.string.discount) + " :");
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            discountTextView.setText("(" + globalSingleton.getCurrency() + ") -"
                    + formatter.format(EstoreUtils.getDiscountAmount()), TextView.BufferType.SPANNABLE);
        } else {
            // Example: with currency IDR and a stored discount of 12.75, the row reads "(IDR)
            // -12".
            discountTextView.setText("(" + globalSingleton.getCurrency() + ") -"
                    + (int) EstoreUtils.getDiscountAmount(), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Calculate Discount on Coupon Applied
     */
    private void calculateDiscount() {
        // Does nothing when the reply lacks info or a discount type, so discountValue keeps its
        // previous value, which is 0 after removeCoupon.
        if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null) {
            // Type "0" is a flat amount and type "1" is a percentage of the EstoreUtils subtotal.
            // Any other type leaves discountValue unchanged. A ParseException in either branch is
            // printed and also leaves the value as it was.
            if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                try {
                    discountValue = Utility.parseDecimal(couponModel.getInfo().getDiscountAmount());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                // Example: a subtotal of 200 with a discount amount of "15" gives 200 * 15 / 100 =
                // 30.
                try {
                    discountValue = (EstoreUtils.getSubTotalAmount() *
                            (Utility.parseDecimal(couponModel.getInfo().getDiscountAmount())) / 100);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Caps the discount: with the 30 above and a max discount of "25", discountValue
                // becomes 25. A null cap leaves the value uncapped.
                if (couponModel.getInfo().getMaxDiscountAvailable() != null) {
                    if (Utility.parseDecimal(couponModel.getInfo().getMaxDiscountAvailable()) < discountValue) {
                        discountValue = Utility.parseDecimal(couponModel.getInfo().getMaxDiscountAvailable());
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Stores the discount and the coupon id in EstoreUtils, where the totals and later
            // screens read them.
            EstoreUtils.setDiscountAmount(discountValue);
            EstoreUtils.setCouponCode(couponModel.getInfo().getCouponId());
            // Continuing the example, 200 - 25 gives a discounted subtotal of 175.
            discountedSubTotal = EstoreUtils.getSubTotalAmount() - (discountValue);
            try {
                // With a minimum cart value of 180, 175 falls below it and canCheckOut becomes
                // false. This reads verifiedDataModel without a null check; callCouponApi has
                // already checked it.
                if ((discountedSubTotal < Utility.parseDecimal(verifiedDataModel
                        .getEstoreSettings().getMinimumCartValue()))) {
                    canCheckOut = false;
                } else {
                    canCheckOut = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            handleSettings();
        }
    }

    /**
     * Collects the category id of every selected shopping cart item
     */
    private ArrayList<String> getCategoryIds() {
        // One category id per cart line, in list order, with duplicates kept, so two lines of the
        // same category send that id twice.
        ArrayList<String> category = new ArrayList<>();
        for (EstoreProductModel shoppingCartModel : CreateAppApplication.selected_cart_list) {
            category.add(shoppingCartModel.getProductCategory());
        }
        return category;
    }

    private void handleCoupon() {
        // A verify reply with coupons enabled shows the coupon row and gives deliveryLayout 55
        // percent of screen height below it. Otherwise, including a null reply, the row is hidden
        // and the layout gets 40 percent below emptyview.
        if (verifiedDataModel != null && verifiedDataModel.isCoupon()) {
            couponLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.55f));
            lp.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
            lp.addRule(RelativeLayout.BELOW, R.id.coupon_layout_view);
            deliveryLayout.setLayoutParams(lp);
        } else {
            couponLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.4f));
            lp.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
            lp.addRule(RelativeLayout.BELOW, R.id.emptyview);
            deliveryLayout.setLayoutParams(lp);
        }
    }

    private void verifyDataApi() {
        // Builds the verify-items request for every line of
        // CreateAppApplication.selected_cart_list. The user id may be empty for a guest.
        AddCartRequest.SendDataToCart sendDataToCart = new AddCartRequest.SendDataToCart();
        ArrayList<AddCartRequest.SendDataToCart.SelectedVariant> variantList = new ArrayList<>();
        sendDataToCart.setApplication_id(GlobalSingleton.getInstance().getAppConfigModel().getApplicationId());
        sendDataToCart.setUser_id(ApiParameters.getAppUserId(this));
        sendDataToCart.setModule_relation_id(GlobalSingleton.currentlyRelationId);
        ArrayList<EstoreProductModel> shoppingCartModelList = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < shoppingCartModelList.size(); i++) {
            // A line with a variant id sends it, and a line without one sends an empty variant id.
            // Both send the selected quantity as text. An exception while building a variant entry
            // drops only that line.
            if ((shoppingCartModelList.get(i).getSelectedVariantID()) != null) {
                try {
                    AddCartRequest.SendDataToCart.SelectedVariant selectedVariant = new AddCartRequest.SendDataToCart.SelectedVariant();
                    selectedVariant.setProduct_id(String.valueOf(shoppingCartModelList.get(i).getProductId()));
                    selectedVariant.setProduct_variant_id(shoppingCartModelList.get(i).getSelectedVariantID());
                    selectedVariant.setQuantity(String.valueOf(shoppingCartModelList.get(i).getSelectedQuantity()));
                    variantList.add(selectedVariant);
                } catch (Exception w) {
                    w.printStackTrace();
                }
            } else {
                AddCartRequest.SendDataToCart.SelectedVariant selectedVariant = new AddCartRequest.SendDataToCart.SelectedVariant();
                selectedVariant.setProduct_id(String.valueOf(shoppingCartModelList.get(i).getProductId()));
                selectedVariant.setProduct_variant_id("");
                selectedVariant.setQuantity(String.valueOf(shoppingCartModelList.get(i).getSelectedQuantity()));
                variantList.add(selectedVariant);
            }
            // Sets the same list on every pass, so the request ends up with all entries. For an
            // empty cart this is never called.
            sendDataToCart.setVariants(variantList);
        }
        // Passes this activity as the callback, so the reply reaches onSuccess (verify branch) or
        // onError.
        ApiClient.ModuleManagement.getEstoreVerifyItems(this, genericProgressDialog, sendDataToCart, this);
    }

    /**
     * Calculate Total amount of selected shoppping cart items along with the delivery charges
     */
    public void updateTotalAmountView() {
        // Both views are looked up on each call. delivery_layout is the same footer view that
        // deliveryLayout holds.
        RelativeLayout emptyCartLayout = findViewById(R.id.empty_cart_layout);
        ConstraintLayout delieveryLayout = findViewById(R.id.delivery_layout);
        // An empty cart shows the empty layout and hides the checkout button and the totals. A
        // non-empty cart only redraws the totals through handleSettings and does not change the
        // visibility of those views.
        if (CreateAppApplication.selected_cart_list.isEmpty()) {
            emptyCartLayout.setVisibility(View.VISIBLE);
            checkoutButton.setVisibility(View.GONE);
            delieveryLayout.setVisibility(View.GONE);
        } else {
            handleSettings();
        }
    }

    /**
     * Rebuilds the footer from shared state: the static shipping settings in
     * EstoreCategoryListActivity, the EstoreUtils totals, weightPrice and the express checkbox. It
     * runs in three stages: refresh the weight charge, set the delivery rows and grand total for
     * the shipping mode, then set the free-shipping banner, subtotal and tax rows. Besides views,
     * it changes weightPrice, TOTAL_WEIGHT, the checkbox state when Isdelivery is set, and the
     * checkbox listener. The footer views must already exist.
     */
    public void handleSettings() {

        // weightOverList stays null until CalculateWeight has built brackets, so the weight charge
        // is only recomputed after a country has been picked under weight-based shipping. This
        // keeps it current as lines are added or removed.
        if (weightOverList != null) {
            // A total weight of 0 or less means no weight charge at all, instead of looking up the
            // lowest bracket.
            EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();
            if (EstoreCategoryListActivity.TOTAL_WEIGHT > 0) {
                weightPrice = sortAndCalculateWeight(weightOverList, map);
            } else {
                weightPrice = 0;
            }
        }

        // IS_FREE of 0 means the store has no free-shipping threshold, and this switch sets
        // delivery and the grand total by SHIPPING_TYPE alone. The branch below handles a non-zero
        // IS_FREE.
        if (EstoreCategoryListActivity.IS_FREE == 0) {
            // The numbers passed to EstoreUtils.getCartTotal and getProductDeliveryTotal select
            // how delivery is counted: express selection uses 3, other per-product delivery uses
            // 2, and the flat-price and free modes use 1.
            switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                case NO_DELIVERY:
                    // Per-product mode. Together, this branch and the two else-if branches below
                    // cover every sign of the normal (2) and express (3) delivery totals: express
                    // above zero, both zero or less, or normal only.
                    if (EstoreUtils.getProductDeliveryTotal(3) > 0) {
                        // The express checkbox and its price are only offered when the cart's
                        // express charges add up to more than zero.
                        if (EstoreUtils.getExpressDeliveryChargesTotal() > 0) {
                            deliveryCheckBox.setVisibility(View.VISIBLE);
                            deliveryCheckBoxTV.setVisibility(View.VISIBLE);
                            deliveryTextValue.setVisibility(View.VISIBLE);
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getExpressDeliveryChargesTotal()), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getExpressDeliveryChargesTotal(), TextView.BufferType.SPANNABLE);
                            }

                        } else {
                            deliveryCheckBox.setVisibility(View.GONE);
                            deliveryCheckBoxTV.setVisibility(View.GONE);
                            deliveryTextValue.setVisibility(View.GONE);
                        }

                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        // The box is checked here before this call's listener is attached, so only
                        // a listener left by an earlier call would react to it.
                        if (Isdelivery) {
                            deliveryCheckBox.setChecked(true);
                        }
                        // A checked box with isExpress set shows the express totals (3), and with
                        // isExpress clear shows the normal totals (2). An unchecked box always
                        // shows the normal totals.
                        if (deliveryCheckBox.isChecked()) {
                            if (!isExpress) {
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);
                                } else {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);
                                }
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }

                            if (isExpress) {

                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));

                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(3)), TextView.BufferType.SPANNABLE);
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(3)), TextView.BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(3), TextView.BufferType.SPANNABLE);
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(3), TextView.BufferType.SPANNABLE);

                                }

                            }

                        } else {
                            deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);
                            } else {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);
                            }

                        }

                        //checkbox click
                        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            // setOnCheckedChangeListener keeps one listener, so each
                            // handleSettings call replaces the previous one. A toggle updates
                            // deliveryType, isExpress and the two amounts directly, without
                            // running handleSettings again.
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // "express" reaches CheckoutActivity1 as the deliveryType
                                    // extra, together with isExpress.
                                    deliveryType = "express";
                                    isExpress = true;
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(3)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(3)), TextView.BufferType.SPANNABLE);
                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(3), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(3), TextView.BufferType.SPANNABLE);
                                    }

                                } else {
                                    deliveryType = "normal";
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);
                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);
                                    }
                                    // Cleared after the normal totals are shown. The adapter below
                                    // then gets the new flag so the rows can redraw for it.
                                    isExpress = false;
                                }
                                // Tells the adapter whether express delivery is chosen and redraws
                                // the rows.
                                shoppingCartAdapter.setIsExpress(isExpress);
                                shoppingCartAdapter.notifyDataSetChanged();

                            }
                        });
                    } else if (EstoreUtils.getProductDeliveryTotal(2) <= 0 &&
                            EstoreUtils.getProductDeliveryTotal(3) <= 0) {
                        // Neither delivery total is above zero, so the delivery rows and checkbox
                        // are hidden and the grand total uses the normal count.
                        deliveryCheckBox.setVisibility(View.GONE);
                        deliveryCheckBoxTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                        }
                    } else if (EstoreUtils.getProductDeliveryTotal(2) > 0 &&
                            EstoreUtils.getProductDeliveryTotal(3) <= 0) {
                        // Only normal delivery costs something: the checkbox is hidden, and the
                        // delivery row and grand total use the normal count.
                        deliveryCheckBox.setVisibility(View.GONE);
                        deliveryCheckBoxTV.setVisibility(View.GONE);
                        deliveryTextValue.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);
                        }

                        deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                    }


                    break;
                case NORMAL_DELIVERY:
                    // Flat-rate mode. The delivery row shows SHIPPING_PRICE from the verify reply,
                    // and the grand total uses count 1. The checkbox is made INVISIBLE, so it
                    // keeps its space in the layout.
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.VISIBLE);
                    deliveryTV.setVisibility(View.VISIBLE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                    }
                    deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                    // For example, a SHIPPING_PRICE of 4.5 shows as "(IDR) 4" under IDR, or
                    // through the formatter for other currencies.
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                    } else {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreCategoryListActivity.SHIPPING_PRICE, TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);
                    }
                    break;
                // Weight-based mode (SHIPPING_TYPE 3). The delivery row shows weightPrice and the
                // handling row shows HANDLING_FEE, while the weight row stays hidden.
                case EXPRESS_DELIVERY:
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.VISIBLE);
                    deliveryTV.setVisibility(View.VISIBLE);
                    weightTitleTV.setVisibility(View.GONE);
                    weightTV.setVisibility(View.GONE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.VISIBLE);
                        handlingTV.setVisibility(View.VISIBLE);
                    }
                    deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                    // Refreshes the shared total weight, which the next weight lookup uses.
                    EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();

                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.HANDLING_FEE), TextView.BufferType.SPANNABLE);
                        // Example: a cart total of 100 with a handling fee of 5 and a weight
                        // charge of 12 shows a grand total of 117.
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(2) + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                    } else {
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, TextView.BufferType.SPANNABLE);
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) EstoreCategoryListActivity.HANDLING_FEE, TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (EstoreUtils.getCartTotal(2) + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                    }
                    break;
                // Free mode hides every delivery, handling and weight row, and the grand total
                // uses count 1.
                case FREE_DELIVERY:
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                    }
                    weightTitleTV.setVisibility(View.GONE);
                    weightTV.setVisibility(View.GONE);
                    deliveryTitleTV.setVisibility(View.GONE);
                    deliveryTV.setVisibility(View.GONE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                    } else {
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);
                    }
                    break;
            }

        } else if (EstoreCategoryListActivity.IS_FREE != 0) {
            // A store with a threshold charges nothing for delivery once the discounted subtotal
            // from EstoreUtils reaches MINIMUM_CART_VALUE. For example, a discounted subtotal of
            // 45 against a minimum of 50 falls to the else branch and pays delivery.
            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                deliveryCheckBox.setVisibility(View.INVISIBLE);
                deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                deliveryTextValue.setVisibility(View.INVISIBLE);
                deliveryTitleTV.setVisibility(View.GONE);
                deliveryTV.setVisibility(View.GONE);
                if (handlingTitleTV != null && handlingTV != null) {
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }
                weightTitleTV.setVisibility(View.GONE);
                weightTV.setVisibility(View.GONE);
                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));

                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                            + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                            + formatter.format(EstoreUtils.getProductDeliveryTotal(1)), TextView.BufferType.SPANNABLE);
                } else {
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                            + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                            + (int) EstoreUtils.getProductDeliveryTotal(1), TextView.BufferType.SPANNABLE);
                }

            } else {
                // Below the threshold the delivery rows are made visible first, then the same
                // shipping modes as above apply. FREE_DELIVERY hides them again.
                deliveryTitleTV.setVisibility(View.VISIBLE);
                deliveryTV.setVisibility(View.VISIBLE);
                switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                    case NO_DELIVERY:
                        // Unlike the no-threshold branch, the per-product mode here has no outer
                        // check on the express total. The checkbox depends only on the express
                        // charges total being above zero.
                        if (EstoreUtils.getExpressDeliveryChargesTotal() > 0) {
                            deliveryCheckBox.setVisibility(View.VISIBLE);
                            deliveryCheckBoxTV.setVisibility(View.VISIBLE);
                            deliveryTextValue.setVisibility(View.VISIBLE);
                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getExpressDeliveryChargesTotal()), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getExpressDeliveryChargesTotal(), TextView.BufferType.SPANNABLE);
                            }
                        } else {
                            deliveryCheckBox.setVisibility(View.GONE);
                            deliveryCheckBoxTV.setVisibility(View.GONE);
                            deliveryTextValue.setVisibility(View.GONE);
                        }
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        if (Isdelivery) {
                            deliveryCheckBox.setChecked(true);
                        }
                        if (deliveryCheckBox.isChecked()) {
                            if (!isExpress) {
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);
                                } else {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);
                                }

                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }

                            if (isExpress) {

                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getCartTotal(3)), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + formatter.format(EstoreUtils.getProductDeliveryTotal(3)), TextView.BufferType.SPANNABLE);
                                } else {
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getCartTotal(3), TextView.BufferType.SPANNABLE);
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + (int) EstoreUtils.getProductDeliveryTotal(3), TextView.BufferType.SPANNABLE);

                                }

                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }

                        } else {

                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);
                            } else {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                        + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);
                            }
                            deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                        }

                        //checkbox click
                        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    deliveryType = "express";
                                    isExpress = true;
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(3)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(3)), TextView.BufferType.SPANNABLE);

                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(3), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(3), TextView.BufferType.SPANNABLE);

                                    }

                                } else {
                                    deliveryType = "normal";
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));

                                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getCartTotal(2)), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + formatter.format(EstoreUtils.getProductDeliveryTotal(2)), TextView.BufferType.SPANNABLE);

                                    } else {
                                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getCartTotal(2), TextView.BufferType.SPANNABLE);
                                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + (int) EstoreUtils.getProductDeliveryTotal(2), TextView.BufferType.SPANNABLE);

                                    }

                                    isExpress = false;
                                }
                                shoppingCartAdapter.setIsExpress(isExpress);
                                shoppingCartAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    // Same flat-rate display as the no-threshold branch. The delivery rows were
                    // already made visible above.
                    case NORMAL_DELIVERY:
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                        } else {
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreCategoryListActivity.SHIPPING_PRICE, TextView.BufferType.SPANNABLE);
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);
                        }
                        break;
                    // Same weight-based display as the no-threshold branch: the grand total is
                    // getCartTotal(2) plus HANDLING_FEE plus weightPrice.
                    case EXPRESS_DELIVERY:
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        weightTitleTV.setVisibility(View.GONE);
                        weightTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                        }
                        deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                        EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();

                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " +
                                    formatter.format(EstoreCategoryListActivity.HANDLING_FEE), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(2) + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                        } else {
                            handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " +
                                    (int) EstoreCategoryListActivity.HANDLING_FEE, TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, TextView.BufferType.SPANNABLE);
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (EstoreUtils.getCartTotal(2) + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                        }

                        break;
                    // Hides the delivery rows made visible just above, and the grand total uses
                    // count 1.
                    case FREE_DELIVERY:
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        weightTitleTV.setVisibility(View.GONE);
                        weightTV.setVisibility(View.GONE);
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + formatter.format(EstoreUtils.getCartTotal(1)), TextView.BufferType.SPANNABLE);
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") "
                                    + (int) EstoreUtils.getCartTotal(1), TextView.BufferType.SPANNABLE);
                        }

                        break;
                }
            }

        }

        // The banner compares the plain subtotal from EstoreUtils with MINIMUM_CART_VALUE, while
        // the threshold check above uses the discounted subtotal.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == FREE_DELIVERY) {
            settingTitleTV.setVisibility(View.GONE);
            settingTypeTV.setVisibility(View.GONE);

        } else if (EstoreCategoryListActivity.IS_FREE != 0) {
            // At or above the minimum the banner reads free shipping in green.
            if (EstoreUtils.getSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                settingTitleTV.setTextColor(getResources().getColor(R.color.estore_green));
                settingTitleTV.setVisibility(View.VISIBLE);
                settingTypeTV.setVisibility(View.VISIBLE);
                settingTitleTV.setText(getString(R.string.free));
                settingTypeTV.setText(getString(R.string.shipping));

            } else {
                settingTitleTV.setTextColor(getResources().getColor(R.color.estore_green));
                settingTitleTV.setVisibility(View.VISIBLE);
                settingTypeTV.setVisibility(View.GONE);
                // Example: a minimum of 50 and a subtotal of 42.5 give 7.5, shown as "spend IDR 7
                // more" under IDR because of the (int) cast, or through the formatter for other
                // currencies.
                Double amountToMinimum = (EstoreCategoryListActivity.MINIMUM_CART_VALUE - EstoreUtils.getSubTotalAmount());
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    settingTitleTV.setText(getString(R.string.spend) + " " +
                            globalSingleton.getCurrency() + " " + formatter.format((amountToMinimum)) +
                            " " + getString(R.string.more_to_get_free_shiping));
                } else {
                    settingTitleTV.setText(getString(R.string.spend) + " " +
                            globalSingleton.getCurrency() + " " + ((int) (double) (amountToMinimum)) +
                            " " + getString(R.string.more_to_get_free_shiping));
                }
            }
        } else {
            settingTitleTV.setVisibility(View.GONE);
            settingTypeTV.setVisibility(View.GONE);
        }

        // Replaces the raw value that calculationAfterRemoveCoupon wrote with the formatted
        // subtotal.
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") "
                    + formatter.format(EstoreUtils.getSubTotalAmount()), TextView.BufferType.SPANNABLE);
        } else {
            subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") "
                    + (int) EstoreUtils.getSubTotalAmount(), TextView.BufferType.SPANNABLE);
        }

        // The tax rows appear only when EstoreUtils reports taxes above zero.
        if (EstoreUtils.getTotalTaxes() > 0) {
            taxTitleTV.setVisibility(View.VISIBLE);
            // TAX_PERCENTAGE is a double joined into the label, so a rate of 7 prints as "7.0%:".
            taxTitleTV.setText(getString(R.string.gst_estore) + " " + EstoreCategoryListActivity.TAX_PERCENTAGE + "" + "%" + ":");
            taxTV.setVisibility(View.VISIBLE);
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                taxTV.setText(" (" + globalSingleton.getCurrency() + ") "
                        + formatter.format(EstoreUtils.getTotalTaxes()), TextView.BufferType.SPANNABLE);
            } else {
                taxTV.setText(" (" + globalSingleton.getCurrency() + ") "
                        + (int) EstoreUtils.getTotalTaxes(), TextView.BufferType.SPANNABLE);
            }

        } else {
            taxTitleTV.setVisibility(View.GONE);
            taxTV.setVisibility(View.GONE);
        }
    }

    /**
     * Each call adds a new watcher on bottomButtonLayout. While the soft keyboard is open, the
     * totals block and the bottom buttons are hidden, and closing the keyboard shows both again.
     */
    public void handleKeyboard() {
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(bottomButtonLayout);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // Hidden with GONE, so the list gets their space while the keyboard is up, and the
                // adapter redraws the rows.
                deliveryLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                shoppingCartAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSoftKeyboardClosed() {
                deliveryLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. continue_shopping_listener may already have
        // unregistered the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        // Saves the express choice to the application before closing, so the next cart screen
        // starts with the same checkbox state. super.onBackPressed is not called; finish() closes
        // the screen instead.
        CreateAppApplication.isExpress = isExpress;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    public void continue_shopping_listener(View view) {
        // Hides the keypad and logs the continue-shopping event through MixPanelAnalytics before
        // leaving.
        Utility.hideSoftKeypad(this);
        final String currentDateAndTime = MixPanelAnalytics.getCurrentDate();
        MixPanelAnalytics.submitContinueShoppingData(getString(R.string.app_name), currentDateAndTime, true, null);
        // When EstoreUtils holds a product detail, the flow returns toward that product. The
        // coupon id is copied into EstoreUtils first so it carries over, and this path does not
        // write isExpress back as onBackPressed does.
        if (EstoreUtils.productDetail != null) {
            if (couponModel != null && couponModel.getInfo() != null) {
                EstoreUtils.setCouponCode(couponModel.getInfo().getCouponId());
            }
            // Unregistered here as well as in onDestroy, so a "clear_estore" broadcast sent while
            // the screen is finishing is not handled.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            // Starts ProductDescriptionActivity only when it has no product detail set. Otherwise
            // finishing this screen is expected to reveal it.
            if (ProductDescriptionActivity.getProductDetail() == null) {
                Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
                ProductDescriptionActivity.setProductDetailModel(EstoreUtils.productDetail);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            // With no product detail this behaves like the back key, including saving isExpress.
            onBackPressed();
        }

    }

    public void checkout_listener(View view) {
        // A country index of 0 or more, as stored by the spinner listener, is required before
        // checkout. Otherwise the spinner shows countryRequired and takes focus.
        if (globalSingleton.getCountry() > -1) {
            isCheckoutClicked = true;
            String userId = ApiParameters.getAppUserId(this);
            // A signed-in user's cart is reloaded from the server first, and refreshItemListApi
            // then calls verifyDataApi. A guest's cart is verified directly. Both paths end in
            // onSuccess, where isCheckoutClicked starts the checkout checks. If the reloaded
            // server cart is empty, no verify request is sent and the flag stays set for the next
            // verify reply.
            if (!TextUtils.isEmpty(userId)) {
                refreshItemListApi(isCheckoutClicked);
            } else {
                verifyDataApi();
            }
        } else {
            s_country_spinner.setError(getString(R.string.countryRequired));
            s_country_spinner.requestFocus();
        }
    }

    private void checkout() {
        // Same checks as onSuccess's checkout path, without the price-change step. It needs
        // verifiedDataModel to be set, because setCheckoutStatus reads it without a check.
        setCheckoutStatus();
        if (getCheckoutStatus() && getQuantityCheckoutStatus()) {
            Intent intent = new Intent(getApplicationContext(), CheckoutActivity1.class);
            intent.putExtra("address", CreateAppApplication.delivery_address);
            intent.putExtra("deliveryType", deliveryType);
            intent.putExtra("isExpress", isExpress);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            SnackBar snackBar = new SnackBar(ShoppingCartActivity.this, getString(R.string.qty_error)
                    , getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            snackBar.setDismissTimer(8000);
            snackBar.show();
        }
    }

    public void updateCart(int position, boolean success) {
        // Stored for removeItemFromServer's callback, which removes the row at this field's value.
        mPosition = position;
        // true removes the line on the server first and drops it locally in the callback. false
        // drops it locally at once.
        if (success) {
            removeItemFromServer(position);
        } else {
            removeItemFromCart(position);
        }
        // On the server path this runs before the response arrives, so the totals are redrawn now
        // and again in the callback.
        updateTotalAmountView();
        // Any coupon is dropped on every cart change, because its discount was worked out from the
        // old subtotal.
        removeCoupon();
    }

    public void updateCart(int position) {
        // Only redraws the totals and drops the coupon. The list itself is not changed here.
        mPosition = position;
        updateTotalAmountView();
        removeCoupon();
    }

    private void removeItemFromServer(final int position) {
        // Reads the cart id of the line at position when the request is sent. The response then
        // removes the row at mPosition.
        ApiClient.ModuleManagement.removeCartItem(this, genericProgressDialog, CreateAppApplication.selected_cart_list.get(position).getCartId(),
                ApiParameters.getAppId(this), ApiParameters.getAppUserId(this),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        // mPosition may have been changed by another updateCart call while the
                        // request was in flight.
                        removeItemFromCart(mPosition);
                        updateTotalAmountView();
                        shoppingCartAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(ShoppingCartActivity.this);
                    }
                });
    }

    private void refreshItemListApi(final boolean checkout) {
        // Same rebuild of the server cart as updateItemsApi, with no progress dialog. Errors from
        // the request itself are ignored, and an exception during the rebuild shows the error
        // dialog.
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this),
                ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof GetCartResponse) {
                            try {
                                cartItemsList = ((GetCartResponse) response).getData();
                                if (cartItemsList != null) {
                                    cartItems = new ArrayList<>();
                                    for (int i = 0; i < cartItemsList.size(); i++) {
                                        cartItems.add(cartItemsList.get(i).getItems());
                                        cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                        cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                    }
                                    Utility.getFilteredList(cartItems);
                                } else {
                                    CreateAppApplication.selected_cart_list.clear();

                                }
                                // The adapter is created by verifyLocalData on the first verify
                                // reply. Before that it is null, and the resulting exception goes
                                // to the catch below.
                                shoppingCartAdapter.notifyDataSetChanged();
                                // Only the checkout path continues. A non-empty cart is verified
                                // again, and onSuccess then runs the checks because
                                // isCheckoutClicked is set.
                                if (checkout) {
                                    if (CreateAppApplication.selected_cart_list.size() > 0) {
                                        verifyDataApi();
                                    } else {
                                        // An empty server cart shows the empty-cart layout instead
                                        // of verifying.
                                        updateTotalAmountView();
                                    }
                                }


                            } catch (Exception c) {
                                ApiClient.showErrorDialog(ShoppingCartActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                    }
                });
    }

    private void removeItemFromCart(int position) {
        // A guest's cart is also stored in CartItemTable, so the line is deleted there. A
        // signed-in user's cart lives on the server instead.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            CartItemTable table;
            table = new CartItemTable();
            table.deleteItem(CreateAppApplication.selected_cart_list.get(position));
        }
        // The line's verify entry (same product and variant) is dropped so the checkout checks
        // ignore it. This runs before the list removal because it reads the item at position.
        // verifiedDataModel must already be set.
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {

            if (verifiedDataModel.getInfo().get(i).isEntryOf(CreateAppApplication.selected_cart_list.get(position))) {
                verifiedDataModel.getInfo().remove(i);
            }
        }
        // The analytics call reads the product name and price of the line before the line is
        // removed from the list below.
        final String currentDateAndTime = MixPanelAnalytics.getCurrentDate();
        MixPanelAnalytics.submitEStoreRemoveData(CreateAppApplication.selected_cart_list.get(position).getProductName(),
                getString(R.string.app_name), CreateAppApplication.selected_cart_list.get(position).getPrice(), currentDateAndTime, true, null);
        // Removing by position shifts the later lines down. The adapter is redrawn straight after.
        CreateAppApplication.selected_cart_list.remove(position);
        shoppingCartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object response) {
        // Hides the shared progress indicator as soon as any reply arrives. The verify branch also
        // dismisses the dialog after its first steps.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof EstoreVerifyItemsModel) {
            verifiedDataModel = (EstoreVerifyItemsModel) response;
            // Copies the server's data into the local lines and redraws the totals. That redraw
            // uses the static settings from the previous reply; they are refreshed just below and
            // the redraw is repeated at the end.
            updateDataFromServer();
            // Creates a new adapter for every verify reply, holding the new model.
            verifyLocalData();
            genericProgressDialog.dismiss();
            // Shows or hides the coupon row from this reply and resizes the totals block to match.
            handleCoupon();
            // The settings below fall back to 0 when missing; the payment method falls back to a
            // fixed default. A ParseException for the shipping price or minimum cart value keeps
            // the previous static value. Integer.parseInt on IS_FREE and Double.parseDouble on the
            // GST percentage throw NumberFormatException on malformed text, and nothing here
            // catches it.
            if (verifiedDataModel.getEstoreSettings().getShippingType() != null) {
                EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            } else {
                EstoreCategoryListActivity.SHIPPING_TYPE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
                PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            } else {
                // PaymentMethod is an inner class of EstoreVerifyItemsModel, so it needs an
                // enclosing instance to be created.
                PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                PAYMENT_METHOD.setIsPaypal("1");
                PAYMENT_METHOD.setIsCOD("0");
            }
            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
                // Utility.parseDecimal may throw ParseException; it is printed and SHIPPING_PRICE
                // keeps its previous value.
                try {
                    EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.SHIPPING_PRICE = 0;
            }

            if (verifiedDataModel.getEstoreSettings().getIsFree() != null) {
                // Only "0" means no free-shipping threshold to handleSettings; any other integer
                // turns it on.
                EstoreCategoryListActivity.IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
            } else {
                EstoreCategoryListActivity.IS_FREE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
                try {
                    EstoreCategoryListActivity.MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null) {
                // Parsed as a double, so the tax label shows a rate such as "7.0".
                EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            } else {
                EstoreCategoryListActivity.TAX_PERCENTAGE = 0;
            }
            // The currency from this reply controls whether amounts are formatted or shown as IDR
            // integers from the next redraw on.
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());
            // Only a checkout tap continues. The flag is reset first so later verify replies do
            // not open the checkout screen again.
            if (isCheckoutClicked) {
                isCheckoutClicked = false;
                // Both the availability check and the quantity check must pass before the checkout
                // screen opens.
                setCheckoutStatus();
                if (getCheckoutStatus() && getQuantityCheckoutStatus()) {
                    if (getPricesChangedStatus()) {
                        moveToCheckoutScreen();
                    } else {
                        // A non-cancelable yes/no dialog about changed prices. Yes opens the
                        // checkout screen and No only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingCartActivity.this);
                        builder.setMessage(getString(R.string.prices_changed));
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                moveToCheckoutScreen();
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } else {
                    // A line that is unavailable or short of stock shows the qty_error snackbar
                    // for 8000 ms. Its OK button does nothing beyond closing it.
                    SnackBar snackBar = new SnackBar(ShoppingCartActivity.this, getString(R.string.qty_error)
                            , getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    snackBar.setDismissTimer(8000);
                    snackBar.show();
                }
            }
            // Runs on every verify reply, with or without a checkout, so the list and the totals
            // reflect the new data and settings.
            shoppingCartAdapter.notifyDataSetChanged();
            updateTotalAmountView();
        } else if (response != null && response instanceof WeightShippingModel) {

            // Weight-shipping reply: it supplies the countries for the spinner, the per-country
            // weight rates and the default rates.
            WeightShippingModel.Info weightShippingModel = ((WeightShippingModel) response).getInfo();

            selectedCountryList = new ArrayList<>();

            selectedCountryList = weightShippingModel.getSelectedCountries();

            // Held as final locals so the spinner listener can pass them to CalculateWeight on
            // each pick.
            final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = weightShippingModel.getRateShipping();
            final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList = weightShippingModel.getDefaultShipping();

            if (selectedCountryList != null) {
                if (selectedCountryList.size() > 0) {
                    EstoreCountryAdapter estoreCountryAdapter = new EstoreCountryAdapter(ShoppingCartActivity.this,
                            selectedCountryList);
                    s_country_spinner.setAdapter(estoreCountryAdapter);
                    // SHIPPING_TYPE is read when a country is picked, not when the listener is
                    // attached, so a verify reply that arrives later still decides how the pick is
                    // priced.
                    s_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Only logs the picked code; the branches below do the work.
                            if (position != -1 && !selectedCountryList.isEmpty()) {
                                System.out.println("selected item " + selectedCountryList.get(position)
                                        .getCountryCode());
                            }

                            // shipping type 3 is charged by weight
                            if (EstoreCategoryListActivity.SHIPPING_TYPE == EXPRESS_DELIVERY) {
                                // Weight-based mode: a valid pick stores the index and code in the
                                // singleton and prices the weight off the main thread.
                                // CalculateWeight's onPostExecute then redraws the totals.
                                if (position > -1) {
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                    new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position).execute();
                                } else {
                                    // Position -1 clears the country and the weight charge, and
                                    // the totals are redrawn with no weight cost.
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode("");
                                    weightPrice = 0;
                                    handleSettings();
                                }
                            } else {
                                if (position > -1) {
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                    WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                    // In the other modes the country only sets
                                    // shippingcountryCode, here to the country's name, and the
                                    // weight charge stays 0.
                                    shippingcountryCode = selectedCountry.getCountryName();
                                } else {
                                    shippingcountryCode = "";
                                }
                                // weightPrice is reset for every mode other than weight-based;
                                // handleSettings reads it only in the weight-based mode.
                                weightPrice = 0;
                                handleSettings();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Restores the previously stored country once the spinner has its adapter,
                    // using the same +1 offset as onResume.
                    if (checkIfSelectedCountryAvailable()) {
                        if (globalSingleton.getCountry() != -1) {
                            s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
                        }
                    }
                }
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    private void moveToCheckoutScreen() {
        // Passes the saved delivery address, the delivery type and the express flag to
        // CheckoutActivity1.
        Intent intent = new Intent(getApplicationContext(), CheckoutActivity1.class);
        intent.putExtra("address", CreateAppApplication.delivery_address);
        intent.putExtra("deliveryType", deliveryType);
        intent.putExtra("isExpress", isExpress);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    public void onError(RestError error) {
        // Covers failures of both the verify request and the weight-shipping request. The dialog
        // is dismissed and nothing else changes.
        genericProgressDialog.dismiss();
    }

    private void verifyLocalData() {
        // Builds a fresh adapter with the current express flag and verify model, and attaches it
        // to the list.
        shoppingCartAdapter = new ShoppingCartAdapter(this, genericProgressDialog);
        shoppingCartAdapter.setIsExpress(isExpress);
        shoppingCartAdapter.setVerifyModel(verifiedDataModel);
        cartListView.setAdapter(shoppingCartAdapter);
        cartListView.setFadingEdgeLength(0);
        cartListView.setCacheColorHint(0);
        // Lets views inside the rows take focus before the list itself does, and allows list items
        // to hold focus.
        cartListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        cartListView.setItemsCanFocus(true);
        shoppingCartAdapter.notifyDataSetChanged();
    }

    private void setCheckoutStatus() {
        // checkoutStatus stays true only if every verify entry is available. The first unavailable
        // entry sets it to false and stops the loop. For example, [true, false, true] gives false
        // after the second entry.
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            if (verifiedDataModel.getInfo().get(i).getAvailable()) {
                checkoutStatus = true;
            } else {
                checkoutStatus = false;
                break;
            }
        }
    }

    private boolean getQuantityCheckoutStatus() {
        // Returns false as soon as a line asks for more than its matching entry's available
        // quantity. For example, an available quantity of "3" against a selected 5 fails.
        // Otherwise it returns true once at least one entry-line pair has been compared, so an
        // empty info list or an empty cart gives false.
        boolean qtyCheckStatus = false;
        ArrayList<EstoreProductModel> cart_list = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            EstoreVerifyItemsModel.Info estore = verifiedDataModel.getInfo().get(i);
            for (int j = 0; j < cart_list.size(); j++) {
                // The available quantity is text parsed with Integer.parseInt, which throws
                // NumberFormatException for non-integer text.
                if (estore.isEntryOf(cart_list.get(j))
                        && Integer.parseInt(estore.getAvailableQuantity()) < cart_list.get(j).getSelectedQuantity()) {
                    return false;
                }
                // Set for every pair that does not fail, matched or not, so the result means no
                // shortfall was found.
                qtyCheckStatus = true;
            }
        }
        return qtyCheckStatus;
    }

    public boolean getCheckoutStatus() {
        return checkoutStatus;
    }

    private void updateDataFromServer() {
        // Lines are matched against available entries only, by product and variant. Lines with
        // variant detail take price, image and available quantity from the detail. Unmatched
        // lines keep their local values.
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            // The inner loop does not stop at a match, so when several entries match one line, the
            // last one wins.
            for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
                if (verifiedDataModel.getInfo().get(j).isEntryOf(CreateAppApplication.selected_cart_list.get(i))
                        && verifiedDataModel.getInfo().get(j).getAvailable()) {
                    if (verifiedDataModel.getInfo().get(j).getDetail() != null) {
                        CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges(verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                        CreateAppApplication.selected_cart_list.get(i).setDescription(verifiedDataModel.getInfo().get(j).getDescription());
                        CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges(verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                        // Only available entries match here, so setIsNotAvailable always gets
                        // false.
                        CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable(!(verifiedDataModel.getInfo().get(j).getAvailable()));
                        CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount(verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                        CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                        CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());
                        // Lines with variant detail take their available quantity, price and image
                        // from the detail, while the other fields come from the entry itself.
                        CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(verifiedDataModel.getInfo().get(j).getDetail().getAvailable_quantity());
                        CreateAppApplication.selected_cart_list.get(i).setPrice(verifiedDataModel.getInfo().get(j).getDetail().getPrice());
                        CreateAppApplication.selected_cart_list.get(i).setProductImage(verifiedDataModel.getInfo().get(j).getDetail().getVariantImage());
                    } else {
                        CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges(verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                        CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(verifiedDataModel.getInfo().get(j).getAvailableQuantity());
                        CreateAppApplication.selected_cart_list.get(i).setDescription(verifiedDataModel.getInfo().get(j).getDescription());
                        CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges(verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                        CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable(!(verifiedDataModel.getInfo().get(j).getAvailable()));
                        CreateAppApplication.selected_cart_list.get(i).setPrice(verifiedDataModel.getInfo().get(j).getPrice());
                        CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount(verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                        CreateAppApplication.selected_cart_list.get(i).setProductImage(verifiedDataModel.getInfo().get(j).getProductImage());
                        CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                        CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());
                    }
                }
            }
        }
        // Redraws the totals with the refreshed prices. onSuccess repeats this after updating the
        // settings.
        updateTotalAmountView();
    }


    /**
     * Lets other screens close this one with a "clear_estore" local broadcast; the filter in
     * onCreate passes only that action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Finishes without calling onBackPressed, so isExpress is not saved back to the
            // application.
            if (action.equals("clear_estore")) {
                finish();
            }
        }
    };

    private void getWeightShipping() {
        // Bound before the request, because onResume and the weight-shipping reply in onSuccess
        // both need the spinner.
        s_country_spinner = findViewById(R.id.country_spinner);
        ApiClient.ModuleManagement.getEstoreWeightShipping(this, genericProgressDialog, ApiParameters.getAppId(this), this);
    }

    /**
     * Prices weight-based shipping for one picked country off the main thread. A modal dialog
     * shows while it runs, and onPostExecute redraws the totals. doInBackground writes the
     * activity's weightOverList, map, weightPrice and shippingcountryCode from the worker thread.
     */
    class CalculateWeight extends AsyncTask<Void, Void, Double> {

        ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
        ArrayList<WeightShippingModel.RateShipping> rateShippingList;
        ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
        int position;
        ProgressDialog progressDialog;

        public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList,
                               ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList, ArrayList<WeightShippingModel.DefaultShipping>
                                       defaultShippingArrayList, int position) {
            this.selectedCountryList = selectedCountryList;
            this.rateShippingList = rateShippingArrayList;
            this.defaultShippingList = defaultShippingArrayList;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog, so the user cannot act on the cart while the charge is
            // being worked out.
            progressDialog = new ProgressDialog(ShoppingCartActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Finds the first rate entry whose code matches the picked country and has weight
         * brackets, and prices from those. If no entry matches at all, the default brackets are
         * used. When an entry matches but has no brackets, the defaults are skipped and
         * weightPrice, the list and the map keep their previous values.
         */
        @Override
        protected Double doInBackground(Void... voids) {
            try {


                // position comes from the spinner and is 0 or more here; the listener handles -1
                // itself.
                WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);

                shippingcountryCode = selectedCountry.getCountryCode();

                //First check if shipping price is available for the selected country
                int rateShipppingListSize = rateShippingList.size();
                int defaultShippingListSize;
                boolean isCountryAvailable = false;
                // Codes are compared with equals, so case must match exactly.
                for (int i = 0; i < rateShipppingListSize; i++) {
                    if (shippingcountryCode.equals(rateShippingList.get(i).getCountryCode())) {
                         /*
                        calculate weight based on list of weight and shipping charges
                        */
                        ArrayList<WeightShippingModel.WeightList> weightList = rateShippingList.get(i).getWeightList();
                        if (weightList != null) {
                            if (weightList.size() > 0) {
                                int weightListSize = weightList.size();
                                // New list and map for each successful pick, so brackets from an
                                // earlier country are dropped.
                                weightOverList = new ArrayList<>();
                                map = new HashMap<>();
                                for (int j = 0; j < weightListSize; j++) {
                                    WeightShippingModel.WeightList weightBracket = weightList.get(j);
                                    weightOverList.add(Double.parseDouble(weightBracket.getWeightOver()));
                                    // Double.parseDouble throws NumberFormatException on bad text.
                                    // The outer catch then sets weightPrice to 0.
                                    map.put(Double.parseDouble(weightBracket.getWeightOver()), Double.parseDouble(weightBracket.getShippingCharges()));
                                }
                                // Example: brackets starting at 0, 5 and 10 with charges 3, 7 and
                                // 12, and a total weight of 7, give 7.
                                weightPrice = sortAndCalculateWeight(weightOverList, map);
                                isCountryAvailable = true;
                                break;
                            }
                        }
                        // country matched without weight rates: keep looking at later entries
                        isCountryAvailable = true;
                    }
                }
                // Reached only when no rate entry matched the country code. An empty or missing
                // default list means no weight charge.
                if (!isCountryAvailable) {
                    if (defaultShippingList != null) {
                        if (defaultShippingList.size() > 0) {

                            defaultShippingListSize = defaultShippingList.size();

                            weightOverList = new ArrayList<>();
                            map = new HashMap<>();
                            for (int j = 0; j < defaultShippingListSize; j++) {
                                WeightShippingModel.DefaultShipping defaultShipping = defaultShippingList.get(j);
                                weightOverList.add(Double.parseDouble(defaultShipping.getWeightOver()));
                                map.put(Double.parseDouble(defaultShipping.getWeightOver()), Double.parseDouble(defaultShipping.getShippingCharges()));
                            }
                            weightPrice = sortAndCalculateWeight(weightOverList, map);
                        } else {
                            weightPrice = 0;
                        }
                    } else {
                        weightPrice = 0;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a bad position or unparseable text, prices shipping at 0.
                weightPrice = 0;
            }

            // Returns the value also stored in weightPrice; onPostExecute only logs it, and
            // handleSettings reads the field.
            return weightPrice;
        }

        @Override
        protected void onPostExecute(Double amount) {
            // Runs on the main thread, so the dialog can be dismissed and the footer redrawn here.
            super.onPostExecute(amount);
            System.out.println(amount);
            progressDialog.dismiss();
            handleSettings();
        }
    }


    /**
     * Returns the charge of the bracket whose starting weight is the largest at or below
     * EstoreCategoryListActivity.TOTAL_WEIGHT, using the map to turn that weight into a charge.
     */
    private Double sortAndCalculateWeight(List weightOverList, HashMap<Double, Double> map) {
        System.out.println("" + EstoreCategoryListActivity.TOTAL_WEIGHT);
        double charge;

        // Sorts the caller's list in place, which binarySearch needs; the same list object stays
        // sorted for later calls from handleSettings.
        Collections.sort(weightOverList);
        // Example: with sorted brackets [0, 5, 10] and weight 7, binarySearch returns -3
        // (insertion point 2), idx becomes 1, and bracket 5 gives its charge. A weight of exactly
        // 10 finds index 2 directly.
        int idx = Collections.binarySearch(weightOverList, EstoreCategoryListActivity.TOTAL_WEIGHT);

        // no exact match: use the charge of the next lower weight bracket
        if (idx < 0) {
            // Collections.binarySearch returns -(insertionPoint) - 1 when there is no exact match,
            // so -(idx + 2) works out to insertionPoint - 1. That is the largest bracket below the
            // weight. A weight below the smallest bracket gives -1 here: no bracket applies, and
            // the charge is 0, as CalculateWeight's fallback gives.
            idx = -(idx + 2);
            charge = idx < 0 ? 0 : map.get(weightOverList.get(idx));
        } else {
            charge = map.get(weightOverList.get(idx));
        }
        return charge;


    }

    /**
     * True when any loaded country's code matches the singleton's saved code, ignoring case. A
     * null or empty list, or a null saved code, gives false.
     */
    private boolean checkIfSelectedCountryAvailable() {
        Boolean found = false;
        if (selectedCountryList != null) {
            if (!selectedCountryList.isEmpty()) {
                for (int i = 0; i < selectedCountryList.size(); i++) {
                    // The loop keeps going after a match; the result is the same, since found only
                    // ever turns true.
                    if (selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())) {
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    private boolean getPricesChangedStatus() {
        return true;
    }
}
