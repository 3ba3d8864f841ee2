/*
 * Shows one car's full record, fetched from the server by id: a picture pager, collapsible
 * sections for specs, costs and the agent, and buttons to phone the agent or open the appointment
 * screen. newInstance stores the id in the arguments, and onCreateView reads it back, binds the
 * pager views and starts the request with this fragment as the callback. onSuccess keeps the first
 * record of the reply in carCompleteDetail and calls setPager, which builds the pages and then
 * calls setData to style, fill and wire every other view. Because setPager and setData run inside
 * onSuccess's try block, an exception in either is logged there and does not reach the caller. The
 * call button and showDialog later read the agent number from that same shared carCompleteDetail
 * field.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.car.model.CarCompleteDetail;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Serves as the ApiInterface.OnComplete listener for its own detail request, so the API client
 * reports back through onSuccess or onError on this instance. This class does not declare
 * progressBar1, deviceWidth, deviceHeight, globalSingleton or setProgressDialog, so they are
 * inherited.
 */
public class CarDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

    /**
     * Starts as an empty record, so the field is never null before a reply arrives. onSuccess
     * replaces it with the first entry of the server's info list. setPager, setData, the call
     * button and showDialog all read whichever record is current at the time.
     */
    CarCompleteDetail carCompleteDetail = new CarCompleteDetail();
    /**
     * Read from the arguments in onCreateView and sent as the request parameter.
     */
    private String carId;
    /**
     * Page dots that setPager binds to mPager and colors, and then hides.
     */
    private CirclePageIndicator indicator;
    /**
     * Image pager. Its height is set to 0.65 of the device width once a record arrives.
     */
    private ViewPager mPager;
    /**
     * Root of the inflated layout. setData finds every view through it, so onCreateView must set
     * it before any reply can reach onSuccess.
     */
    private View containerView;
    /**
     * Parent that wraps the pager. setPager gives it the same computed height as the pager, so the
     * image area and its container match.
     */
    private FrameLayout frameLayout;

    /**
     * Public no-argument constructor. Android uses it to recreate the fragment, which is why state
     * travels only in the arguments bundle that newInstance sets.
     */
    public CarDetailFragment() {
    }

    /**
     * Only the car id is taken from the list row. It is kept in the arguments bundle, so a
     * fragment the system rebuilds after rotation or a process restore asks for the same car.
     */
    public static Fragment newInstance(Activity context, CarListDetailModel carListDetailModel) {
        Bundle args = new Bundle();
        CarDetailFragment carDetailFragment = new CarDetailFragment();
        // This key must match the one onCreateView reads back, or the restored fragment gets a
        // null id.
        args.putString("carId", carListDetailModel.getCarId());
        carDetailFragment.setArguments(args);
        return carDetailFragment;
    }

    /**
     * Binds only the pager views and starts the fetch. The rest of the screen stays as the layout
     * defines it until onSuccess fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned root itself.
        containerView = inflater.inflate(R.layout.activity_car_detail_screen, null);
        mPager = (ViewPager) containerView.findViewById(R.id.pager);
        frameLayout = (FrameLayout) containerView.findViewById(R.id.pager_relative_layout);
        indicator = (CirclePageIndicator) containerView.findViewById(R.id.indicator);
        // The bundle exists when the fragment came from newInstance or from a restore of one. A
        // fragment built with the bare constructor and no setArguments would have null arguments
        // here.
        carId = getArguments().getString("carId");
        // The request starts on every view creation, so returning to this fragment from the back
        // stack fetches the record again.
        getCarDetail();
        return containerView;
    }

    /**
     * Shows the progress UI first, then asks the API client for this car's record. The outcome
     * arrives in onSuccess or onError on this fragment.
     */
    private void getCarDetail() {
        setProgressDialog();
        // Joining with an empty string passes the id as a String. progressBar1 is handed to the
        // client along with the activity and the callback.
        ApiClient.ModuleManagement.getCarDetail(getActivity(), progressBar1, "" + carId, this);

    }

    /**
     * Accepts the reply only when it is a CarDetailModel whose status is "1". It then shows the
     * first record through setPager and setData; every other outcome shows the shared error
     * dialog, or is only logged when something throws.
     */
    @Override
    public void onSuccess(Object response) {
        // The instanceof test already rejects null, so a null reply and a reply of another type
        // both take the else branch and get the generic error dialog.
        if (response != null && response instanceof CarDetailModel) {
            // Progress is hidden before parsing starts, so it disappears even when the code below
            // throws.
            progressBar1.setProgressVisibility(View.INVISIBLE);
            try {
                CarDetailModel carDetailModel = (CarDetailModel) response;
                // Only a status of "1", compared ignoring case, counts as success. Any other value
                // shows the error dialog and keeps the earlier record. A null status throws here
                // and ends up in the catch.
                if (carDetailModel.getStatus().equalsIgnoreCase("1")) {
                    // Only the first element of the info list is used. An empty list throws
                    // IndexOutOfBoundsException, which the catch only logs: no dialog appears and
                    // the detail views stay as the layout left them.
                    carCompleteDetail = carDetailModel.getInfo().get(0);
                    // setPager in turn calls setData, so all the work of filling the screen runs
                    // inside this try block.
                    setPager();
                } else {
                    ApiClient.showErrorDialog(getActivity());
                }
            } catch (Exception e) {
                // Catches failures from parsing and from the whole setPager and setData chain,
                // such as a null field or a color string Color.parseColor rejects. They are
                // printed to the log and the user sees no dialog, possibly with the screen only
                // partly filled.
                e.printStackTrace();
            }
        } else {
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    /**
     * Any failure the client reports ends the same way as a rejected reply: progress hidden and
     * the generic error dialog shown.
     */
    @Override
    public void onError(RestError restError) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    /**
     * Sizes the image area, builds one pager page per car image, binds the page indicator and then
     * hands over to setData. With no images it builds a single blank page.
     */
    private void setPager() {
        // The cast holds only while the pager's parent in the layout is a FrameLayout; another
        // parent type would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPager.getLayoutParams();
        // Height follows width at a fixed 0.65 ratio. On a 1080-pixel-wide screen, (int)(1080 ×
        // 0.65) gives 702 pixels; the cast truncates, so 1081 (702.65) also gives 702.
        layoutParams.height = (int) (deviceWidth * .65F);
        mPager.setLayoutParams(layoutParams);
        // Likewise, this cast needs the frame's own parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        linearParams.height = (int) (deviceWidth * .65F);
        frameLayout.setLayoutParams(linearParams);

        if (!carCompleteDetail.getCarImages().isEmpty()) {
            // CONTENT is a static array on the adapter class, so every CarFragmentAdapter shares
            // it. Here it is resized to the image count so its length matches the list given to
            // the adapter.
            CarFragmentAdapter.CONTENT = new String[carCompleteDetail.getCarImages().size()];
            // Each pass fills one CONTENT slot with an empty string, then builds an adapter over
            // the full image list and sets it. The pager keeps the adapter from the final pass.
            for (int i = 0; i < carCompleteDetail.getCarImages().size(); i++) {
                CarFragmentAdapter.CONTENT[i] = "";
                // getChildFragmentManager makes the page fragments children of this fragment, so
                // their lifecycle follows this fragment's.
                CarFragmentAdapter mAdapter = new CarFragmentAdapter(getChildFragmentManager(), carCompleteDetail.getCarImages());
                mPager.setAdapter(mAdapter);

            }
        } else {
            // No images: show a single empty placeholder page
            ArrayList<ZoomImageModel> placeholderImages = new ArrayList<>();
            // The placeholder has an empty caption and an empty image string, giving the adapter a
            // one-item list so the pager still has a page.
            ZoomImageModel placeholderImage = new ZoomImageModel();
            placeholderImage.setCaption("");
            placeholderImage.setImage("");
            placeholderImages.add(placeholderImage);

            // CONTENT is sized to 1 to match the one-item placeholder list.
            CarFragmentAdapter.CONTENT = new String[1];
            CarFragmentAdapter.CONTENT[0] = "";
            CarFragmentAdapter mAdapter = new CarFragmentAdapter(getChildFragmentManager(), placeholderImages);
            mPager.setAdapter(mAdapter);
        }

        // Comes after setAdapter because the indicator's setViewPager needs the pager to have an
        // adapter already.
        indicator.setViewPager(mPager);
        // The three colors are ARGB ints, with alpha in the top byte.
        indicator.setFillColor(0x90006699);//Highlight
        indicator.setStrokeColor(0x88000000);
        indicator.setUnselectedColor(0xFFFFFFFF);//Not Selected
        // Applies the same 0.65-of-width height to both views again after the indicator is bound.
        layoutParams.height = (int) (deviceWidth * .65F);
        mPager.setLayoutParams(layoutParams);
        linearParams.height = (int) (deviceWidth * .65F);
        frameLayout.setLayoutParams(linearParams);
        // The indicator is bound and colored but hidden, so no dots show whatever the page count.
        indicator.setVisibility(View.GONE);
        // Runs last, once the pager has its adapter. setData reads carCompleteDetail, which
        // onSuccess has already replaced.
        setData();
    }

    /**
     * Reveals the scroll area and bottom buttons. It gives every heading, label, value and button
     * the app typeface and a text size based on screen height, and colors the section bars from
     * the app config. It then writes the record's values, loads the agent photo and attaches the
     * handlers for collapsing sections, calling the agent and booking. Views are looked up through
     * containerView on every call.
     */
    private void setData() {

        ((ScrollView) containerView.findViewById(R.id.scroll_car_detail)).setVisibility(View.VISIBLE);
        ((LinearLayout) containerView.findViewById(R.id.bottom_buttons)).setVisibility(View.VISIBLE);


        // The six section headings. Each toggles the block under it through the listeners at the
        // end of this method.
        TextView carDetailHeadingLabel = (TextView) containerView.findViewById(R.id.car_detail_heading_label_text_view);
        TextView carFeatureHeadingLabel = (TextView) containerView.findViewById(R.id.car_feature_heading_label_text_view);
        TextView carAccessoriesHeadingLabel = (TextView) containerView.findViewById(R.id.car_accessories_heading_label_text_view);
        TextView carDescriptionHeadingLabel = (TextView) containerView.findViewById(R.id.car_description_heading_label_text_view);
        TextView carOtherDetailHeadingLabel = (TextView) containerView.findViewById(R.id.car_other_detail_heading_label_text_view);
        TextView agentDetailHeadingLabel = (TextView) containerView.findViewById(R.id.agent_detail_heading_label_text_view);

        // Every text size here is worked out the same way: 2.5% of the device height, truncated to
        // int, goes to determineTextSize with the view's typeface, and the result is applied in
        // raw pixels. On a 1920-pixel-tall screen the input is (int)(1920 × 0.025) = 48.
        carDetailHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
        carDetailHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDetailHeadingLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carFeatureHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
        carFeatureHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carFeatureHeadingLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carAccessoriesHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
        carAccessoriesHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAccessoriesHeadingLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carDescriptionHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
        carDescriptionHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDescriptionHeadingLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carOtherDetailHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
        carOtherDetailHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carOtherDetailHeadingLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        agentDetailHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
        agentDetailHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentDetailHeadingLabel.getTypeface(), (int) (deviceHeight * 0.025F)));


        // These three containers, plus the feature, accessories and description text views, are
        // what the heading listeners show and hide. They are final so the anonymous listeners can
        // capture them.
        final LinearLayout carDetailSectionLayout = (LinearLayout) containerView.findViewById(R.id.car_detail_section_layout);
        final LinearLayout carOtherDetailSectionLayout = (LinearLayout) containerView.findViewById(R.id.car_other_detail_section_layout);
        final RelativeLayout agentDetailSectionLayout = (RelativeLayout) containerView.findViewById(R.id.agent_detail_section_layout);

        // Every section starts expanded, so every heading starts with the down arrow. The
        // listeners switch a heading to the up arrow when its section collapses and back when it
        // opens.
        carDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        carFeatureHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        carAccessoriesHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        carDescriptionHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        carOtherDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        agentDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);

        // Colors come as strings from the shared app config and are trimmed before parsing.
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, which stops
        // this method inside onSuccess's try.
        carDetailHeadingLabel.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carDetailHeadingLabel.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

        carFeatureHeadingLabel.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carFeatureHeadingLabel.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

        carAccessoriesHeadingLabel.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carAccessoriesHeadingLabel.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

        carDescriptionHeadingLabel.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carDescriptionHeadingLabel.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

        carOtherDetailHeadingLabel.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carOtherDetailHeadingLabel.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

        agentDetailHeadingLabel.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        agentDetailHeadingLabel.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));


        // Labels for the main spec block. They get the app typeface in bold, unlike the value
        // views further down.
        TextView carBrandLabel = (TextView) containerView.findViewById(R.id.car_brand_label);
        TextView carModelLabel = (TextView) containerView.findViewById(R.id.car_model_label);
        TextView carAgeLabel = (TextView) containerView.findViewById(R.id.car_age_label);
        TextView carYearLabel = (TextView) containerView.findViewById(R.id.car_year_label);
        TextView carTransmissionTypeLabel = (TextView) containerView.findViewById(R.id.car_transmission_type_label);
        TextView engineCapacityLabel = (TextView) containerView.findViewById(R.id.engine_capacity_label);
        TextView powerTypeLabel = (TextView) containerView.findViewById(R.id.power_type_label);
        TextView registrationDateLabel = (TextView) containerView.findViewById(R.id.registration_date_label);
        TextView taxLabel = (TextView) containerView.findViewById(R.id.tax_label);
        TextView roadTaxLabel = (TextView) containerView.findViewById(R.id.road_tax_label);
        TextView otherTaxLabel = (TextView) containerView.findViewById(R.id.other_tax_label);
        TextView askingPriceLabel = (TextView) containerView.findViewById(R.id.asking_price_label);
        TextView mileageLabel = (TextView) containerView.findViewById(R.id.milege_label);

        // This two-argument setTypeface applies the bold style on top of the shared typeface.
        carBrandLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carBrandLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carBrandLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carModelLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carModelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carModelLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carAgeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carAgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAgeLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carYearLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carYearLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carYearLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        carTransmissionTypeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carTransmissionTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carTransmissionTypeLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        engineCapacityLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        engineCapacityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(engineCapacityLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        powerTypeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        powerTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(powerTypeLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        registrationDateLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        registrationDateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(registrationDateLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        taxLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        taxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        roadTaxLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        roadTaxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(roadTaxLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        otherTaxLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        otherTaxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherTaxLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        askingPriceLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        askingPriceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(askingPriceLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        mileageLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        mileageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mileageLabel.getTypeface(), (int) (deviceHeight * 0.025F)));


        // Value views for the same specs, in the same order as their labels, plus the three
        // free-text bodies for features, accessories and description.
        TextView carBrandTextView = (TextView) containerView.findViewById(R.id.car_brand_value_text_view);
        TextView carModelTextView = (TextView) containerView.findViewById(R.id.car_model_text_view);
        TextView carAgeTextView = (TextView) containerView.findViewById(R.id.car_age_text_view);
        TextView carYearTextView = (TextView) containerView.findViewById(R.id.car_year_text_view);
        TextView carTransmissionTextView = (TextView) containerView.findViewById(R.id.car_transmission_text_view);
        TextView engineCapacityTextView = (TextView) containerView.findViewById(R.id.engine_capacity_text_view);
        TextView powerTextView = (TextView) containerView.findViewById(R.id.power_text_view);
        TextView registrationDateTextView = (TextView) containerView.findViewById(R.id.registration_date_text_view);
        TextView taxTextView = (TextView) containerView.findViewById(R.id.tax_text_view);
        TextView roadTaxTextView = (TextView) containerView.findViewById(R.id.road_tax_text_view);
        TextView otherTaxTextView = (TextView) containerView.findViewById(R.id.other_tax_text_view);
        TextView askingPriceTextView = (TextView) containerView.findViewById(R.id.asking_price_text_view);
        TextView mileageTextView = (TextView) containerView.findViewById(R.id.milege_text_view);
        // The three free-text bodies are final because their heading listeners capture them.
        final TextView carFeatureTextView = (TextView) containerView.findViewById(R.id.car_feature__text_view);
        final TextView carAccessoriesTextView = (TextView) containerView.findViewById(R.id.car_accessories_text_view);
        final TextView carDescriptionTextView = (TextView) containerView.findViewById(R.id.car_description_text_view);

        // Value views get the plain typeface with no bold style, and are sized by the same height
        // rule as the labels.
        carBrandTextView.setTypeface(TypefaceUtil.getTypeFace());
        carBrandTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carBrandTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carModelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carModelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carModelTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carAgeTextView.setTypeface(TypefaceUtil.getTypeFace());
        carAgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAgeTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carYearTextView.setTypeface(TypefaceUtil.getTypeFace());
        carYearTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carYearTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carTransmissionTextView.setTypeface(TypefaceUtil.getTypeFace());
        carTransmissionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carTransmissionTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        engineCapacityTextView.setTypeface(TypefaceUtil.getTypeFace());
        engineCapacityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(engineCapacityTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        powerTextView.setTypeface(TypefaceUtil.getTypeFace());
        powerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(powerTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        registrationDateTextView.setTypeface(TypefaceUtil.getTypeFace());
        registrationDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(registrationDateTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        taxTextView.setTypeface(TypefaceUtil.getTypeFace());
        taxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        roadTaxTextView.setTypeface(TypefaceUtil.getTypeFace());
        roadTaxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(roadTaxTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        otherTaxTextView.setTypeface(TypefaceUtil.getTypeFace());
        otherTaxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherTaxTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        askingPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
        askingPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(askingPriceTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        mileageTextView.setTypeface(TypefaceUtil.getTypeFace());
        mileageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mileageTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carFeatureTextView.setTypeface(TypefaceUtil.getTypeFace());
        carFeatureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carFeatureTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carAccessoriesTextView.setTypeface(TypefaceUtil.getTypeFace());
        carAccessoriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAccessoriesTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        carDescriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
        carDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDescriptionTextView.getTypeface(), (int) (deviceHeight * 0.025F)));


        // Labels for the cost figures, styled bold like the spec labels.
        TextView coeLabel = (TextView) containerView.findViewById(R.id.car_coe_label);
        TextView omvLabel = (TextView) containerView.findViewById(R.id.car_omv_label);
        TextView yearlyDepreciationLabel = (TextView) containerView.findViewById(R.id.car_yearly_deprecation_label);
        TextView downPaymentLabel = (TextView) containerView.findViewById(R.id.car_down_payment_label);
        TextView monthlyInstallmentTypeLabel = (TextView) containerView.findViewById(R.id.car_monthly_installment_type_label);
        TextView transferFeeLabel = (TextView) containerView.findViewById(R.id.transfer_fee_label);
        TextView otherMiscellaneousLabel = (TextView) containerView.findViewById(R.id.other_miscellaneous_label);
        TextView totalLabel = (TextView) containerView.findViewById(R.id.total_label);

        coeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        coeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(coeLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        omvLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        omvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(omvLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        yearlyDepreciationLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        yearlyDepreciationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(yearlyDepreciationLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        downPaymentLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        downPaymentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(downPaymentLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        monthlyInstallmentTypeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        monthlyInstallmentTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(monthlyInstallmentTypeLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        transferFeeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        transferFeeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(transferFeeLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        otherMiscellaneousLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        otherMiscellaneousLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherMiscellaneousLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        totalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalLabel.getTypeface(), (int) (deviceHeight * 0.025F)));

        // Value views for the cost figures, matched one to one with the labels above.
        TextView coeTextView = (TextView) containerView.findViewById(R.id.car_coe_value_text_view);
        TextView omvTextView = (TextView) containerView.findViewById(R.id.car_omv_text_view);
        TextView yearlyDepreciationTextView = (TextView) containerView.findViewById(R.id.car_yearly_deprecation_text_view);
        TextView downPaymentTextView = (TextView) containerView.findViewById(R.id.car_down_payment_text_view);
        TextView monthlyInstallmentTextView = (TextView) containerView.findViewById(R.id.car_monthly_installment_text_view);
        TextView transferFeeTextView = (TextView) containerView.findViewById(R.id.transfer_fee_text_view);
        TextView otherMiscellaneousTextView = (TextView) containerView.findViewById(R.id.other_miscellaneous_text_view);
        TextView totalTextView = (TextView) containerView.findViewById(R.id.total_text_view);


        coeTextView.setTypeface(TypefaceUtil.getTypeFace());
        coeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(coeTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        omvTextView.setTypeface(TypefaceUtil.getTypeFace());
        omvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(omvTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        yearlyDepreciationTextView.setTypeface(TypefaceUtil.getTypeFace());
        yearlyDepreciationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(yearlyDepreciationTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        downPaymentTextView.setTypeface(TypefaceUtil.getTypeFace());
        downPaymentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(downPaymentTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        monthlyInstallmentTextView.setTypeface(TypefaceUtil.getTypeFace());
        monthlyInstallmentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(monthlyInstallmentTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        transferFeeTextView.setTypeface(TypefaceUtil.getTypeFace());
        transferFeeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(transferFeeTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        otherMiscellaneousTextView.setTypeface(TypefaceUtil.getTypeFace());
        otherMiscellaneousTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherMiscellaneousTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        totalTextView.setTypeface(TypefaceUtil.getTypeFace());
        totalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalTextView.getTypeface(), (int) (deviceHeight * 0.025F)));


        TextView agentNameTextView = (TextView) containerView.findViewById(R.id.agent_name_text_view);
        TextView agentContactNumberTextView = (TextView) containerView.findViewById(R.id.agent_contact_number_text_view);
        TextView agentEmailTextView = (TextView) containerView.findViewById(R.id.agent_email_text_view);
        ImageView agentPhotoImageView = (ImageView) containerView.findViewById(R.id.agent_photo_image_view);
        Button agentCallNowButton = (Button) containerView.findViewById(R.id.agent_call_now_button);
        // Both agent buttons get the same pair of drawables and the same last argument from
        // setButton.
        ViewUtility.setButton(agentCallNowButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        Button agentContactMeButton = (Button) containerView.findViewById(R.id.agent_contact_me_button);
        ViewUtility.setButton(agentContactMeButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);

        agentNameTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentNameTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        agentContactNumberTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentContactNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentContactNumberTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        agentEmailTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentEmailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentEmailTextView.getTypeface(), (int) (deviceHeight * 0.025F)));

        // The two buttons use the same typeface and height-based sizing as the text views.
        agentCallNowButton.setTypeface(TypefaceUtil.getTypeFace());
        agentCallNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentCallNowButton.getTypeface(), (int) (deviceHeight * 0.025F)));

        agentContactMeButton.setTypeface(TypefaceUtil.getTypeFace());
        agentContactMeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentContactMeButton.getTypeface(), (int) (deviceHeight * 0.025F)));

        // Each getter result goes through toString() and trim, which drops leading and trailing
        // whitespace. A null from any getter throws here, is caught in onSuccess, and leaves the
        // remaining views unfilled.
        carBrandTextView.setText(carCompleteDetail.getCarBrand().toString().trim());
        carModelTextView.setText(carCompleteDetail.getModel().toString().trim());
        carAgeTextView.setText(carCompleteDetail.getAge().toString().trim());
        carYearTextView.setText(carCompleteDetail.getYear().toString().trim());
        carTransmissionTextView.setText(carCompleteDetail.getTransmissionType().toString().trim());
        // Value and unit are joined with one space, and only the value is trimmed. A capacity of
        // "1598" with unit "cc" shows as "1598 cc".
        engineCapacityTextView.setText(carCompleteDetail.getEngineCapacity().toString().trim() + " " + carCompleteDetail.getEngineCapacityUnit().toString());
        powerTextView.setText(carCompleteDetail.getPower().toString().trim() + " " + carCompleteDetail.getPowerUnit().toString());
        registrationDateTextView.setText(carCompleteDetail.getRegistrationDate().toString().trim());
        taxTextView.setText(carCompleteDetail.getTax().toString().trim());
        roadTaxTextView.setText(carCompleteDetail.getRoadTax().toString().trim());
        otherTaxTextView.setText(carCompleteDetail.getOtherTax().toString().trim());
        askingPriceTextView.setText(carCompleteDetail.getAskingPrice().toString().trim());
        mileageTextView.setText(carCompleteDetail.getMileage().toString().trim() + " " + carCompleteDetail.getMileageUnit().toString());

        // A section with no text is hidden together with its heading, so it cannot be tapped open.
        // Otherwise the text is parsed as HTML and shown. TextUtils.isEmpty also treats null as
        // empty.
        if (carCompleteDetail.getFeatures() != null && !TextUtils.isEmpty(carCompleteDetail.getFeatures())) {
            carFeatureHeadingLabel.setVisibility(View.VISIBLE);
            carFeatureTextView.setVisibility(View.VISIBLE);
            // Html.fromHtml turns markup such as bold or line-break tags into styled text instead
            // of showing the tags.
            carFeatureTextView.setText(Html.fromHtml(carCompleteDetail.getFeatures().toString().trim()));
        } else {
            carFeatureTextView.setVisibility(View.GONE);
            carFeatureHeadingLabel.setVisibility(View.GONE);
        }
        if (carCompleteDetail.getAccessories() != null && !TextUtils.isEmpty(carCompleteDetail.getAccessories())) {
            carAccessoriesHeadingLabel.setVisibility(View.VISIBLE);
            carAccessoriesTextView.setVisibility(View.VISIBLE);
            carAccessoriesTextView.setText(Html.fromHtml(carCompleteDetail.getAccessories().toString().trim()));
        } else {
            carAccessoriesTextView.setVisibility(View.GONE);
            carAccessoriesHeadingLabel.setVisibility(View.GONE);
        }
        if (carCompleteDetail.getDescription() != null && !TextUtils.isEmpty(carCompleteDetail.getDescription())) {
            carDescriptionHeadingLabel.setVisibility(View.VISIBLE);
            carDescriptionTextView.setVisibility(View.VISIBLE);
            carDescriptionTextView.setText(Html.fromHtml(carCompleteDetail.getDescription().toString().trim()));
        } else {
            carDescriptionTextView.setVisibility(View.GONE);
            carDescriptionHeadingLabel.setVisibility(View.GONE);
        }
        // Cost values are shown as the record sends them, only trimmed. No number formatting or
        // adding up happens here, so the total is the record's own figure.
        coeTextView.setText(carCompleteDetail.getCoe().toString().trim());
        omvTextView.setText(carCompleteDetail.getOmv().toString().trim());
        yearlyDepreciationTextView.setText(carCompleteDetail.getYearlyDepreciation().toString().trim());
        downPaymentTextView.setText(carCompleteDetail.getDownPayment().toString().trim());
        monthlyInstallmentTextView.setText(carCompleteDetail.getMonthlyInstallment().toString().trim());
        transferFeeTextView.setText(carCompleteDetail.getTransferFee().toString().trim());
        otherMiscellaneousTextView.setText(carCompleteDetail.getOtherFee().toString().trim());
        totalTextView.setText(carCompleteDetail.getTotal().toString().trim());

        // The number shown here is the same one the call button checks and the call dialog uses.
        agentNameTextView.setText(carCompleteDetail.getAgentName().toString().trim());
        agentContactNumberTextView.setText(carCompleteDetail.getAgentContactNumber().toString().trim());
        agentEmailTextView.setText(carCompleteDetail.getAgentEmail().toString().trim());
        // This cast holds only while the photo's parent is a RelativeLayout.
        RelativeLayout.LayoutParams agentPhotoParams = (RelativeLayout.LayoutParams) agentPhotoImageView.getLayoutParams();
        // The photo is a square of 12% of the device height. On a 1920-pixel-tall screen,
        // (int)(1920 × 0.12) = (int)230.4 gives 230 pixels per side.
        agentPhotoParams.height = (int) (deviceHeight * 0.12F);
        agentPhotoParams.width = (int) (deviceHeight * 0.12F);
        agentPhotoImageView.setLayoutParams(agentPhotoParams);
        // DiskCacheStrategy.ALL keeps both the downloaded image and the resized one on disk, so
        // reopening the same car can reuse them.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // Glide.with(this) ties the load to this fragment's lifecycle, so Glide pauses and clears
        // the request with the fragment. default_image shows until the photo arrives or if it
        // fails.
        Glide.with(this).load(carCompleteDetail.getAgentPhoto().toString().trim()).apply(options).placeholder(R.drawable.default_image).into(agentPhotoImageView);


        // Each heading toggles its block: a GONE block becomes VISIBLE with the down arrow, and
        // any other state becomes GONE with the up arrow. That means a block left INVISIBLE counts
        // as open and collapses on the first tap.
        carDetailHeadingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carDetailSectionLayout.getVisibility() == View.GONE) {
                    carDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carDetailSectionLayout.setVisibility(View.VISIBLE);
                } else {
                    carDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                    carDetailSectionLayout.setVisibility(View.GONE);
                }

            }
        });

        // For features, accessories and description, the toggle acts on the body text view itself,
        // because each of those sections is a single text view.
        carFeatureHeadingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carFeatureTextView.getVisibility() == View.GONE) {
                    carFeatureHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carFeatureTextView.setVisibility(View.VISIBLE);

                } else {
                    carFeatureTextView.setVisibility(View.GONE);
                    carFeatureHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }

            }
        });

        carAccessoriesHeadingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carAccessoriesTextView.getVisibility() == View.GONE) {
                    carAccessoriesHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carAccessoriesTextView.setVisibility(View.VISIBLE);

                } else {
                    carAccessoriesTextView.setVisibility(View.GONE);
                    carAccessoriesHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }

            }
        });

        carDescriptionHeadingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carDescriptionTextView.getVisibility() == View.GONE) {
                    carDescriptionHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carDescriptionTextView.setVisibility(View.VISIBLE);

                } else {
                    carDescriptionTextView.setVisibility(View.GONE);
                    carDescriptionHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }

            }
        });


        // Same toggle, applied to the container of the cost block.
        carOtherDetailHeadingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carOtherDetailSectionLayout.getVisibility() == View.GONE) {
                    carOtherDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carOtherDetailSectionLayout.setVisibility(View.VISIBLE);
                } else {
                    carOtherDetailSectionLayout.setVisibility(View.GONE);
                    carOtherDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
            }
        });

        // Same toggle, applied to the agent block, which is a RelativeLayout.
        agentDetailHeadingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agentDetailSectionLayout.getVisibility() == View.GONE) {
                    agentDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    agentDetailSectionLayout.setVisibility(View.VISIBLE);
                } else {
                    agentDetailSectionLayout.setVisibility(View.GONE);
                    agentDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
            }
        });

        // Checks for telephony first. A device reporting PHONE_TYPE_NONE gets the not-available
        // dialog. Otherwise a non-empty agent number opens the confirmation dialog, and an empty
        // or null one shows a toast.
        agentCallNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system service is reached through getActivity(), so this handler relies on
                // the fragment still being attached when the button is tapped.
                TelephonyManager tm =
                        (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    showDialog(not_available_dialog);
                } else {
                    // TextUtils.isEmpty covers both null and the empty string.
                    if (!TextUtils.isEmpty(carCompleteDetail.getAgentContactNumber())) {
                        showDialog(call_confirm_dialog);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.contactNumNotAvail), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Opens the appointment screen with no extras, so nothing about this car is passed along.
        // slide_left is used for both the entering and the leaving screen.
        agentContactMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
            }
        });

    }

    /**
     * Switch keys for showDialog. The values only need to differ from each other.
     */
    public static final int call_confirm_dialog = 6;
    public static final int not_available_dialog = 9;

    /**
     * Builds and shows one AlertDialog per call. An id the switch does not match leaves the
     * builder unused and shows nothing.
     */
    private void showDialog(int dialogId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        switch (dialogId) {
            case call_confirm_dialog:
                // The title is the raw agent number, so the user sees what will be dialled before
                // confirming.
                dialogBuilder.setTitle(carCompleteDetail.getAgentContactNumber());
                dialogBuilder.setPositiveButton(getString(R.string.callText),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in. The
                                // user still presses call there, and no calling permission is
                                // needed.
                                Intent callNowIntent = new Intent(Intent.ACTION_DIAL);
                                // The tel: scheme marks the rest of the URI as the number for the
                                // dialer. The number is appended as stored, without trimming.
                                callNowIntent.setData(Uri.parse("tel:"
                                        + carCompleteDetail.getAgentContactNumber()));
                                startActivity(callNowIntent);
                            }
                        });
                dialogBuilder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; the record and the screen stay as
                                // they are.
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.show();
                break;
            case not_available_dialog:
                // Shown when the device reports no phone radio. Its single button only closes it.
                dialogBuilder.setTitle(getString(R.string.callingNotSupported));
                dialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.show();
                break;
        }
    }

    /**
     * Returns null, so this screen supplies no title to whatever reads it.
     */
    @Override
    public String getTitle() {
        return null;
    }
}
