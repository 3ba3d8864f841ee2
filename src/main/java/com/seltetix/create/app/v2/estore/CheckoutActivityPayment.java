/*
 * The payment step of the checkout flow. onCreate copies the order data (shipping and billing
 * models, remark, delivery type, express flag, weight price) from the launching intent into
 * fields. It then shows only the payment groups whose flag in the static
 * ShoppingCartActivity.PAYMENT_METHOD is "1". The checkbox listeners keep exactly one method
 * ticked and store its code in paymentMode. The Next button forwards that code with the copied
 * order data to CheckoutActivityOrderDetail, but only after a method has been chosen.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * setActionBar, globalSingleton and deviceHeight are used here without being declared, so they
 * come from ModuleBaseActivity.
 */
public class CheckoutActivityPayment extends ModuleBaseActivity {
    /**
     * Kept as a field because initView looks it up and checkMethods later writes the
     * cash-on-delivery text into it; it stays null until initView runs.
     */
    TextView txt_cash_description;

    /**
     * -1 means no method chosen yet, and the Next button ignores taps while it holds that value.
     * The listeners set 0 for cash, 1 for PayPal, 3 for eGHL, 4 for vMoney, 5 for bank transfer
     * and 6 for Stripe; no listener here assigns 2.
     */
    int paymentMode = -1;
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent, so
     * this can end up null and is forwarded as is.
     */
    String deliveryType = "";

    /**
     * These defaults match the fallbacks given to getBooleanExtra and getDoubleExtra, so a missing
     * extra leaves the value unchanged.
     */
    private boolean isExpress = false;
    private double weightPrice = 0.0;
    /**
     * address is read from the intent, but the Next button forwards
     * CreateAppApplication.delivery_address instead of this field.
     */
    String address, Isdelivery;
    /**
     * These starting instances are replaced in onCreate by getSerializableExtra, which yields null
     * when the extra is missing; that null would then be forwarded to the order detail screen.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    String remarkMsg = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is supplied through setActionBar, so every findViewById call below depends on
        // this call coming first.
        setActionBar(false, R.layout.activity_checkout_payment, getString(R.string.check_out));
        Intent myIntent = this.getIntent();

        address = myIntent.getStringExtra("address");
        isExpress = myIntent.getBooleanExtra("isExpress", false);
        weightPrice = myIntent.getDoubleExtra("weightPrice", 0.0);
        shippingInformation = (PaymentDeliveryInformationModel) myIntent.getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) myIntent.getSerializableExtra("billingInformation");
        remarkMsg = myIntent.getStringExtra("remarkMsg");
        Isdelivery = "yes";
        deliveryType = myIntent.getStringExtra("deliveryType");

        ((TextView) findViewById(R.id.txt_information)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_payment)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_confirmation)).setTypeface(TypefaceUtil.getTypeFace());

        // Order matters: initView assigns txt_cash_description, which checkMethods then writes to,
        // and checkListners needs the checkboxes from the same layout.
        initView();
        checkListners();
        checkMethods();
        doFunctioningWhenPermissionGranted();

    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_shipping_information)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_stripe)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_stripe_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_paypal)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_paypal_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_Bt)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_bt_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_eGHL)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_eGHL_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_vMoney)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_vMoney_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_cash)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        txt_cash_description = (TextView) findViewById(R.id.txt_cash_description);
        txt_cash_description.setTypeface(TypefaceUtil.getTypeFace());
    }

    /**
     * Each payment group is shown only when its flag equals "1", ignoring case; any other value
     * hides it.
     */
    private void checkMethods() {

        Group stripeGroup = (Group) findViewById(R.id.stripe_group);
        Group paypalgroup = (Group) findViewById(R.id.paypal_group);
        Group btgroup = (Group) findViewById(R.id.bt_group);
        Group eGhlGroup = (Group) findViewById(R.id.eGHL_group);
        Group vMoneyGroup = (Group) findViewById(R.id.vMoney_group);
        Group codGroup = (Group) findViewById(R.id.cash_group);

        // COD and PayPal flags are dereferenced directly, so they must be non-null here, whereas
        // the eGHL, vMoney, bank transfer and Stripe checks treat null as hidden.
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsCOD().equalsIgnoreCase("1")) {
            codGroup.setVisibility(View.VISIBLE);
            // A non-empty remark from EstoreCategoryListActivity replaces the default cash
            // description after trimming. remarkString itself must be non-null because isEmpty is
            // called on it.
            if (!EstoreCategoryListActivity.remarkString.isEmpty()) {
                txt_cash_description.setText(EstoreCategoryListActivity.remarkString.trim());
            } else {
                txt_cash_description.setText(getString(R.string.cash_on));
            }
        } else {
            codGroup.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL().equalsIgnoreCase("1")) {
            eGhlGroup.setVisibility(View.VISIBLE);
        } else {
            eGhlGroup.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney().equalsIgnoreCase("1")) {
            vMoneyGroup.setVisibility(View.VISIBLE);
        } else {
            vMoneyGroup.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsPaypal().equalsIgnoreCase("1")) {
            paypalgroup.setVisibility(View.VISIBLE);
        } else {
            paypalgroup.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer().equalsIgnoreCase("1")) {
            btgroup.setVisibility(View.VISIBLE);
        } else {
            btgroup.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsStripe() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsStripe().equalsIgnoreCase("1")) {
            stripeGroup.setVisibility(View.VISIBLE);
        } else {
            stripeGroup.setVisibility(View.GONE);
        }

    }

    private void checkListners() {

        Button mBtNext = (Button) findViewById(R.id.bt_next);

        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed, which would stop onCreate.
        mBtNext.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        mBtNext.setTypeface(TypefaceUtil.getTypeFace());
        // Target height is 3% of deviceHeight, truncated to int; for example a 1920 px screen
        // gives (int)(57.6) = 57 px, from which determineTextSize picks the pixel size.
        mBtNext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(mBtNext.getTypeface(), (int) (deviceHeight * .03f)));

        // Rounded background of 3 px radius filled with the navigation bar colour. The 1 px stroke
        // uses the same colour, so the border blends into the fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        gradientDrawable.setCornerRadius(3.0f);
        gradientDrawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));

        mBtNext.setBackground(gradientDrawable);


        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before any checkbox is ticked do nothing, so the next screen always
                // receives a paymentMode of 0 or higher.
                if (paymentMode != -1) {
                    Intent myIntent = new Intent(getApplicationContext(), CheckoutActivityOrderDetail.class);
                    // The shared application-level delivery address is forwarded here, not the
                    // address extra received by this activity.
                    myIntent.putExtra("address", CreateAppApplication.delivery_address);
                    myIntent.putExtra("deliveryType", deliveryType);
                    myIntent.putExtra("isExpress", isExpress);
                    myIntent.putExtra("weightPrice", weightPrice);
                    myIntent.putExtra("paymentMode", paymentMode);
                    myIntent.putExtra("shippingInformation", shippingInformation);
                    myIntent.putExtra("billingInformation", billingInformation);
                    myIntent.putExtra("remarkMsg", remarkMsg);
                    startActivity(myIntent);
                    // Slides the new screen in from the right, matching the left-sliding exit used
                    // by EstoreOrderHistoryActivity.
                    CheckoutActivityPayment.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Declared final so the anonymous listeners below can reference every checkbox to enforce
        // single selection.
        final CheckBox stripechkBox = (CheckBox) findViewById(R.id.stripe_checkbox);
        final CheckBox paypalchkBox = (CheckBox) findViewById(R.id.paypal_checkbox);
        final CheckBox btchkBox = (CheckBox) findViewById(R.id.bt_checkbox);
        final CheckBox eGhlchkBox = (CheckBox) findViewById(R.id.eGHL_checkbox);
        final CheckBox vMoneychkBox = (CheckBox) findViewById(R.id.vMoney_checkbox);
        final CheckBox cashchkBox = (CheckBox) findViewById(R.id.cash_checkbox);

        // Each listener follows the same pattern. On check it records its code, unchecks the other
        // five boxes and makes itself unclickable so a tap cannot untick the current choice, while
        // the rest become clickable.
        stripechkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // paymentMode is set before the other boxes are unchecked. Each of their listeners
                // then fires with b false, sees a code different from its own and calls
                // setChecked(false), which does nothing because the box is already unchecked.
                // Re-checking this box also fires no callback, since CompoundButton only notifies
                // on a real state change.
                if (b) {
                    paymentMode = 6;
                    stripechkBox.setChecked(true);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);
                    stripechkBox.setClickable(false);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else {
                    if (paymentMode != 6)
                        stripechkBox.setChecked(false);
                }
            }
        });

        // Same single-choice logic with code 1, except that clickability is updated before the
        // boxes are checked or unchecked; the end state is the same.
        paypalchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paymentMode = 1;
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(false);
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(true);
                } else {
                    // While PayPal remains the current mode, this branch skips the call, so it
                    // only acts after another box has already taken over paymentMode.
                    if (paymentMode != 1) {
                        paypalchkBox.setChecked(false);
                    }
                }

            }
        });

        // Bank transfer selection, code 5, with the same uncheck-others and lock-self steps as the
        // Stripe listener.
        btchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paymentMode = 5;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(true);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(false);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else {
                    if (paymentMode != 5)
                        btchkBox.setChecked(false);
                }
            }
        });

        // eGHL selection, code 3; ticking it clears any earlier choice, so the Next button sees
        // only the newest code.
        eGhlchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paymentMode = 3;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(true);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(false);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else {
                    if (paymentMode != 3)
                        eGhlchkBox.setChecked(false);
                }
            }
        });

        // vMoney selection, code 4, following the same exclusive-check pattern.
        vMoneychkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paymentMode = 4;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(true);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(false);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else {
                    if (paymentMode != 4)
                        vMoneychkBox.setChecked(false);
                }
            }
        });

        // Cash on delivery selection, code 0, which is a valid choice for the Next button because
        // only -1 is rejected.
        cashchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    paymentMode = 0;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(true);
                    paypalchkBox.setChecked(false);
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(false);
                    paypalchkBox.setClickable(true);
                } else {
                    if (paymentMode != 0)
                        cashchkBox.setChecked(false);
                }
            }
        });
    }

    /**
     * Chooses the banner network from the configured ad service: "1" loads an AdMob banner into
     * adMobView, "3" loads an InMobi banner into containerForAdView, and any other value loads
     * neither.
     */
    private void doFunctioningWhenPermissionGranted() {
        // getAdService is dereferenced with equals, so it must be non-null when this runs.
        if (globalSingleton.getAdService().equals("1")) {
            // AdMob ad
            Utility.showAdmobBannerAdInActivity(globalSingleton, this.findViewById(
                    R.id.adMobView), this);

        } else if (globalSingleton.getAdService().equals("3")) {
            // inMobi ads
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView),
                    this);
        }
        // Runs on every path, independent of the ad service value, and passes the StartApp banner
        // view to the utility that decides whether it is shown.
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        // Adjust-pan mode moves the window so a focused field stays visible when the keyboard
        // opens, instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
