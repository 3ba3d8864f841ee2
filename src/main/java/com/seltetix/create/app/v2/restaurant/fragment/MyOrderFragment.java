/*
 * Shows the restaurant cart as editable rows, re-checks each item's availability with the server,
 * and works out subtotal, coupon discount, taxes, delivery charge and grand total before handing
 * off to checkout. At startup an availability request leads to setModel, which rebuilds the rows
 * and subtotal in setMyOrderView and then fetches store settings, whose reply drives
 * setTaxModelViews to add tax and delivery rows and the grand total. Quantity changes, removals
 * and coupon actions write to the FoodOrderUtil cart singleton and then rebuild through the same
 * two methods. Totals live in float fields that are zeroed by resetAllViews and summed again on
 * each rebuild. The row list, the checkout map and the updateOnServer gate are static, so they are
 * shared by every instance.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.listener.ContinuousLongClickListener;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

import static com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil.ADD;
import static com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil.SUBTRACT;

/**
 * Amounts move through the fields in one direction: subTotal feeds discountedSubTotal, taxes are a
 * percentage of discountedSubTotal, and grandTotal is their sum plus any delivery charge. The
 * public getters and the static getOrderCheckout give the checkout screen those results.
 */
public class MyOrderFragment extends BaseFragment {
    /**
     * Last availability response. setMyOrderView loops over its getInfo(), so a rebuild needs a
     * completed checkAvailability first.
     */
    private FoodAvaialableModel model;
    /**
     * Store settings from getOrderSettings: taxes, pickup and home-delivery flags, charges and
     * thresholds. Stays null until that reply arrives, which is why most readers check it first.
     */
    private FoodOrderSettingModel settingModel;
    /**
     * Sum of quantity times size price over available rows only, added up in setOrderItemViews;
     * the coupon-removal code also rewrites it.
     */
    private float subTotal = 0f;
    private TextView subTotalTv, grandTotalTitleTv;
    private TextView freedeliveryTv;
    private TextView grandTotalTv;
    /**
     * discountedSubTotal plus taxes, plus the delivery charge while isDeliveryApplicable is true.
     */
    private float grandTotal = 0f;
    /**
     * Sum of every tax row's amount, added one row at a time by calculateTaxes.
     */
    private float taxes = 0;
    private GenericProgressDialog progressDialog;
    private Button proceedCheckout;
    private View deliveryView;
    /**
     * Rounded delivery charge while its row is shown; handlePickup and resetAllViews set it back
     * to 0.
     */
    private float deliveryCharges = 0;
    /**
     * Cart entries from FoodOrderUtil, read again at the start of every setMyOrderView so edits
     * made through the singleton are picked up.
     */
    private ArrayList<FoodLocalCartModel> cartList;
    private TextView emptyTv;
    private LinearLayout footerContainer;

    private RadioGroup radioManageDelivery;
    private RadioButton radioSelfPickup, radioHomeDelivery;
    private TextView subTotalTitleTv;
    private int radioId;
    /**
     * One entry per item size in the cart, in cart order. Each row's buttons carry their index
     * into this list as a tag, so the list and the rows must be rebuilt together.
     */
    private static ArrayList<FoodOrderDetailModel> orderDetailModels;
    /**
     * Available rows keyed by size id, filled as rows are drawn; a second entry with the same size
     * id replaces the first.
     */
    private static HashMap<String, FoodOrderDetailModel> orderCheckout;
    /**
     * True when self pickup is selected
     */
    private boolean isSelfPickup;
    /**
     * True when delivery charges have been added to the grand total
     */
    private boolean isDeliveryApplicable;

    public int deviceHeight;
    public int deviceWidth;
    /**
     * True when settings mark self pickup with "1"; decides which radio button setTaxModelViews
     * selects.
     */
    private boolean pickupApplicable;
    public LinearLayout taxList;
    /**
     * Marks that the delivery charge was applied during the current setTaxModelViews pass;
     * handlePickup clears it.
     */
    private boolean deliveryChargesSet;
    private TextView deliveryTime;
    private FoodStoreAvailableModel storeAvailableModel;
    private EditText couponCodeEV;
    private TextView tvApply;
    private TextView couponSucessMsgTV;
    /**
     * subTotal less discountValue. It equals subTotal when no coupon is in effect and is the base
     * for every tax.
     */
    private float discountedSubTotal;
    private Button applyCouponBtn;
    private FoodCouponModel couponModel;
    /**
     * Coupon discount in currency units, already capped by the coupon's maximum; passed to
     * checkout.
     */
    private float discountValue;
    /**
     * Request code for the login screen started when a user without a saved email applies a
     * coupon; onActivityResult checks it to retry.
     */
    public static final int COUPON_REQ_CODE = 1010;
    private RelativeLayout couponLayoutView;
    private SnackBar bar;
    /**
     * Tax entry being built; setTaxItemViews creates it and calculateTaxes fills in the amount and
     * appends it to taxModelArrayList.
     */
    private FoodOrderSubmitModel.Taxes taxModel;
    /**
     * Coupon id sent to checkout, an empty string when no coupon info is present.
     */
    private String couponId;
    private LinearLayout orderContainerLayout;
    /**
     * When false, setMyOrderView and setTaxModelViews return at once and leave rows and totals as
     * they are. Being static, any code can toggle it without an instance.
     */
    public static boolean updateOnServer = true;
    /**
     * Tax entries for the order, one per tax row, replaced by a new list on each setTaxModelViews
     * pass.
     */
    private ArrayList<FoodOrderSubmitModel.Taxes> taxModelArrayList = new ArrayList<FoodOrderSubmitModel.Taxes>();
    private static FoodOrderSettingModel.Taxes tempDiscount;

    /**
     * Replaces the static row list and checkout map, so a new instance does not see rows or
     * checkout entries left by an earlier one.
     */
    public static BaseFragment newInstance() {
        MyOrderFragment fragment = new MyOrderFragment();
        orderDetailModels = new ArrayList<FoodOrderDetailModel>();
        orderCheckout = new HashMap<>();
        tempDiscount = new FoodOrderSettingModel().new Taxes();
        return fragment;
    }

    /**
     * Startup order matters. The progress dialog must exist before any request is made, because
     * every API call below receives progressDialog. The availability request chains onward:
     * setModel, then setMyOrderView, then getOrderSettings, then setTaxModelViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_my_order, container, false);
        setBackground(view, com.gc.materialdesign.R.id.content);
        // Both casts need the host activity to be a FoodCategoryActivity.
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        // The cart is taken here for the first time; setMyOrderView reads it again before each
        // rebuild.
        cartList = FoodOrderUtil.getInstance().getOrderDetailList();
        deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
        deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
        emptyTv = (TextView) view.findViewById(R.id.empty_text_view);
        orderContainerLayout = (LinearLayout) view.findViewById(R.id.order_list);
        footerContainer = (LinearLayout) view.findViewById(R.id.footer_container);
        taxList = (LinearLayout) view.findViewById(R.id.tax_list);
        subTotalTv = (TextView) view.findViewById(R.id.sub_total);
        freedeliveryTv = (TextView) view.findViewById(R.id.freedelivery);
        grandTotalTv = (TextView) view.findViewById(R.id.grand_total);
        grandTotalTitleTv = (TextView) view.findViewById(R.id.grand_total_title);
        deliveryTime = (TextView) view.findViewById(R.id.delivery_time);
        radioSelfPickup = (RadioButton) view.findViewById(R.id.radioSelfPickup);
        radioHomeDelivery = (RadioButton) view.findViewById(R.id.radioHomeDelivery);
        radioManageDelivery = (RadioGroup) view.findViewById(R.id.radioDeliveryOptions);
        subTotalTitleTv = (TextView) view.findViewById(R.id.sub_total_title);
        proceedCheckout = (Button) view.findViewById(R.id.proceed_checkout);
        applyCouponBtn = (Button) view.findViewById(R.id.btn_apply);
        applyCouponBtn.setOnClickListener(applyCouponListner);
        couponCodeEV = (EditText) view.findViewById(R.id.ev_coupon);
        couponSucessMsgTV = (TextView)view.findViewById(R.id.couponsucessTV);
        tvApply = (TextView) view.findViewById(R.id.tv_apply);
        couponLayoutView = (RelativeLayout) view.findViewById(R.id.coupon_layout_view);

        ((ModuleBaseActivity) getActivity()).setButtonColor(proceedCheckout);
        ((ModuleBaseActivity) getActivity()).setButtonColor(applyCouponBtn);

        // Zero margins and a height of 7% of the screen, so a 1920 px tall screen gives a 134 px
        // button.
        ViewUtility.setButtonDimension(proceedCheckout, 0, (int) (deviceWidth * 0f), (int) (deviceWidth * 0f), 0, (int) (deviceHeight * 0.07f));
        // Text is sized to fit 4% of the screen height, about 76 px on a 1920 px screen.
        proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.040000003f)));
        // The free-delivery hint uses 2% of the screen height, about 38 px on a 1920 px screen.
        freedeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.020000001f)));
        proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTv.setText(getString(R.string.total) + " " + globalSingleton.getAppConfigModel().getCurrency());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + "  " + globalSingleton.getAppConfigModel().getCurrency());
        // Must come before initViews and any request, because every API call takes progressDialog.
        initProgressBar();
        // Sets up the checkout button when the cart has items, or shows the empty-cart state when
        // it does not.
        initViews();
        // With an empty cart no availability request is made, so no rows, settings or totals are
        // ever loaded.
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size() > 0)
            checkAvailability();

        tvApply.setTypeface(TypefaceUtil.getTypeFace());
        couponCodeEV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTv.setTypeface(TypefaceUtil.getTypeFace());
        freedeliveryTv.setTypeface(TypefaceUtil.getTypeFace());
        grandTotalTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        grandTotalTv.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTime.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTime.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        emptyTv.setTypeface(TypefaceUtil.getTypeFace());
        emptyTv.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        radioHomeDelivery.setTypeface(TypefaceUtil.getTypeFace());
        radioSelfPickup.setTypeface(TypefaceUtil.getTypeFace());
        // Its reply sets the store-open label that the checkout button compares against, and shows
        // or hides the coupon area.
        getIsStoreOpen();
        // On a first creation settingModel is still null, so this changes nothing;
        // setTaxModelViews calls it again once settings arrive.
        setDeliveryOption();

        return view;
    }

    /**
     * The four checks run in order and later ones override earlier ones. Both flags "1" leaves
     * both options visible. Both "0" ends with home delivery visible. Pickup "1" with home "0"
     * shows pickup only. getInfo() and both flags must be non-null.
     */
    private void setDeliveryOption() {
        if(settingModel!=null) {
            if (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1")) {
                radioSelfPickup.setVisibility(View.VISIBLE);
                radioHomeDelivery.setVisibility(View.GONE);
            }
            if (settingModel.getInfo().getIsHomeDelivery().equalsIgnoreCase("1")) {
                radioHomeDelivery.setVisibility(View.VISIBLE);
                radioSelfPickup.setVisibility(settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
            }
            if (settingModel.getInfo().getIsHomeDelivery().equalsIgnoreCase("0")) {
                radioHomeDelivery.setVisibility(View.GONE);
                radioSelfPickup.setVisibility(View.VISIBLE);
            }
            if (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("0")) {
                radioSelfPickup.setVisibility(View.GONE);
                radioHomeDelivery.setVisibility(View.VISIBLE);
            }

            // Stores the id of the radio group itself, not of a selected button.
            radioId = radioManageDelivery.getId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets discountedSubTotal back to subTotal and turns the part of the coupon message after its
     * first period into a tap target that takes the coupon off.
     */
    private void setRemoveCouponView()
    {
        discountedSubTotal = subTotal;
        String remove = getResources().getString(R.string.coupon_sucess_msg);
        // The split depends on the message containing at least one period with text after it;
        // otherwise removetxt[1] does not exist.
        String[] removetxt = remove.split("\\.");

        SpannableString couponMessage = new SpannableString(remove);
        // Tapping undoes the discount first, then rebuilds the rows and subtotal, and then the
        // tax, delivery and grand-total rows on top of them.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                calculationAfterRemoveCoupon();
                setMyOrderView();
                setTaxModelViews();
            }
        };

        // The span is attached only while the message is visible; the coupon-success path makes it
        // visible before calling this method.
        if(couponSucessMsgTV.getVisibility()==View.VISIBLE)
            couponMessage.setSpan(clickableSpan, remove.indexOf(removetxt[1]), remove.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        couponSucessMsgTV.setText(couponMessage);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        couponSucessMsgTV.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Puts the coupon back into an editable state and undoes the discount on subTotal. Discount
     * type "0" is a flat amount and "1" is a percentage; any other type leaves subTotal unchanged.
     * discountValue always ends at 0, so checkout receives no discount after this, and the
     * coupon's minimum-order block (canCheckOut) is lifted with it.
     */
    private void calculationAfterRemoveCoupon(){
        applyCouponBtn.setEnabled(true);
        couponCodeEV.setEnabled(true);
        if(!TextUtils.isEmpty(couponCodeEV.getText()))
            couponCodeEV.setText("");
        if(couponModel!=null && couponModel.getInfo()!=null && couponModel.getInfo().getDiscountType()!=null && couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")){
            // A flat coupon adds its amount back, so a discounted total of 180 with amount "20"
            // shows 200 again.
            subTotal = discountedSubTotal+Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            // For IDR the total is shown as a whole number cut off by an int cast; other
            // currencies go through Utility.round.
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
            else
                subTotalTv.setText((int)subTotal+"");
        }
        else if(couponModel!=null && couponModel.getInfo()!=null && couponModel.getInfo().getDiscountType()!=null && couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")){
            // Percentage of the current subTotal, e.g. subTotal 200 with "10" gives discount 20, which
            // is added to discountedSubTotal.
            float discount = subTotal*Float.parseFloat(couponModel.getInfo().getDiscountAmount())/100;
            subTotal = discountedSubTotal+discount;
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
            else
                subTotalTv.setText((int)subTotal+"");
        }
        discountValue = 0f;
        canCheckOut = true;
        // With the message hidden, later quantity changes take the plain path in handleQuantity.
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Reached after the login screen started by callCouponApi closes; only a RESULT_OK reply
        // retries the coupon.
        if (requestCode == COUPON_REQ_CODE && resultCode == Activity.RESULT_OK) {
            callCouponApi();
        }
    }

    private void callCouponApi(){
        // calculateDiscount parses the minimum delivery amount, so without settings the coupon is
        // refused here with an error dialog.
        if(getSettingModel()==null || getSettingModel().getInfo()==null || getSettingModel().getInfo().getMinimumDeliveryAmount()==null){
            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
            return;
        }
        // A user without a saved email who has typed a code must log in first. With no email and
        // an empty code, the else branch shows the required-code error.
        if(TextUtils.isEmpty(SavedPreferences.getInstance().getUserEmail()) && !TextUtils.isEmpty(couponCodeEV.getText().toString())){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("IS_FROM_HOME_TAG", false);
            intent.putExtra("from_Food_Order", true);
            startActivityForResult(intent,COUPON_REQ_CODE);
            // Plays a slide-in animation for the login screen.
            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        } else {
            if(TextUtils.isEmpty(couponCodeEV.getText().toString())){
                couponCodeEV.setError(getString(R.string.coupon_required_error));
            } else {
                // Sends the category ids of every row, the subtotal text as it is displayed, the
                // code, the saved email and the current relation id.
                ApiClient.RestaurantManagement.getCouponCode(getActivity(),progressDialog,
                        ApiParameters.getCouponMap(getContext(),false,getCategoryIds(),subTotalTv.getText().toString(),couponCodeEV.getText().toString(),SavedPreferences.getInstance().getUserEmail(),GlobalSingleton.currentlyRelationId),new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof FoodCouponModel) {
                            couponModel = (FoodCouponModel)response;
                            // On success the order of steps matters. setMyOrderView resets
                            // subTotal, discountedSubTotal and taxList. calculateDiscount then
                            // works from the undiscounted total. The message is made visible so
                            // setRemoveCouponView attaches its span. The discount and net-amount
                            // rows go into taxList ahead of the tax rows.
                            if(couponModel.getStatus().equalsIgnoreCase("1")){
                                couponCodeEV.setEnabled(false);
                                applyCouponBtn.setEnabled(false);
                                setMyOrderView();
                                calculateDiscount();
                                couponSucessMsgTV.setVisibility(View.VISIBLE);
                                setDiscountItemViews();
                                setDiscountedAmtItemViews();
                                setTaxModelViews();
                                setRemoveCouponView();
                            } else if(couponModel.getStatus().equalsIgnoreCase("0")){
                                couponCodeEV.setError(couponModel.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialogOnFragment(getActivity(),false,getString(R.string.order_error));
                    }
                });
            }
        }
    }

    /**
     * Type "0" takes a flat amount and type "1" a percentage of subTotal, and either is capped by
     * the coupon's maximum. For example, subTotal 500 at "10" gives 50, a maximum of "40" cuts it
     * to 40, and discountedSubTotal becomes 460. Any other type keeps the previous discountValue.
     * It needs the settings' minimum delivery amount, which callCouponApi checks first.
     */
    private void calculateDiscount() {
        if(couponModel!=null && couponModel.getInfo()!=null && couponModel.getInfo().getDiscountType()!=null){
            if(couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")){
                discountValue = Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            } else if(couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")){
                discountValue = subTotal*Float.parseFloat(couponModel.getInfo().getDiscountAmount())/100;
            }

            if(couponModel.getInfo().getMaxDiscountAvailable()!=null && Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable())<discountValue){
                discountValue = Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable());
            }

            discountedSubTotal = subTotal-discountValue;
            // If minimum delivery is "200", a discounted total of 185 blocks checkout until this
            // runs again with a different result or the coupon is taken off.
            if(discountedSubTotal<Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())){
                canCheckOut = false;
            } else {
                canCheckOut = true;
            }

            // The subtotal row still shows the undiscounted amount; the discount appears in its
            // own rows.
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
            else
                subTotalTv.setText((int)subTotal+"");
        }
    }

    /**
     * Clears an earlier error on the code field before each new attempt.
     */
    View.OnClickListener applyCouponListner = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if(couponCodeEV!=null)
                couponCodeEV.setError(null);
            callCouponApi();
        }
    };

    /**
     * Runs at creation and again from every resetAllViews. With items in the cart it sets the
     * checkout listener and a new taxModel; with an empty cart it hides the order views and shows
     * the empty message.
     */
    private void initViews() {
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size() > 0) {
            setButtonColor(proceedCheckout);
            proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.040000003f)));
            proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());

            proceedCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checkout continues only when the label holds the store-open text that
                    // getIsStoreOpen writes; any other label text shows the store message instead.
                    if (deliveryTime.getText().toString().equalsIgnoreCase(getResources().getString(R.string.store_open))) {
                        if(getSettingModel()==null || getSettingModel().getInfo()==null || getSettingModel().getInfo().getMinimumDeliveryAmount()==null){
                            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                            return;
                        }
                        // The minimum is compared with the grand total, taxes and delivery
                        // included. With a minimum of "200", a grand total of 210 goes on to
                        // checkout if canCheckOut is true, while 190 shows the minimum-order bar.
                        if (!(grandTotal < Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())) && canCheckOut) {
                            if(couponModel==null)
                                couponId = "";
                            else if(couponModel.getInfo()==null || couponModel.getInfo().getCouponId()==null)
                                couponId = "";
                            else
                                couponId = couponModel.getInfo().getCouponId();
                            // Checkout gets the coupon id and capped discount directly and reads
                            // the rest of the totals through this fragment's getters.
                            FoodCheckoutFragment fragment = (FoodCheckoutFragment) FoodCheckoutFragment.newInstance(couponId, discountValue);
                            fragment.setVariables(MyOrderFragment.this);
                            ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
                        } else {
                            // The bar shows the minimum amount with the currency, closes on OK and
                            // dismisses itself after 10 seconds.
                            bar = new SnackBar(getActivity(), getString(R.string.minimum_order_message) + " " + globalSingleton.getAppConfigModel().getCurrency() + getSettingModel().getInfo().getMinimumDeliveryAmount(), getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bar.dismiss();
                                        }
                                    });
                            bar.setDismissTimer(10 * 1000);
                            bar.show();
                        }
                    } else {
                        ApiClient.showErrorDialogOnFragment(getActivity(),false,getResources().getString(R.string.check_store));
                    }
                }
            });
            taxModel = new FoodOrderSubmitModel().new Taxes();
        } else {
            orderContainerLayout.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            proceedCheckout.setVisibility(View.GONE);
            deliveryTime.setVisibility(View.GONE);
        }
    }

    /**
     * On success it labels the store open or closed and shows the coupon area only when the store
     * allows coupons. Errors are ignored, and the label stays as the layout left it.
     */
    private void getIsStoreOpen() {
        ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressDialog,
                GlobalSingleton.currentlyRelationId, null, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof FoodStoreAvailableModel) {
                            FoodStoreAvailableModel model = (FoodStoreAvailableModel) response;
                            storeAvailableModel = model;
                            if (model.getInfo().getIsStoreAvailable()) {
                                deliveryTime.setVisibility(View.VISIBLE);
                                deliveryTime.setText(R.string.store_open);
                            } else {
                                deliveryTime.setVisibility(View.VISIBLE);
                                deliveryTime.setText(R.string.store_close);
                            }
                            if(model.getInfo().getIsCoupon()){
                                couponLayoutView.setVisibility(View.VISIBLE);
                            } else {
                                couponLayoutView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {

                    }
                });
    }

    public FoodStoreAvailableModel getStoreAvailableModel() {
        return storeAvailableModel;
    }

    /**
     * The accumulators are zeroed because setOrderItemViews, calculateTaxes and the delivery code
     * add to them. Without this, every rebuild would count everything twice. The delivery row and
     * its flag go too, so a later switch to pickup takes off no charge the rebuilt total lacks.
     * discountedSubTotal and discountValue are not reset here.
     */
    private void resetAllViews() {
        taxList.removeAllViews();
        orderContainerLayout.removeAllViews();
        subTotal = 0f;
        grandTotal = 0f;
        taxes = 0f;
        deliveryCharges = 0f;
        isDeliveryApplicable = false;
        deliveryView = null;
        initViews();
    }

    /**
     * Cannot be cancelled by touch or back, so requests finish before the user can act on the
     * screen again.
     */
    private void initProgressBar() {
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
    }

    /**
     * isAdded guards against a reply that arrives after the fragment has left its activity. A
     * reply without info shows an error dialog and leaves the tax rows unbuilt.
     */
    private void getOrderSettings() {
        ApiClient.RestaurantManagement.getSettings(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (isAdded() && response != null && response instanceof FoodOrderSettingModel) {
                    settingModel = (FoodOrderSettingModel) response;
                    if (settingModel.getInfo() != null) {
                        setTaxModelViews();
                    } else {
                        ApiClient.showErrorDialogOnFragment(getActivity(), true, getString(R.string.order_error));
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Adds a row showing discountValue with a leading minus sign. It goes after whatever taxList
     * holds, so the coupon path calls it right after setMyOrderView has cleared the list.
     */
    private void setDiscountItemViews() {
        View tax = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) tax.findViewById(R.id.tax_title);
        TextView taxTotal = (TextView) tax.findViewById(R.id.sub_total);

        taxTitleTv.setText(getResources().getString(R.string.discount));

        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
            taxTotal.setText("-"+Utility.round(String.valueOf(discountValue)));
        else
            taxTotal.setText("-"+(int)discountValue+"");


        taxTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        taxTotal.setTypeface(TypefaceUtil.getTypeFace());

        taxList.addView(tax);
    }

    /**
     * Adds the net-amount row showing discountedSubTotal, after the discount row.
     */
    private void setDiscountedAmtItemViews() {
        View tax = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) tax.findViewById(R.id.tax_title);
        TextView taxTotal = (TextView) tax.findViewById(R.id.sub_total);

        taxTitleTv.setText(getString(R.string.net_amt));

        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
            taxTotal.setText(Utility.round(String.valueOf(discountedSubTotal)));
        else
            taxTotal.setText((int)discountedSubTotal+"");

        taxTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        taxTotal.setTypeface(TypefaceUtil.getTypeFace());

        taxList.addView(tax);
    }

    /**
     * Rebuilds the tax rows, the grand total and the delivery choice from settingModel and
     * discountedSubTotal. In the calls shown it follows setMyOrderView, which zeroes taxes and
     * clears taxList first; without that, these rows and amounts would be added to the old ones.
     */
    public void setTaxModelViews() {
        // Refreshes which delivery options are visible now that settings may have arrived.
        setDeliveryOption();
        if (updateOnServer) {
            deliveryChargesSet = false;
            if (settingModel != null && settingModel.getInfo() != null
                    && settingModel.getInfo().getIsSelfPickup() != null) {
                pickupApplicable = settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1");
            } else {
                pickupApplicable = false;
            }

            // Taxes are walked from last to first, so both the rows and taxModelArrayList list
            // them in reverse of the settings order.
            if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getTaxes() != null) {
                taxModelArrayList = new ArrayList<FoodOrderSubmitModel.Taxes>();
                for (int i = settingModel.getInfo().getTaxes().size() - 1; i >= 0; i--) {
                    setTaxItemViews(i);
                }
            }

            // With a subtotal of 400 and a single 5% tax, taxes is 20 and the grand total before
            // delivery is 420.
            grandTotal = discountedSubTotal + taxes;

            // When pickup is not offered, home delivery is selected; setDeliveryMethod below
            // applies its charge once. Otherwise pickup is selected, and the charge is only
            // applied if pickup was not already the active mode.
            if (pickupApplicable == false) {
                radioHomeDelivery.setChecked(true);
            } else {
                radioSelfPickup.setChecked(true);
                if (deliveryChargesSet == false) {
                    deliveryChargesSet = true;
                    if (isSelfPickup == false)
                        handleDeliveryChargers();
                }
            }

            // Set again on each pass. Choosing pickup takes the delivery charge off; choosing
            // delivery adds it when below the threshold and refreshes the displayed total.
            radioManageDelivery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioSelfPickup) {
                        handlePickup();
                    } else {
                        handleDeliveryChargers();
                        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                            grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
                        else
                            grandTotalTv.setText(Math.round(grandTotal)+"");

                    }
                }
            });

            // Applies the charge, or takes it off, for the mode this pass selected, before the
            // total is displayed.
            setDeliveryMethod(pickupApplicable);
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
            else
                grandTotalTv.setText(Math.round(grandTotal)+"");
        }
    }

    /**
     * true runs the pickup path; false applies the delivery charge and shows the new grand total.
     */
    private void setDeliveryMethod(boolean isSelfPickupApplicable) {
        if (isSelfPickupApplicable) {
            handlePickup();
        } else {
            handleDeliveryChargers();
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
            else
                grandTotalTv.setText(Math.round(grandTotal)+"");
        }
    }

    /**
     * The charge is subtracted only while isDeliveryApplicable is true, so repeated pickup choices
     * subtract it once. For example, 450 with a charge of "30" goes back to 420.
     */
    private void handlePickup() {
        isSelfPickup = true;
        deliveryChargesSet = false;
        if (settingModel != null && settingModel.getInfo() != null
                && settingModel.getInfo().getDeliveryCharges() != null && isDeliveryApplicable) {
            isDeliveryApplicable = false;
            grandTotal = grandTotal - Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
            if (deliveryView != null) {
                taxList.removeView(deliveryView);
                deliveryCharges = 0f;
                if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                    grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
                else
                    grandTotalTv.setText(Math.round(grandTotal)+"");

                // The free-delivery hint is cleared along with the delivery row.
                freedeliveryTv.setText("");
            }
        }
    }

    /**
     * The charge is added only when grandTotal is below the free-delivery amount. With a threshold
     * of "500" and a charge of "30", a grand total of 420 becomes 450 and gets a delivery row,
     * while 520 gets no charge. The comparison uses the total with taxes already included.
     */
    private void handleDeliveryChargers() {
        isSelfPickup = false;
        if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getFreeDeliveryAmount() != null && !(grandTotal >= Float.parseFloat(settingModel.getInfo().getFreeDeliveryAmount()))) {
            grandTotal = grandTotal + Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
            isDeliveryApplicable = true;
            setDeliveryChargeViews();
            deliveryChargesSet = true;
        } else {
            isDeliveryApplicable = false;
        }
        // For IDR the threshold is parsed as an int, so it must be a whole-number string; other
        // currencies go through Utility.round.
        if(getSettingModel()!=null && getSettingModel().getInfo()!=null && getSettingModel().getInfo().getFreeDeliveryAmount()!=null) {
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                freedeliveryTv.setText(getString(R.string.free_delivery_amt) + " " + globalSingleton.getAppConfigModel().getCurrency() + " " +
                        Utility.round(getSettingModel().getInfo().getFreeDeliveryAmount()) + " " + getString(R.string.above));
            }else{
                freedeliveryTv.setText(getString(R.string.free_delivery_amt) + " " + globalSingleton.getAppConfigModel().getCurrency() + " " +
                        (Integer.parseInt(getSettingModel().getInfo().getFreeDeliveryAmount())) + " " + getString(R.string.above));

            }
        }

    }

    /**
     * Builds the row for tax index i, titled "name @ rate%", with the rate rounded except for IDR.
     * calculateTaxes then fills in its amount and appends the entry.
     */
    private void setTaxItemViews(int i) {
        taxModel = new FoodOrderSubmitModel().new Taxes();

        View tax = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) tax.findViewById(R.id.tax_title);
        TextView taxTotal = (TextView) tax.findViewById(R.id.sub_total);

        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            taxTitleTv.setText(settingModel.getInfo().getTaxes().get(i).getTaxName() + " @ " +
                    Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()) + "%");
            taxModel.setTaxPrice(Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()));
        }else{
            taxTitleTv.setText(settingModel.getInfo().getTaxes().get(i).getTaxName() + " @ " +
                    settingModel.getInfo().getTaxes().get(i).getTaxPrice() + "%");
            taxModel.setTaxPrice(settingModel.getInfo().getTaxes().get(i).getTaxPrice());

        }
        taxModel.setTaxName(settingModel.getInfo().getTaxes().get(i).getTaxName());

        // The amount is passed through Utility.round for every currency, IDR included.
        taxTotal.setText(Utility.round(String.valueOf(calculateTaxes(i))));

        taxTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        taxTotal.setTypeface(TypefaceUtil.getTypeFace());

        taxList.addView(tax);
    }
    /**
     * The rate is rounded, then applied to discountedSubTotal: rate "5" on 400 gives 20. The
     * unrounded amount is added to taxes, and a rounded copy is stored on the entry.
     */
    private float calculateTaxes(int i) {
        float tax = Float.parseFloat(Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()))*discountedSubTotal/100;
        taxes = taxes + tax;
        taxModel.setTaxTotal(Float.parseFloat(Utility.round(String.valueOf(tax))));
        taxModelArrayList.add(taxModel);
        return tax;
    }

    /**
     * Keeps the row in deliveryView so handlePickup can remove that exact view later, and sets
     * deliveryCharges to the rounded charge.
     */
    private void setDeliveryChargeViews() {
        deliveryView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) deliveryView.findViewById(R.id.tax_title);
        TextView taxTotal = (TextView) deliveryView.findViewById(R.id.sub_total);

        taxTitleTv.setText(R.string.delivery_charges);
        deliveryCharges = Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
            taxTotal.setText(Utility.round(String.valueOf(deliveryCharges)));
        else
            taxTotal.setText(""+(int)deliveryCharges);


        taxTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        taxTotal.setTypeface(TypefaceUtil.getTypeFace());

        taxList.addView(deliveryView);
    }

    /**
     * Draws row i of orderDetailModels and, for an available row, adds it to orderCheckout and to
     * subTotal. Its buttons carry i as their tag, which increment, decrement and removeOrderItem
     * read back.
     */
    private void setOrderItemViews(int i) {
        View order = getActivity().getLayoutInflater().inflate(R.layout.layout_order_item, null);
        RelativeLayout orderContainer = (RelativeLayout) order.findViewById(R.id.order_item_container);

        // Spacing comes from screen fractions: 3% of the height and 1% of the width on each side.
        ViewUtility.setLayoutDimension(orderContainer, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f), 0);

        final TextView minusBtn = (TextView) order.findViewById(R.id.btn_minus);
        TextView addBtn = (TextView) order.findViewById(R.id.btn_plus);
        final TextView etQty = (TextView) order.findViewById(R.id.et_qty);
        TextView totalItemPrice = (TextView) order.findViewById(R.id.price);
        TextView priceTitle = (TextView) order.findViewById(R.id.price_title);
        TextView qtyTitle = (TextView) order.findViewById(R.id.qty_title);
        TextView totalTitle = (TextView) order.findViewById(R.id.total_title);
        TextView size = (TextView) order.findViewById(R.id.item_size);
        final TextView totalPrice = (TextView) order.findViewById(R.id.total);
        TextView disName = (TextView) order.findViewById(R.id.item_name);
        TextView removeBtn = (TextView) order.findViewById(R.id.remove_btn);
        final ImageView vegNonVeg = (ImageView) order.findViewById(R.id.veg_non_veg);

        removeBtn.setTypeface(TypefaceUtil.getTypeFace());

        minusBtn.setTag(i);
        addBtn.setTag(i);
        removeBtn.setTag(i);
        disName.setTypeface(TypefaceUtil.getTypeFace());
        totalPrice.setTypeface(TypefaceUtil.getTypeFace());
        size.setTypeface(TypefaceUtil.getTypeFace());
        priceTitle.setTypeface(TypefaceUtil.getTypeFace());
        totalTitle.setTypeface(TypefaceUtil.getTypeFace());
        totalItemPrice.setTypeface(TypefaceUtil.getTypeFace());
        qtyTitle.setTypeface(TypefaceUtil.getTypeFace());

        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrement(v, etQty);
            }
        });

        priceTitle.setText(getString(R.string.price) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");
        totalTitle.setText(getString(R.string.total) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");

        // Long press on minus takes decrement's step per callback, down to 1, and rebuilds the
        // totals like a click, so the order sent is the one shown.
        new ContinuousLongClickListener(minusBtn, MyOrderFragment.this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                decrement(v, etQty);
                // Returning false keeps the long press from counting as consumed.
                return false;
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increment(v, etQty);
            }
        });

        // Long press on plus takes increment's limit-checked step per callback and rebuilds the
        // totals like a click.
        new ContinuousLongClickListener(addBtn, MyOrderFragment.this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                increment(v, etQty);

                return false;
            }
        });

        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag index points into the current orderDetailModels, which stays valid until
                // the next rebuild.
                int position = (int) v.getTag();
                removeOrderItem(position);
                if(couponModel!=null)
                    calculationAfterRemoveCoupon();
            }
        });

        size.setText("(" + orderDetailModels.get(i).getSizeName() + ")");
        disName.setText(orderDetailModels.get(i).getItemName());
        // Other currencies round the line total, for example 2 at "149.50" gives 299.00. For IDR
        // the price must parse as an int; if it doesn't, the exception is printed and both price
        // fields stay empty.
        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            totalPrice.setText(Utility.round(String.valueOf(Float.parseFloat(orderDetailModels.get(i).getSizePrice())
                    * orderDetailModels.get(i).getQuantity())));
            totalItemPrice.setText(Utility.round(orderDetailModels.get(i).getSizePrice()));
        }else{
            try {
                totalPrice.setText((Integer.parseInt(orderDetailModels.get(i).getSizePrice())
                        * orderDetailModels.get(i).getQuantity())+"");
                totalItemPrice.setText(orderDetailModels.get(i).getSizePrice() + "");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Any food type other than "veg" (in any case) gets the non-veg icon.
        if (orderDetailModels.get(i).getFoodType().equalsIgnoreCase("veg")) {
            vegNonVeg.setImageResource(R.drawable.veg);
        } else {
            vegNonVeg.setImageResource(R.drawable.non_veg);
        }

        // A maximum of "0" means no limit. Otherwise the shown quantity is capped, so max "5" with
        // quantity 7 shows 5.
        if (Integer.parseInt(orderDetailModels.get(i).getMaxOrder()) == 0) {
            etQty.setText(String.valueOf(orderDetailModels.get(i).getQuantity()));
        } else {
            if (orderDetailModels.get(i).getQuantity() > Integer.parseInt(orderDetailModels.get(i).getMaxOrder())) {
                etQty.setText(String.valueOf(orderDetailModels.get(i).getMaxOrder()));
            } else {
                etQty.setText(String.valueOf(orderDetailModels.get(i).getQuantity()));
            }
        }
        // Only available rows count toward the subtotal and checkout. Other currencies round the
        // price before multiplying. Unavailable rows get a disabled background and plus/minus
        // buttons set not clickable.
        if (orderDetailModels.get(i).getAvailable()) {
            orderCheckout.put(orderDetailModels.get(i).getSizeId(), orderDetailModels.get(i));
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                subTotal = subTotal
                        + (orderDetailModels.get(i).getQuantity() * Float.parseFloat(Utility.round(orderDetailModels.get(i).getSizePrice())));
            else
                subTotal = subTotal
                        + (orderDetailModels.get(i).getQuantity() * Float.parseFloat(orderDetailModels.get(i).getSizePrice()));

        } else {
            minusBtn.setClickable(false);
            addBtn.setClickable(false);
            orderContainer.setBackground(getResources().getDrawable(R.drawable.food_order_disabled_background));
        }

        orderContainerLayout.addView(order);
    }

    /**
     * Copies the row's size data into a new Attribute, with the quantity before the change and
     * absent as the opposite of available. handleQuantity checks limits against the quantity shown
     * in the row and updates the cart.
     */
    public void increment(View v, TextView etQty) {
        int position = (int) v.getTag();
        ProductListInfo.Attribute attribute = new ProductListInfo().new Attribute();
        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
            attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        } else{
            attribute.setSizePrice(orderDetailModels.get(position).getSizePrice());
            attribute.setDefaultPrice(orderDetailModels.get(position).getDefaultPrice());

        }
        attribute.setSizeName(orderDetailModels.get(position).getSizeName());
        attribute.setQuantity(orderDetailModels.get(position).getQuantity());
        attribute.setSizeId(orderDetailModels.get(position).getSizeId());
        attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
        handleQuantity(etQty, ADD, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(),
                orderDetailModels.get(position).getItemName(), orderDetailModels.get(position).getFoodType(),
                orderDetailModels.get(position).getMaxOrder(), orderDetailModels.get(position).getAvailableQuantity(), attribute, position);
        // Lets other screens refresh their cart badge count.
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * Same as increment, with SUBTRACT; handleQuantity keeps the quantity at 1 or more.
     */
    private void decrement(View v, TextView etQty) {
        int position = (int) v.getTag();
        ProductListInfo.Attribute attribute = new ProductListInfo().new Attribute();
        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
            attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        }else{
            attribute.setSizePrice(orderDetailModels.get(position).getSizePrice());
            attribute.setDefaultPrice(orderDetailModels.get(position).getDefaultPrice());
        }
        attribute.setSizeName(orderDetailModels.get(position).getSizeName());
        attribute.setQuantity(orderDetailModels.get(position).getQuantity());
        attribute.setSizeId(orderDetailModels.get(position).getSizeId());
        attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
        handleQuantity(etQty, SUBTRACT, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(),
                orderDetailModels.get(position).getItemName(), orderDetailModels.get(position).getFoodType(),
                orderDetailModels.get(position).getMaxOrder(), orderDetailModels.get(position).getAvailableQuantity(), attribute, position);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * The cart map is keyed by item id; the size is removed from that item, and the whole item is
     * removed once it has no sizes left.
     */
    private void removeOrderItem(int position) {
        HashMap<String, FoodLocalCartModel> data = FoodOrderUtil.getInstance().getRestaurantCartMap();
        FoodLocalCartModel model = data.get(orderDetailModels.get(position).getItemId());
        // Analytics is reported with the first size's price, read before the removal.
        MixPanelAnalytics.submitFoodRemoveData(model.getItemName(), getString(R.string.app_name), model.getAttribute().get(0).getSizePrice(), MixPanelAnalytics.getCurrentDate(),true, null);
        model.removeAttributeById(orderDetailModels.get(position).getSizeId());
        if (model.getAttribute().size() == 0) {
            data.remove(orderDetailModels.get(position).getItemId());
            orderCheckout.clear();
        }
        // Cleared so the rows drawn after the next availability reply refill it with only the
        // remaining sizes.
        orderCheckout.clear();
        FoodOrderUtil.getInstance().setRestaurantCartMap(data);
        // The rebuild happens when this reply arrives, not here.
        checkAvailability();
        // Any coupon is undone at once, because the subtotal it was checked against has changed.
        calculationAfterRemoveCoupon();
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    /**
     * Tells other screens to reset the food list and refresh the badge as this screen goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.send(getActivity(), "reset_food_list", null);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * Sends the whole cart; a reply of the expected type goes to setModel, and errors show an
     * error dialog.
     */
    private void checkAvailability() {
        ApiClient.RestaurantManagement.checkAvailability(getActivity(), progressDialog, FoodOrderUtil.getInstance().getRestaurantCartList(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof FoodAvaialableModel) {
                    setModel(response);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Rows are drawn before settings are requested, so subTotal and discountedSubTotal are set by
     * the time the settings reply computes taxes.
     */
    private void setModel(Object response) {
        model = (FoodAvaialableModel) response;
        setMyOrderView();
        getOrderSettings();
    }

    /**
     * Marks each cart item and size available or not by matching item id, then size id, against
     * the last availability reply. A matched item whose reply has no sizes has all of its sizes
     * marked absent; an item the reply does not mention keeps its previous flags. The result is
     * written back to the cart before rows are rebuilt.
     */
    public void setMyOrderView() {
        if (updateOnServer) {
            resetAllViews();

            cartList = FoodOrderUtil.getInstance().getOrderDetailList();
            for (FoodLocalCartModel localModel : cartList) {
                for (FoodAvaialableModel.Info availableModel : model.getInfo()) {
                    if (localModel.getItemId() != null && availableModel.getItemId() != null) {
                        if (localModel.getItemId().equalsIgnoreCase(availableModel.getItemId())) {
                            localModel.setAvailable(availableModel.getAvailable());
                            for (ProductListInfo.Attribute attribute : localModel.getAttribute()) {
                                if (availableModel.getAttribute() != null && availableModel.getAttribute().size() > 0) {
                                    for (FoodAvaialableModel.Attribute availableAttribute : availableModel.getAttribute()) {
                                        if (attribute.getSizeId() != null && availableAttribute.getSizeId() != null) {
                                            if (attribute.getSizeId().equalsIgnoreCase(availableAttribute.getSizeId())) {
                                                attribute.setAbsent(!availableAttribute.getAvailable());
                                            }
                                        }
                                    }
                                } else {
                                    attribute.setAbsent(true);
                                }
                            }
                        }
                    }
                }
            }
            FoodOrderUtil.getInstance().setLocalCartModels(cartList);
            generateOrderDetail();
            for (int j = 0; j < orderDetailModels.size(); j++) {
                setOrderItemViews(j);
            }
            // The discount base goes back to the plain subtotal; a coupon is applied again only
            // through calculateDiscount.
            this.discountedSubTotal =this.subTotal;
            if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
            else
                subTotalTv.setText((int)subTotal+"");
        }
    }

    /**
     * ADD with a maximum above 0 needs the shown quantity below both the available quantity and
     * the maximum. With available "2" and the row at 2, the cannot-add message appears; with max
     * "3", available "10" and the row at 3, the limit message appears. A maximum of 0 skips both
     * checks. SUBTRACT stops at 1. Either way the cart singleton is updated only when the quantity
     * changes.
     */
    private void handleQuantity(TextView tvEdit, int flag, String itemId, String categoryId,
                                String itemName, String foodType, String maxOrder,
                                String availableQuantity, ProductListInfo.Attribute attribute, int i) {
        int qty;
        switch (flag) {
            case ADD:
                qty = Integer.parseInt(tvEdit.getText().toString());
                if (Integer.parseInt(maxOrder) > 0) {
                    if (qty < Integer.parseInt(availableQuantity)) {
                        if (qty < Integer.parseInt(maxOrder)) {
                            qty++;
                            tvEdit.setText(String.valueOf(qty));
                            FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, availableQuantity, attribute, ADD);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.product_limit), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.cannot_add) + availableQuantity + getString(R.string.items), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    qty++;
                    tvEdit.setText(String.valueOf(qty));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, availableQuantity, attribute, ADD);
                }
                break;
            case SUBTRACT:
                qty = Integer.parseInt(tvEdit.getText().toString());
                if (qty > 1) {
                    qty--;
                    tvEdit.setText(String.valueOf(qty));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, availableQuantity, attribute, SUBTRACT);
                }
                break;
        }
        // A coupon in use is taken off, because the total it was checked against changed, and then
        // the rows and totals are rebuilt. The rebuild runs even when the quantity was left
        // unchanged.
        if (couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            calculationAfterRemoveCoupon();
            setMyOrderView();
            setTaxModelViews();
            couponSucessMsgTV.setVisibility(View.GONE);
        } else {
            // Without an applied coupon, any typed code is cleared before the rebuild.
            couponCodeEV.setText("");
            setMyOrderView();
            setTaxModelViews();
        }
    }

    /**
     * Flattens the cart into one detail model per size of each item, so an item in two sizes gives
     * two rows. maxOrder must parse as an int.
     */
    private void generateOrderDetail() {
        orderDetailModels = new ArrayList<FoodOrderDetailModel>();
        for (FoodLocalCartModel localCartModel : cartList) {
            for (ProductListInfo.Attribute attribute : localCartModel.getAttribute()) {
                FoodOrderDetailModel model = new FoodOrderDetailModel();
                model.setItemId(localCartModel.getItemId());
                model.setCategoryId(localCartModel.getCategoryId());
                model.setItemName(localCartModel.getItemName());
                model.setFoodType(localCartModel.getFoodType());
                // A stored quantity above the item's maximum order is brought down to it, so the
                // row, the totals and the order use the quantity the row shows.
                int maxOrder = Integer.parseInt(localCartModel.getMaxOrder());
                if (maxOrder > 0 && attribute.getQuantity() > maxOrder) {
                    attribute.setQuantity(maxOrder);
                }
                model.setQuantity(attribute.getQuantity());
                // Availability comes from the size's absent flag, not from the item-level flag.
                model.setAvailable(!attribute.isAbsent());

                if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                    model.setDefaultPrice(Utility.round(attribute.getDefaultPrice()));
                else
                    model.setDefaultPrice(attribute.getDefaultPrice());

                model.setSizeId(attribute.getSizeId());
                model.setSizeName(attribute.getSizeName());

                if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR"))
                    model.setSizePrice(Utility.round(attribute.getSizePrice()));
                else
                    model.setSizePrice(attribute.getSizePrice());

                // The maximum and available quantity stay strings here; handleQuantity parses them
                // when checking limits.
                model.setMaxOrder(localCartModel.getMaxOrder());
                model.setAvailableQuantity(localCartModel.getAvailableQuantity());
                orderDetailModels.add(model);
            }
        }
    }

    public FoodOrderSettingModel getSettingModel() {
        return settingModel;
    }

    /**
     * Static, so checkout can read the available rows without a reference to this fragment.
     */
    public static HashMap<String, FoodOrderDetailModel> getOrderCheckout() {
        return orderCheckout;
    }

    /**
     * Undiscounted sum of available rows, unless coupon removal has rewritten it since.
     */
    public float getSubTotal() {
        return subTotal;
    }

    /**
     * Includes taxes and, while delivery is applied, the delivery charge.
     */
    public float getGrandTotal() {
        return grandTotal;
    }

    public float getTaxes() {
        return taxes;
    }

    public float getDeliveryCharges() {
        return deliveryCharges;
    }

    public boolean isSelfPickup() {
        return isSelfPickup;
    }

    /**
     * Starts true; calculateDiscount sets it and calculationAfterRemoveCoupon sets it back.
     */
    public boolean canCheckOut = true;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.my_order);
    }

    /**
     * Filled on each setTaxModelViews pass, in reverse of the settings' tax order.
     */
    public ArrayList<FoodOrderSubmitModel.Taxes> getTaxModelArrayList() {
        return taxModelArrayList;
    }

    /**
     * One entry per row in row order, so an item in two sizes gives its category twice.
     */
    private ArrayList<String> getCategoryIds(){
        ArrayList<String> categoryIds = new ArrayList<>();
        for(FoodOrderDetailModel model : orderDetailModels){
            categoryIds.add(model.getCategoryId());
        }
        return categoryIds;
    }

}
