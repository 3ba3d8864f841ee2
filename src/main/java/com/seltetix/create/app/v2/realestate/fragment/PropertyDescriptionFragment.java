/*
 * Shows one real-estate property. When the view is created, it sizes the buttons and the image
 * pager from the device dimensions, then requests the property by the id held in its arguments.
 * The API result comes back through onSuccess or onError, which either fills the HTML description
 * WebView and the image pager or shows an error dialog. The loaded detail is kept in
 * propertyDetail, and the map button, the contact button and the call dialog all read it, so those
 * actions rely on a successful load having finished first. The description WebView is paused and
 * resumed along with the fragment.
 */
package com.seltetix.create.app.v2.realestate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.utility.WebViewClient;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PropertyDescriptionFragment extends BaseFragment implements ApiInterface.OnComplete {
    private FrameLayout frameLayout;
    private Button descriptionRealEstateButton, mapButton;
    private ViewPager mPager;
    private View containerView;
    private ArrayList<ZoomImageModel> imageArrayList;
    private WebView detailWebView;
    private String propertyId;
    /**
     * Dialog ids that the contact listener passes to showDialog, whose switch branches on them.
     */
    private static final int call_confirm_dialog = 6;
    private static final int not_available_dialog = 9;
    /**
     * Set only in onSuccess when the response status is "1"; it stays null until then.
     */
    private PropertyDetailModel.DetailModel propertyDetail;

    /**
     * The id is stored in the arguments bundle, so a fragment the system rebuilds after rotation
     * or a process restore fetches the same property.
     */
    public static Fragment newInstance(Activity activity, String
            propertyId) {
        Fragment fragment;
        Bundle args = new Bundle();
        fragment = new PropertyDescriptionFragment();
        args.putString("propertyId", propertyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Text sizes below are in pixels (TypedValue.COMPLEX_UNIT_PX). For a 1920 px tall
        // screen the target is 0.03 × 1920 ≈ 57 px, and button height is 0.1 × 1920 = 192 px.
        containerView = inflater.inflate(
                R.layout.activity_realestate_description, null);
        // Never null here when the fragment comes from newInstance, because newInstance always
        // sets a bundle holding this key.
        propertyId = getArguments().getString("propertyId");

        //init
        Button mContactUsButton = (Button) containerView.findViewById(R.id.real_estate_cotnact_us_button);
        Button mAppointmentButton = (Button) containerView.findViewById(R.id.real_estate_appointment_button);

        //text size
        mContactUsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                mContactUsButton.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        mAppointmentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                mAppointmentButton.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        ViewUtility.setButton(mContactUsButton, R.drawable.sumbit_button_simple,
                R.drawable.submit_button_hover, 0);

        ViewUtility.setButtonDimension(mContactUsButton, 0, 5, 5, 0, (int) (deviceHeight * 0.1f));

        ViewUtility.setButton(mAppointmentButton, R.drawable.sumbit_button_simple,
                R.drawable.submit_button_hover, 0);

        ViewUtility.setButtonDimension(mAppointmentButton, 0, 5, 5, 0, (int) (deviceHeight * 0.1f));

        mContactUsButton.setOnClickListener(contactUsListener);
        mAppointmentButton.setOnClickListener(appointmentListener);

        // Must run before getPropertyDescription, because the API callback's setData uses the
        // detailWebView that init looks up.
        init();

        mPager = containerView.findViewById(R.id.pager);
        frameLayout = containerView.findViewById(R.id.pager_relative_layout);

        FrameLayout.LayoutParams mParams =
                (FrameLayout.LayoutParams) mPager.getLayoutParams();
        // The pager height follows the screen width, not the height, which keeps the image band's
        // aspect ratio fixed. For example, a 1080 px wide screen gives 0.65 × 1080 = 702 px.
        mParams.height = (int) (deviceWidth * 0.65f);
        mPager.setLayoutParams(mParams);

        RelativeLayout.LayoutParams frameLayoutParam =
                (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutParam.height = (int) (deviceWidth * 0.65f);
        frameLayout.setLayoutParams(frameLayoutParam);

        RelativeLayout pagerRootLayout = containerView.findViewById(R.id.pager_relative_layout_root);

        // This is the same view as frameLayout, found again by the same id, so the 0.65 × width
        // height set above goes with it.
        FrameLayout imageLayout = containerView.findViewById(R.id.pager_relative_layout);

        ParallaxScrollView parallaxScrollView = containerView.findViewById(R.id.menuDescParallaxScrollView);

        // Android lets a view have only one parent, so the image layout is detached from its
        // original container before it is handed to the parallax scroll view as the header that
        // scrolls at a different rate.
        pagerRootLayout.removeView(imageLayout);

        parallaxScrollView.setParallaxView(imageLayout);

        // Starts the asynchronous load last, once every view the callbacks touch has been found
        // and sized.
        getPropertyDescription();

        return containerView;
    }

    private void init() {
        LinearLayout buttonBarLayout = containerView.findViewById(R.id.property_parent_linear_layout_desc);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonBarLayout.getLayoutParams();
        // Uses the same 0.1 × height rule as the contact and appointment buttons, so both button
        // rows have equal height.
        layoutParams.height = (int) (deviceHeight * 0.1);
        buttonBarLayout.setLayoutParams(layoutParams);

        descriptionRealEstateButton = containerView.findViewById(R.id.desc_real_eastate);
        mapButton = containerView.findViewById(R.id.map_button);

        descriptionRealEstateButton.setTypeface(TypefaceUtil.getTypeFace());
        mapButton.setTypeface(TypefaceUtil.getTypeFace());

        detailWebView = containerView.findViewById(R.id.webView_real_state_desc);

        descriptionRealEstateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                descriptionRealEstateButton.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                mapButton.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationService();
            }
        });
    }

    /**
     * Both the GPS and the network provider must be enabled. If either check throws, the caught
     * exception leaves its flag false, which leads to the settings dialog instead of the map.
     */
    public void checkLocationService() {
        LocationManager lm = (LocationManager) getActivity()
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (gps_enabled && network_enabled) {

            Intent intent = new Intent(getActivity(), ContactMapPathActivity.class);
            // Passes the coordinates of the loaded property. This needs propertyDetail, which
            // exists only after onSuccess has handled a status "1" response.
            intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, propertyDetail.getLatitude());
            intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, propertyDetail.getLongitude());
            startNewActivity(intent);

        } else {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_layout);
            TextView text = dialog.findViewById(R.id.textView1);
            Button ok = dialog.findViewById(R.id.button1);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent settingsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is started from the application context rather than an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().getApplicationContext().startActivity(settingsIntent);

                    dialog.cancel();
                }
            });

            text.setText(getResources().getString(R.string.get_location));
            dialog.show();

        }
    }

    private void getPropertyDescription() {
        // Resets the image list so it is never null before the response arrives; onSuccess later
        // replaces it with the server's list.
        imageArrayList = new ArrayList<>();
        setProgressDialog();

        // Passes this fragment as the callback, so the result arrives in onSuccess or in onError.
        ApiClient.ModuleManagement.getPropertyDescription(getActivity(), progressBar1, propertyId, ApiParameters.getAppId(getActivity()), GlobalSingleton.currentlyRelationId, this);
    }


    @Override
    public void onSuccess(Object object) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof PropertyDetailModel) {
            try {
                PropertyDetailModel model = (PropertyDetailModel) object;
                // Only a status of "1" counts as success. Any other status, a null or different
                // response type, or an exception thrown while reading the model or running setData
                // all lead to the same error dialog.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    propertyDetail = model.getInfo();
                    imageArrayList = model.getInfo().getImages();
                    setData();
                } else {
                    ApiClient.showErrorDialog(getActivity());
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(getActivity());
            }
        } else {
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError restError) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    private void setData() {
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(
                new WebViewClient(getActivity(), progressBar1));
        // With a null base URL the HTML is loaded as about:blank, so relative links or image paths
        // in the description have nothing to resolve against.
        detailWebView.loadDataWithBaseURL(null, propertyDetail.getDescription(),
                "text/html; charset=utf-8", "UTF-8", null);
        progressBar1.setProgressVisibility(View.GONE);

        // When there are no images, a fixed real-estate drawable fills the header and the pager
        // gets no adapter.
        if (imageArrayList.size() == 0) {
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setBackground(getResources().getDrawable(R.drawable.real_estate));
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            // CONTENT is a static array on the adapter class, so it is shared by every user of
            // that class. It is resized to the image count and filled with empty strings before
            // the adapter is built; for example, 3 images give {"", "", ""}.
            CarFragmentAdapter.CONTENT = new String[imageArrayList.size()];
            for (int i = 0; i < imageArrayList.size(); i++) {
                CarFragmentAdapter.CONTENT[i] = "";
            }
            CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), imageArrayList);
            mPager.setAdapter(adapter);
            CirclePageIndicator indicator = containerView.findViewById(R.id.indicator);
            indicator.setViewPager(mPager);
            if (imageArrayList.size() == 0) {
                indicator.setVisibility(View.GONE);
            }
            // The colours are ARGB ints with alpha in the top byte. Unselected dots are opaque
            // white.
            indicator.setFillColor(0x90006699);
            indicator.setStrokeColor(0x88000000);
            indicator.setUnselectedColor(0xFFFFFFFF);
        }

    }

    private View.OnClickListener contactUsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // PHONE_TYPE_NONE means the device has no telephony radio. Such devices get the
            // "calling not supported" dialog even when a contact number exists.
            if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                showDialog(not_available_dialog);
            } else {
                // An empty or null contact number shows a toast rather than a dialog with a blank
                // title.
                if (TextUtils.isEmpty(propertyDetail.getContactNumber())) {
                    Toast.makeText(getActivity(), getString(R.string.contactNumNotAvail), Toast.LENGTH_LONG).show();
                } else {
                    //call dialog here
                    showDialog(call_confirm_dialog);
                }
            }
        }
    };

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Opens the appointment screen without passing any property data.
     */
    private View.OnClickListener appointmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent appointmentIntent = new Intent(getActivity(), AppointmentActivity.class);
            startNewActivity(appointmentIntent);
        }
    };

    /**
     * Show dialog
     */
    protected void showDialog(int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only the two dialog ids are handled. Any other id builds nothing and shows nothing.
        switch (id) {
            case call_confirm_dialog:
                builder.setTitle(propertyDetail.getContactNumber());

                builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so the user still confirms it there and no call
                        // permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + propertyDetail.getContactNumber()));
                        startActivity(callIntent);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case not_available_dialog:
                builder.setTitle(getString(R.string.callingNotSupported));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // WebView.onPause halts the WebView's processing while the fragment is out of view, and
        // onResume below restarts it. The null checks cover any call that arrives before init has
        // assigned the field.
        if (detailWebView != null)
            detailWebView.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailWebView != null)
            detailWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailWebView != null)
            detailWebView.onResume();
    }
}
