/*
 * Collects a shipping address and a billing address for an e-store order, then passes them to the
 * payment screen along with a weight-based shipping charge. onCreate wires the views, requests the
 * weight-shipping setup and fills the fields, either from a server autofill call or from the
 * autofill model kept in GlobalSingleton. When the setup arrives, onSuccess gives each form either
 * a country spinner or a free-text country field; under shipping type 3, each spinner pick runs
 * CalculateWeight to set weightPrice from the weight thresholds. The next button validates the
 * input, copies the fields into two PaymentDeliveryInformationModel objects and an
 * EstoreAutoFillAddModel, and opens CheckoutActivityPayment. The static
 * EstoreCategoryListActivity.SHIPPING_TYPE decides the layout throughout: type 4 shows only the
 * billing form and uses it for shipping as well.
 */
package com.seltetix.create.app.v2.estore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the callback for the weight-shipping request only, so the onSuccess here always
 * handles that reply; the autofill request in getEstoreAutoFillAddressData has its own anonymous
 * callback.
 */
public class CheckoutActivity1 extends ModuleBaseActivity implements ApiInterface.OnComplete {
    EditText edt_remark, s_edt_name, s_edt_phone, s_edt_address, b_edt_phone, b_edt_address, s_edt_email, b_edt_email, b_edt_name, s_edt_city, s_edt_zip, b_edt_city, b_edt_zip, s_edt_country, b_edt_country;
    CheckBox ship_bill_chk_box;
    MaterialSpinner s_country_spinner,b_country_spinner;
    /**
     * Country choices from the weight-shipping reply; null until onSuccess runs, and while it is
     * null or empty every country input falls back to its free-text field.
     */
    ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
    /**
     * Shipping charge handed to the payment screen; only CalculateWeight writes it, so it stays
     * 0.0 unless a country was picked under shipping type 3.
     */
    private double weightPrice;
    String address;
    /**
     * Read from the starting intent and forwarded unchanged to the payment screen.
     */
    String deliveryType = "";
    String Isdelivery;
    /**
     * Filled on each valid next press and sent as extras; under type 4, or with the same-address
     * box checked, both fields end up pointing at one object.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    private Group billingInformationLayout;
    private Group shippingInformationGroup;
    private TextView txt_shipping_information;
    private TextView chk_textView;
    private String appUserId;

    /**
     * Country values read by validation and by the next button only while the matching spinner is
     * visible, and empty means nothing was picked. The spinner listeners store the country name
     * here, except that CalculateWeight stores the country code in shippingcountryCode.
     */
    private String shippingcountryCode = "";
    private String billingCountryCode = "";
    /**
     * Read from the starting intent and only forwarded to the payment screen.
     */
    private boolean isExpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_checkout2, getString(R.string.check_out));
        Intent startIntent = getIntent();
        address = startIntent.getStringExtra("address");
        isExpress = startIntent.getBooleanExtra("isExpress", false);
        Isdelivery = "yes";
        deliveryType = startIntent.getStringExtra("deliveryType");
        // initView must run first because it finds the checkbox and country spinners that
        // clickListners uses; both run before the data calls, so onSuccess and setDataOnViews
        // always find every view assigned.
        initView();
        clickListners();
        doFunctioningWhenPermissionGranted();
        // Only starts the request; the reply arrives later through onSuccess, after clickListners
        // has already laid out the billing country with selectedCountryList still null.
        getWeightShipping();
        // Read before the autofill call because getEstoreAutoFillAddressMap puts this field into
        // the request. With a signed-in id the saved address is fetched from the server; without
        // one the fields are filled from the model that the last next press left in
        // GlobalSingleton.
        appUserId = sp.getStringValue("app_user_id");
        if(!TextUtils.isEmpty(appUserId)){
            getEstoreAutoFillAddressData();
        } else {
            // No app user id: the form is refilled from the snapshot that setDataGlobally stored
            // on an earlier next press.
            setDataOnViews(globalSingleton.getEstoreAutoFillAddModel());
        }

    }

    /**
     * Looks up the checkbox, both country spinners and the section captions, and gives the
     * captions the app typeface; the edit fields are looked up in clickListners instead.
     */
    private void initView() {
        s_country_spinner = findViewById(R.id.s_country_spinner);
        b_country_spinner = findViewById(R.id.b_country_spinner);
        ship_bill_chk_box = (CheckBox) findViewById(R.id.ship_bill_chk_box);
        TextView txt_shipping_information = (TextView) findViewById(R.id.txt_shipping_information);
        txt_shipping_information.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_billing_information = (TextView) findViewById(R.id.txt_billing_information);
        txt_billing_information.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_remark.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_information = (TextView) findViewById(R.id.txt_information);
        txt_information.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_payment = (TextView) findViewById(R.id.txt_payment);
        txt_payment.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_confirmation = (TextView) findViewById(R.id.txt_confirmation);
        txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_message = (TextView) findViewById(R.id.txt_message);
        txt_message.setTypeface(TypefaceUtil.getTypeFace());
        chk_textView = (TextView) findViewById(R.id.chk_textView);
        chk_textView.setTypeface(TypefaceUtil.getTypeFace());
    }

    /**
     * Styles the next button, looks up all edit fields and the two form groups, sets the first
     * billing visibility, and installs the checkbox and next-button handlers; it must follow
     * initView, whose views it uses.
     */
    private void clickListners() {
        Button bt_next = (Button) findViewById(R.id.bt_next);
        // Colours come from the app config as strings; Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        bt_next.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        bt_next.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        // The target text height is 3% of the screen height in pixels, truncated: a deviceHeight
        // of 1920 gives (int) 57.6 = 57 px, and determineTextSize turns that into the size set in
        // px units.
        int dpHeight = (int) (deviceHeight * 0.03f);
        bt_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(bt_next.getTypeface(), dpHeight));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        shape.setCornerRadius(3);
        // The 1 px stroke uses the fill colour, so the border blends into the background and only
        // the 3 px rounded corners show.
        shape.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        bt_next.setBackground(shape);

        s_edt_name = (EditText) findViewById(R.id.s_edt_name);
        s_edt_name.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_email = (EditText) findViewById(R.id.s_edt_email);
        s_edt_email.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_phone = (EditText) findViewById(R.id.s_edt_phone);
        s_edt_phone.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_address = (EditText) findViewById(R.id.s_edt_address);
        s_edt_address.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_city = (EditText) findViewById(R.id.s_edt_city);
        s_edt_city.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_zip = (EditText) findViewById(R.id.s_edt_zip);
        s_edt_zip.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_country = (EditText) findViewById(R.id.s_edt_country);
        s_edt_country.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_country = (EditText) findViewById(R.id.b_edt_country);
        b_edt_country.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_name = (EditText) findViewById(R.id.b_edt_name);
        b_edt_name.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_email = (EditText) findViewById(R.id.b_edt_email);
        b_edt_email.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_phone = (EditText) findViewById(R.id.b_edt_phone);
        b_edt_phone.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_address = (EditText) findViewById(R.id.b_edt_address);
        b_edt_address.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_city = (EditText) findViewById(R.id.b_edt_city);
        b_edt_city.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_zip = (EditText) findViewById(R.id.b_edt_zip);
        b_edt_zip.setTypeface(TypefaceUtil.getTypeFace());
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        edt_remark.setTypeface(TypefaceUtil.getTypeFace());
        billingInformationLayout = (Group) findViewById(R.id.billing_group);
        shippingInformationGroup = (Group) findViewById(R.id.shipping_group);
        ship_bill_chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box hides the whole billing form and both billing country inputs.
                // Unchecking shows the form with the spinner once a non-empty country list has
                // arrived, or with the free-text country field before that.
                if (isChecked)
                {
                    billingInformationLayout.setVisibility(View.GONE);
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.GONE);
                } else
                {
                    billingInformationLayout.setVisibility(View.VISIBLE);
                    if (selectedCountryList != null && selectedCountryList.size() > 0) {
                        b_country_spinner.setVisibility(View.VISIBLE);
                        b_edt_country.setVisibility(View.GONE);
                    } else {
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The same rule is applied once at setup. getWeightShipping has not been called yet, so
        // selectedCountryList is null here and an unchecked box always shows the free-text billing
        // country; onSuccess may switch it later.
        if (ship_bill_chk_box.isChecked())
        {
            billingInformationLayout.setVisibility(View.GONE);
            b_country_spinner.setVisibility(View.GONE);
            b_edt_country.setVisibility(View.GONE);
        } else {
            billingInformationLayout.setVisibility(View.VISIBLE);
            if (selectedCountryList != null && selectedCountryList.size() > 0) {
                b_country_spinner.setVisibility(View.VISIBLE);
                b_edt_country.setVisibility(View.GONE);
            } else {
                b_country_spinner.setVisibility(View.GONE);
                b_edt_country.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Next Button click
         */
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // valid_data marks every bad field at once, and nothing below runs unless all
                // checked fields pass.
                if (valid_data(s_edt_name, s_edt_email, s_edt_phone, s_edt_address, s_edt_city, s_edt_zip, b_edt_name, b_edt_email, b_edt_phone, b_edt_address, b_edt_city, b_edt_zip)) {
                    // Type 4 has no shipping form, so the billing fields are read once and the
                    // same object serves as the shipping information.
                    if ((EstoreCategoryListActivity.SHIPPING_TYPE == 4)) {

                        billingInformation.setName(b_edt_name.getText().toString().trim());
                        billingInformation.setEmail(b_edt_email.getText().toString().trim());
                        billingInformation.setAdress(b_edt_address.getText().toString().trim());
                        billingInformation.setPhone(b_edt_phone.getText().toString().trim());
                        billingInformation.setCity(b_edt_city.getText().toString().trim());
                        // Spinner visibility decides the source: a visible spinner means the value
                        // its listener saved, otherwise the typed text.
                        if(b_country_spinner.getVisibility() == View.VISIBLE) {
                            billingInformation.setCountryCode(billingCountryCode);
                        } else {
                            billingInformation.setCountryCode(b_edt_country.getText().toString());
                        }
                        billingInformation.setZipcode(b_edt_zip.getText().toString().trim());

                        // Both fields now refer to one object, so a later change to either shows
                        // in both.
                        shippingInformation = billingInformation;


                    } else {
                        // Other types fill shipping from the shipping form; the object is reused
                        // and overwritten field by field on each press.
                        shippingInformation.setName(s_edt_name.getText().toString().trim());
                        shippingInformation.setEmail(s_edt_email.getText().toString().trim());
                        shippingInformation.setAdress(s_edt_address.getText().toString().trim());
                        shippingInformation.setPhone(s_edt_phone.getText().toString().trim());
                        shippingInformation.setCity(s_edt_city.getText().toString().trim());
                        if(s_country_spinner.getVisibility() == View.VISIBLE) {
                            shippingInformation.setCountryCode(shippingcountryCode);
                        } else {
                            shippingInformation.setCountryCode(s_edt_country.getText().toString());
                        }
                        shippingInformation.setZipcode(s_edt_zip.getText().toString().trim());

                        // With the box checked the billing form is hidden and not validated, so
                        // billing simply takes the shipping object.
                        if (ship_bill_chk_box.isChecked())
                        {
                            billingInformation = shippingInformation;
                        } else {
                            // Its own object again: after a checked next both fields were one.
                            billingInformation = new PaymentDeliveryInformationModel();
                            billingInformation.setName(b_edt_name.getText().toString().trim());
                            billingInformation.setEmail(b_edt_email.getText().toString().trim());
                            billingInformation.setAdress(b_edt_address.getText().toString().trim());
                            billingInformation.setCity(b_edt_city.getText().toString().trim());
                            billingInformation.setPhone(b_edt_phone.getText().toString().trim());

                            if(b_country_spinner.getVisibility() == View.VISIBLE) {
                                billingInformation.setCountryCode(billingCountryCode);
                            } else {
                                billingInformation.setCountryCode(b_edt_country.getText().toString());
                            }
                            billingInformation.setZipcode(b_edt_zip.getText().toString().trim());
                        }
                    }
                    // setDataGlobally re-reads the views itself, so the two models passed in are
                    // used only as intent extras.
                    setDataGlobally(shippingInformation, billingInformation);
                }
            }
        });
    }

    /**
     * Builds an autofill snapshot of the form and stores it in GlobalSingleton, where a later
     * onCreate uses it to prefill when there is no app user id. It then starts
     * CheckoutActivityPayment with the order extras. Values here are copied as typed, without the
     * trimming applied to the two PaymentDeliveryInformationModel objects.
     */
    private void setDataGlobally(PaymentDeliveryInformationModel shippingInformation, PaymentDeliveryInformationModel billingInformation) {
        EstoreAutoFillAddModel estoreAutoFillAddModel = new EstoreAutoFillAddModel();
        EstoreAutoFillAddModel.Info info = estoreAutoFillAddModel.getInfoInstance();
        EstoreAutoFillAddModel.ShippingDetail shippingDetail = estoreAutoFillAddModel.getShippingInstance();
        EstoreAutoFillAddModel.BillingDetail billingDetail = estoreAutoFillAddModel.getBillingInstance();
        // Mirrors the next-button branches: type 4 copies billing into shipping, otherwise
        // shipping comes from its own form and billing follows the box state.
        if(EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
            billingDetail.setUsername(b_edt_name.getText().toString());
            billingDetail.setEmail(b_edt_email.getText().toString());
            billingDetail.setContactNumber(b_edt_phone.getText().toString());
            billingDetail.setAddress(b_edt_address.getText().toString());
            if (this.b_country_spinner.getVisibility() == View.VISIBLE) {
                billingDetail.setCountryCode(this.billingCountryCode);
            } else {
                billingDetail.setCountryCode(this.b_edt_country.getText().toString());
            }
            billingDetail.setCity(b_edt_city.getText().toString());
            billingDetail.setZipCode(b_edt_zip.getText().toString());

            // Shipping detail is filled from the billing detail's getters, so both sections of the
            // snapshot hold the same values.
            shippingDetail.setUsername(billingDetail.getUsername());
            shippingDetail.setEmail(billingDetail.getEmail());
            shippingDetail.setContactNumber(billingDetail.getContactNumber());
            shippingDetail.setAddress(billingDetail.getAddress());
            shippingDetail.setCountryCode(billingDetail.getCountryCode());
            shippingDetail.setCity(billingDetail.getCity());
            shippingDetail.setZipCode(billingDetail.getZipCode());
        } else {
            shippingDetail.setUsername(s_edt_name.getText().toString());
            shippingDetail.setEmail(s_edt_email.getText().toString());
            shippingDetail.setContactNumber(s_edt_phone.getText().toString());
            shippingDetail.setAddress(s_edt_address.getText().toString());
            if (this.s_country_spinner.getVisibility() == View.VISIBLE) {
                shippingDetail.setCountryCode(this.shippingcountryCode);
            } else {
                shippingDetail.setCountryCode(this.s_edt_country.getText().toString());
            }
            shippingDetail.setCity(s_edt_city.getText().toString());
            shippingDetail.setZipCode(s_edt_zip.getText().toString());

            // With the box checked, billing copies the shipping values set just above, including
            // the country taken from the shipping spinner or text.
            if (ship_bill_chk_box.isChecked())
            {
                billingDetail.setUsername(shippingDetail.getUsername());
                billingDetail.setEmail(shippingDetail.getEmail());
                billingDetail.setContactNumber(shippingDetail.getContactNumber());
                billingDetail.setAddress(shippingDetail.getAddress());
                billingDetail.setCountryCode(shippingDetail.getCountryCode());
                billingDetail.setCity(shippingDetail.getCity());
                billingDetail.setZipCode(shippingDetail.getZipCode());
            } else {
                billingDetail.setUsername(b_edt_name.getText().toString());
                billingDetail.setEmail(b_edt_email.getText().toString());
                billingDetail.setContactNumber(b_edt_phone.getText().toString());
                billingDetail.setAddress(b_edt_address.getText().toString());
                if (this.b_country_spinner.getVisibility() == View.VISIBLE) {
                    billingDetail.setCountryCode(this.billingCountryCode);
                } else {
                    billingDetail.setCountryCode(this.b_edt_country.getText().toString());
                }
                billingDetail.setCity(b_edt_city.getText().toString());
                billingDetail.setZipCode(b_edt_zip.getText().toString());
            }
        }

        // The parts came from getInfoInstance and the detail getters, and they are attached here
        // before the model is stored.
        info.setShippingDetail(shippingDetail);
        info.setBillingDetail(billingDetail);
        estoreAutoFillAddModel.setInfo(info);

        // Replaces any earlier snapshot in the singleton, so the most recent next press wins.
        globalSingleton.setEstoreAutoFillAddModel(estoreAutoFillAddModel);
        Intent intent = new Intent(getApplicationContext(), CheckoutActivityPayment.class);
        // The "address" extra is taken from CreateAppApplication.delivery_address, not from the
        // address this activity received.
        intent.putExtra("address", CreateAppApplication.delivery_address);

        intent.putExtra("deliveryType", deliveryType);
        intent.putExtra("isExpress", isExpress);
        // weightPrice is 0.0 unless CalculateWeight finished for a type 3 pick; the remark is
        // trimmed and may be empty.
        intent.putExtra("weightPrice", weightPrice);
        intent.putExtra("shippingInformation", shippingInformation);
        intent.putExtra("billingInformation", billingInformation);
        intent.putExtra("remarkMsg", edt_remark.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Validates the visible forms and returns true only when every checked field passes. Checks do
     * not stop at the first failure: each failing field gets its error text and requests focus, so
     * focus ends on the last failure in check order. Example: with the billing email blank and the
     * billing zip blank, both are marked, focus lands on zip and the result is false. The
     * parameters carry the same views as the fields of the same names.
     */
    private boolean valid_data(EditText s_edt_name, EditText s_edt_email, EditText s_edt_phone, EditText s_edt_address, EditText s_edt_city, EditText s_edt_zip, EditText b_edt_name, EditText b_edt_email, EditText b_edt_phone, EditText b_edt_address, EditText b_edt_city, EditText b_edt_zip) {
        boolean flag = true;
        // Type 4 checks only the billing form, since that is the only one shown.
        if ((EstoreCategoryListActivity.SHIPPING_TYPE == 4)) {
            // Presence is checked first, and the format check runs only when something was
            // entered, so a blank field gets just the required message.
            if (!Common.isValidData(b_edt_email.getText().toString().trim())) {
                b_edt_email.setError(getString(R.string.emailRequired));
                b_edt_email.requestFocus();
                flag = false;
            }else if (!Common.isValidEmailAddress(b_edt_email.getText().toString().trim())) {
                b_edt_email.setError(getString(R.string.valid_email_required));
                b_edt_email.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_name.getText().toString().trim())) {
                b_edt_name.setError(getString(R.string.nameRequired));
                b_edt_name.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_address.getText().toString().trim())) {
                b_edt_address.setError(getString(R.string.addressRequired));
                b_edt_address.requestFocus();
                flag = false;
            }
            // A visible spinner passes only once its listener has stored a non-empty value;
            // otherwise the free-text field must hold data.
            if (this.b_country_spinner.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(billingCountryCode)) {
                    b_country_spinner.setError(getString(R.string.countryRequired));
                    b_country_spinner.requestFocus();
                    flag = false;
                }
            } else if (!Common.isValidData(b_edt_country.getText().toString().trim())) {
                b_edt_country.setError(getString(R.string.countryRequired));
                b_edt_country.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_city.getText().toString().trim())) {
                b_edt_city.setError(getString(R.string.cityRequired));
                b_edt_city.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_zip.getText().toString().trim())) {
                b_edt_zip.setError(getString(R.string.zipRequired));
                b_edt_zip.requestFocus();
                flag = false;
            }
            return flag;
        } else {
            if (!Common.isValidData(s_edt_email.getText().toString().trim())) {
                s_edt_email.setError(getString(R.string.emailRequired));
                s_edt_email.requestFocus();
                flag = false;
            } else if (!Common.isValidEmailAddress(s_edt_email.getText().toString().trim())) {
                s_edt_email.setError(getString(R.string.valid_email_required));
                s_edt_email.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(s_edt_name.getText().toString().trim())) {
                s_edt_name.setError(getString(R.string.nameRequired));
                s_edt_name.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(s_edt_address.getText().toString().trim())) {
                s_edt_address.setError(getString(R.string.addressRequired));
                s_edt_address.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(s_edt_city.getText().toString().trim())) {
                s_edt_city.setError(getString(R.string.cityRequired));
                s_edt_city.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(s_edt_zip.getText().toString().trim())) {
                s_edt_zip.setError(getString(R.string.zipRequired));
                s_edt_zip.requestFocus();
                flag = false;
            }
            // The shipping country is checked last among the shipping fields, so its error takes
            // focus over earlier shipping failures.
            if (this.s_country_spinner.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(shippingcountryCode)) {
                    s_country_spinner.setError(getString(R.string.countryRequired));
                    s_country_spinner.requestFocus();
                    flag = false;
                }
            } else if (!Common.isValidData(s_edt_country.getText().toString()
                    .trim())) {
                s_edt_country.setError(getString(R.string.countryRequired));
                s_edt_country.requestFocus();
                flag = false;
            }
            // With the same-address box checked the billing form is hidden and its fields are not
            // checked at all.
            if (ship_bill_chk_box.isChecked())
            { return flag;}

            if (!Common.isValidData(b_edt_email.getText().toString().trim())) {
                b_edt_email.setError(getString(R.string.emailRequired));
                b_edt_email.requestFocus();
                flag = false;
            } else if (!Common.isValidEmailAddress(b_edt_email.getText().toString().trim())) {
                b_edt_email.setError(getString(R.string.valid_email_required));
                b_edt_email.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_name.getText().toString().trim())) {
                b_edt_name.setError(getString(R.string.nameRequired));
                b_edt_name.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_address.getText().toString().trim())) {
                b_edt_address.setError(getString(R.string.addressRequired));
                b_edt_address.requestFocus();
                flag = false;
            }
            if (this.b_country_spinner.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(billingCountryCode)) {
                    b_country_spinner.setError(getString(R.string.countryRequired));
                    b_country_spinner.requestFocus();
                    flag = false;
                }
            } else if (!Common.isValidData(b_edt_country.getText().toString()
                    .trim())) {
                b_edt_country.setError(getString(R.string.countryRequired));
                b_edt_country.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_city.getText().toString().trim())) {
                b_edt_city.setError(getString(R.string.cityRequired));
                b_edt_city.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(b_edt_zip.getText().toString().trim())) {
                b_edt_zip.setError(getString(R.string.zipRequired));
                b_edt_zip.requestFocus();
                flag = false;
            }
            return flag;
        }
    }

    /**
     * Chooses a banner by the ad-service setting, using the AdMob helper for "1" and the InMobi
     * helper for "3"; the StartApp banner helper runs in every case. Adjust-pan makes the soft
     * keyboard pan the window instead of resizing it, keeping the focused field in view.
     */
    private void doFunctioningWhenPermissionGranted() {
        if (globalSingleton.getAdService().equals("1")) {
            final View adMobView = findViewById(R.id.adMobView);
            Utility.showAdmobBannerAdInActivity(globalSingleton,
                    adMobView, this);
        } else if(globalSingleton.getAdService().equals("3")){
            RelativeLayout containerForAdView = findViewById(R.id.containerForAdView);
            Utility.showInMobiBannerAdInActivity(globalSingleton, containerForAdView, this);
        }
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        Utility.showHideStartAdBannerInActivity(globalSingleton, startAppBanner);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void getWeightShipping() {
        // Passes this activity as the callback, so the reply arrives in onSuccess or onError
        // below; genericProgressDialog is the loader that onSuccess hides.
        ApiClient.ModuleManagement.getEstoreWeightShipping(this, genericProgressDialog, ApiParameters.getAppId(this), this);
    }

    /**
     * Handles the weight-shipping reply. It stores the country list, sets up the country inputs
     * for the current shipping type, and wires each spinner listener to store the chosen country
     * and, under type 3, to start CalculateWeight. A reply of any other type shows the error
     * dialog.
     */
    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // instanceof is false for null, so a null reply also takes the error path.
        if (response != null && response instanceof WeightShippingModel) {
            WeightShippingModel weightShippingModel = (WeightShippingModel) response;
            WeightShippingModel.Info info = weightShippingModel.getInfo();
            // Kept in the field because the checkbox listener and hideShipmentViews read it later
            // to choose between spinner and text field.
            selectedCountryList = info.getSelectedCountries();
            // Final so the spinner listeners below can capture these lists and pass them to each
            // CalculateWeight they start.
            final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = info.getRateShipping();
            final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList = info.getDefaultShipping();
            if ((EstoreCategoryListActivity.SHIPPING_TYPE == 4)) {
                // hideShipmentViews reads selectedCountryList, so it runs after the list is stored
                // above.
                hideShipmentViews();

                if (selectedCountryList != null && selectedCountryList.size() > 0) {
                    // With a country list the billing country becomes a spinner and the text field
                    // is hidden, so validation and the next button switch to billingCountryCode.
                    b_country_spinner.setVisibility(View.VISIBLE);
                    b_edt_country.setVisibility(View.GONE);
                    b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
                    b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                                if (position > -1) {
                                    final CalculateWeight calculateWeight = new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position);
                                    calculateWeight.execute();
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                } else{
                                    billingCountryCode="";
                                }
                            } else {
                                // Saves both the index and the code of the pick in GlobalSingleton
                                // for restoring the spinner later, while billingCountryCode takes
                                // the country name, which validation and the next button read.
                                if (position > -1) {
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                    WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                    billingCountryCode = selectedCountry.getCountryName();
                                } else {
                                    billingCountryCode = "";
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // No list: the billing country stays free text, and whatever is typed there
                    // gets sent.
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.VISIBLE);
                }
                /*
                 * Update the previously selected country
                 * */
                boolean isSelectedCountryAvailableInCountryList = checkIfSelectedCountryAvailable();
                // The earlier pick is restored only when its code is still in this list and an
                // index was stored; the stored index goes to setSelection plus one, while the
                // listener stores positions without that shift.
                if (isSelectedCountryAvailableInCountryList) {
                    if (globalSingleton.getCountry() != -1) {
                        b_country_spinner.setSelection(globalSingleton.getCountry() + 1);
                    }
                }
            } else {

                // Other types show the shipping form, and a non-empty list swaps the shipping
                // country to a spinner.
                if (selectedCountryList != null && selectedCountryList.size() > 0) {
                    s_country_spinner.setVisibility(View.VISIBLE);
                    s_edt_country.setVisibility(View.GONE);
                    s_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
                    s_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Under type 3 every pick recomputes the weight charge in
                            // CalculateWeight, which also writes the pick's country code into
                            // shippingcountryCode on its background thread; the index and code are
                            // saved in GlobalSingleton straight away.
                            if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                                if (position > -1) {
                                    final CalculateWeight calculateWeight = new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position);
                                    calculateWeight.execute();
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                } else{
                                    shippingcountryCode="";
                                }
                            } else {
                                if (position > -1) {
                                    globalSingleton.setCountry(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                    WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                    shippingcountryCode = selectedCountry.getCountryName();
                                } else {
                                    shippingcountryCode = "";
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // The billing spinner gets the same list but starts hidden; since
                    // selectedCountryList is now non-empty, unchecking the box later makes the
                    // checkbox listener show this spinner.
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.GONE);
                    b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
                    b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Unlike the shipping spinner, this one stores only the country name
                            // and leaves GlobalSingleton untouched.
                            if (position > -1) {
                                WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                billingCountryCode = selectedCountry.getCountryName();
                            }else{
                                billingCountryCode = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // With no country list both forms use free text, and the billing text field
                    // shows only while the box is unchecked, matching the checkbox listener.
                    s_country_spinner.setVisibility(View.GONE);
                    s_edt_country.setVisibility(View.VISIBLE);
                    if (!ship_bill_chk_box.isChecked())
                    {
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.VISIBLE);
                    }else{
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.GONE);
                    }
                }
                /*
                 * Update the previously selected country
                 * */
                boolean isSelectedCountryAvailableInCountryList = checkIfSelectedCountryAvailable();
                if (isSelectedCountryAvailableInCountryList) {
                    if (globalSingleton.getCountry() != -1) {
                        s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
                    }
                }
            }

        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * Type 4 layout: hides the checkbox, its caption and the shipping form, then shows billing
     * with the same spinner-or-text choice that the checkbox listener makes. No shown code makes
     * the checkbox visible again.
     */
    private void hideShipmentViews() {
        ship_bill_chk_box.setVisibility(View.GONE);
        shippingInformationGroup.setVisibility(View.GONE);
        chk_textView.setVisibility(View.GONE);
        billingInformationLayout.setVisibility(View.VISIBLE);
        if (selectedCountryList != null && selectedCountryList.size() > 0) {
            b_country_spinner.setVisibility(View.VISIBLE);
            b_edt_country.setVisibility(View.GONE);
        } else {
            b_country_spinner.setVisibility(View.GONE);
            b_edt_country.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the charge for TOTAL_WEIGHT from threshold-to-charge pairs. The list is sorted in
     * place so the binary search is valid, and the map turns the chosen threshold back into its
     * charge.
     */
    private Double sortAndCalculateWeight(List arr, HashMap<Double, Double> hashMap) {
        System.out.println("" + (EstoreCategoryListActivity.TOTAL_WEIGHT));
        Collections.sort(arr);
        Double weightOver = 0.0;
        // Worked case: thresholds [0, 5, 10] with a total weight of 7 give binarySearch -3
        // (insertion point 2), so index -(-3 + 2) = 1 picks 5; a weight of exactly 10 is found
        // directly at index 2.
        int reqIdx = Collections.binarySearch(arr, EstoreCategoryListActivity.TOTAL_WEIGHT);
        if (reqIdx < 0) {
            // not found: take the highest threshold below the total weight
            weightOver = hashMap.get(arr.get(-(reqIdx + 2)));
        } else {
            weightOver = hashMap.get(arr.get(reqIdx));
        }
        return weightOver;
    }

    /**
     * Sends the domain, app user id and app id to the autofill endpoint, and fills the form from a
     * non-null reply; a failure shows ApiClient's error dialog.
     */
    private void getEstoreAutoFillAddressData() {
        // The map needs appUserId, which onCreate has already read before calling here.
        HashMap<String, String> autofillMap = getEstoreAutoFillAddressMap();
        ApiClient.ModuleManagement.getEstoreAutoFillAddress(this, genericProgressDialog, autofillMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    EstoreAutoFillAddModel estoreAutoFillAddModel = (EstoreAutoFillAddModel) response;
                    setDataOnViews(estoreAutoFillAddModel);
                }
                // Cancels the progress dialog shared with the weight-shipping request, whether or
                // not the reply was null.
                genericProgressDialog.cancel();
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(CheckoutActivity1.this, true);
            }
        });
    }

    /**
     * Copies a saved address into the seven shipping and seven billing text fields, but only when
     * both details exist; otherwise the form stays as it is. Country values go into the free-text
     * country fields, since spinner picks are restored separately in onSuccess.
     */
    private void setDataOnViews(EstoreAutoFillAddModel estoreAutoFillAddModel) {
        EstoreAutoFillAddModel.Info estoreAutoFillAddModelInfoInstance = estoreAutoFillAddModel.getInfoInstance();
        if(estoreAutoFillAddModelInfoInstance.getShippingDetail() != null && estoreAutoFillAddModelInfoInstance.getBillingDetail() != null) {
            s_edt_name.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getUsername());
            s_edt_phone.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getContactNumber());
            s_edt_address.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getAddress());
            s_edt_email.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getEmail());
            s_edt_country.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getCountryCode());
            s_edt_zip.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getZipCode());
            s_edt_city.setText(estoreAutoFillAddModelInfoInstance.getShippingDetail().getCity());

            b_edt_name.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getUsername());
            b_edt_phone.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getContactNumber());
            b_edt_address.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getAddress());
            b_edt_email.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getEmail());
            b_edt_country.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getCountryCode());
            b_edt_zip.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getZipCode());
            b_edt_city.setText(estoreAutoFillAddModelInfoInstance.getBillingDetail().getCity());
        }
    }

    /**
     * Builds the autofill request parameters from GlobalSingleton.currentlyClicked as the domain,
     * the appUserId field read in onCreate, and the app id from preferences sent as a string.
     */
    private HashMap<String, String> getEstoreAutoFillAddressMap() {
        String domainName = GlobalSingleton.currentlyClicked;
        int appId = sp.getIntValue("app_id");
        return ApiParameters.getEstoreAutoFillAddressMap(domainName, appUserId, String.valueOf(appId));
    }

    /**
     * to check if the previously selected country is available in the list of the country
     */
    private boolean checkIfSelectedCountryAvailable() {
        Boolean isSelectedCountryAvailable=false;
        // A list that has not arrived yet counts as no match.
        if (selectedCountryList == null) {
            return isSelectedCountryAvailable;
        }

        // Compares codes ignoring case and keeps scanning after a match, so the result only says
        // whether any entry's code equals the one saved in GlobalSingleton; a null saved code
        // matches nothing.
        for (int i = 0; i < selectedCountryList.size(); i++) {
            if(selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())) {
                isSelectedCountryAvailable=true;
            }
        }

        return isSelectedCountryAvailable;
    }

    @Override
    public void onError(RestError error) {

    }

    /**
     * Computes weightPrice in the background for the country at position. It shows a blocking
     * loader, looks up that country's weight rates, falls back to the default rates, and dismisses
     * the loader when done. The result is written straight into the activity's weightPrice and
     * shippingcountryCode fields, and the returned Double is only printed.
     */
    class CalculateWeight extends AsyncTask<Void, Void, Double> {
        ProgressDialog progressDialog;
        ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
        ArrayList<WeightShippingModel.RateShipping> rateShippingList;
        ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
        int position;

        public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList, ArrayList<WeightShippingModel.RateShipping> rateShippingList, ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList, int position) {
            this.selectedCountryList = selectedCountryList;
            this.rateShippingList = rateShippingList;
            this.defaultShippingList = defaultShippingList;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CheckoutActivity1.this);
            progressDialog.setMessage(getString(R.string.loading));
            // Not cancelable, so the back key cannot dismiss it; it stays up until onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Double doInBackground(Void... voids) {

            try {
                boolean wasRateFound = false;
                // position comes straight from the spinner listener, which starts the task only
                // for positions above -1.
                WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                // Replaces any name a listener stored with the country's code, which is also the
                // key matched against the rate entries below.
                shippingcountryCode = selectedCountry.getCountryCode();
                // As in the cart, a total weight of zero means no weight charge.
                if (EstoreCategoryListActivity.TOTAL_WEIGHT <= 0) {
                    weightPrice = 0.0;
                    return weightPrice;
                }
                // Rate entries are matched by exact, case-sensitive country code; the first
                // matching entry with weights decides the charge and ends the loop.
                for (int i = 0; i < rateShippingList.size(); i++) {
                    if (shippingcountryCode.equals(rateShippingList.get(i)
                            .getCountryCode())) {
                        ArrayList<WeightShippingModel.WeightList> weightList = rateShippingList.get(i).getWeightList();
                        wasRateFound = true;

                        // an entry without weights keeps the search going
                        if (weightList != null && weightList.size() > 0) {
                            List arr = new ArrayList();
                            HashMap<Double, Double> hashMap = new HashMap<Double, Double>();
                            for (int j = 0; j < weightList.size(); j++) {
                                WeightShippingModel.WeightList arrayItem = weightList.get(j);
                                arr.add(Double.parseDouble(arrayItem.getWeightOver()));
                                // A repeated threshold appears twice in the list but once in the
                                // map, holding the charge of its last entry, so either index
                                // yields that charge.
                                hashMap.put(Double.parseDouble(arrayItem.getWeightOver()), Double.parseDouble(arrayItem.getShippingCharges()));
                            }
                            weightPrice = sortAndCalculateWeight(arr, hashMap);
                            break;
                        }
                    }
                }
                // Default rates apply only when no rate entry matched the country; a matching
                // entry with no weights still counts as found.
                if (!wasRateFound) {
                    if (defaultShippingList != null && defaultShippingList.size() > 0) {
                        List arr = new ArrayList();
                        HashMap<Double, Double> hashMap = new HashMap<Double, Double>();
                        for (int j = 0; j < defaultShippingList.size(); j++) {
                            WeightShippingModel.DefaultShipping arrayItem = defaultShippingList.get(j);
                            arr.add(Double.parseDouble(arrayItem.getWeightOver()));
                            hashMap.put(Double.parseDouble(arrayItem.getWeightOver()), Double.parseDouble(arrayItem.getShippingCharges()));
                        }
                        weightPrice = sortAndCalculateWeight(arr, hashMap);
                    } else {
                        // No default rates either, so the charge is zero.
                        weightPrice = 0.0;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a threshold or charge string that Double.parseDouble cannot
                // read, ends in a zero charge.
                e.printStackTrace();
                weightPrice = 0.0;
            }
            return weightPrice;
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);
            System.out.println(aDouble);
            // Dismisses the loader from onPreExecute; the result needs no further handling because
            // doInBackground already stored it in weightPrice.
            progressDialog.dismiss();
        }
    }
}
