/*
 * Shows one outlet on a map. The outlet comes from the static aroundUsOutletDetails field, which
 * must be set before launch because onCreate reads its name for the title. Before the map is
 * added, the code checks Google Play services, the fine-location permission and an enabled GPS or
 * network provider. Without the permission it shows a prompt whose button starts the
 * request-code-105 flow. The result handler then either continues to the provider check or sends
 * the user to app settings or back. onResume repeats the permission and provider checks so that
 * returning from settings can add the map, and it skips the add when a MapFragment is already in
 * the container.
 */
package com.seltetix.create.app.v2.aroundus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class AroundUsDetailActivity extends ModuleBaseActivity {

    /**
     * The lay_map view holding btnAllow and tvMap. It is visible while the location permission is
     * missing and hidden once the map flow starts.
     */
    View permissionPrompt;
    private Button btnAllow;
    private TextView tvMap;

    /**
     * Static, so it is shared by every instance and must be assigned by the caller before
     * startActivity. The map steps check it for null before building the fragment.
     */
    public static AroundUsOutletDetailModel aroundUsOutletDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, aroundUsOutletDetails.getOutletName());
        permissionPrompt = findViewById(R.id.lay_map);

        // When services are missing, isGooglePlayServicesAvailable has already shown Google's
        // error dialog before finish() is called.
        if (!isGooglePlayServicesAvailable()) {
            finish();
        }

        // If the permission is already granted, the map flow starts at once without showing the
        // prompt.
        if (!checkLocationPermission()) {
            permissionPrompt.setVisibility(View.VISIBLE);
        } else {
            permissionPrompt.setVisibility(View.GONE);
            AddFragment();
        }

        btnAllow = (Button) permissionPrompt.findViewById(R.id.btnAllow);
        tvMap = (TextView) permissionPrompt.findViewById(R.id.tvMap);

        btnAllow.setTypeface(TypefaceUtil.getTypeFace());
        // The prompt's colours come from the app config as colour strings. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        tvMap.setTypeface(TypefaceUtil.getTypeFace());
        tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));
        // The text size comes from ViewUtility.determineTextSize, given the typeface and 3% of
        // deviceHeight. For example, a 1920 px screen gives (int) 57.6 = 57.
        tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPrompt.setVisibility(View.GONE);
                AddFragment();
            }
        });
    }

    private void AddFragment() {
        // Request code 105 is the same code onRequestPermissionsResult switches on. The provider
        // check runs only when this call returns true.
        if (Utility.checkPermissionsInActivity(105, this)) {
            if(permissionPrompt != null)
                permissionPrompt.setVisibility(View.GONE);
            checkLocationService();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 105:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(permissionPrompt != null)
                        permissionPrompt.setVisibility(View.GONE);
                    checkLocationService();
                } else {
                    // After a denial, a false rationale flag means the system will not show the
                    // prompt again. The user is then offered this app's details settings. If the
                    // flag is true, the activity just closes.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this,
                                getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                                    @Override
                                    public void onClickOk() {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);

                                        // The activity closes after opening settings, so the user
                                        // does not come back to this screen from there.
                                        finish();
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        onBackPressed();
                                    }
                                });
                    } else {
                        onBackPressed();
                    }
                }
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        // SUCCESS returns true. Any other status shows Google's error dialog with request code 0
        // and returns false.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            return true;
        } else {
            GoogleApiAvailability.getInstance().getErrorDialog(this, status, 0).show();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private boolean checkLocationPermission() {
        // Only ACCESS_FINE_LOCATION is checked; coarse location alone does not count as granted.
        int result = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the activity, such as coming back from the
        // location settings page.
        if (!checkLocationPermission()) {
            permissionPrompt.setVisibility(View.VISIBLE);
        } else {
            permissionPrompt.setVisibility(View.GONE);
            checkGPS();
        }
    }

    /**
     * A quieter twin of checkLocationService. It shows no dialog when both providers are off, and
     * it adds the map only if the container does not already hold a MapFragment.
     */
    private void checkGPS() {
        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        LocationManager locationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        // An exception from either provider query leaves its flag false, so that provider counts
        // as disabled.
        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // As in checkLocationService, either provider is enough; a map already shown is kept.
        if (isGPSEnabled || isNetworkEnabled) {
            if (aroundUsOutletDetails != null && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MapFragment)) {
                addFragment(R.id.fragment_container, MapFragment.newInstance(this, aroundUsOutletDetails.getOutletName(), aroundUsOutletDetails.getOutletAddress(), aroundUsOutletDetails.getLatitude(), aroundUsOutletDetails.getLongitude(), MapFragment.MODE_OUTLET));
            }
        }
    }

    /**
     * Adds the map when GPS or network location is on. If both are off, it offers a dialog that
     * opens the system location settings.
     */
    public void checkLocationService() {

        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        LocationManager locationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!isGPSEnabled && !isNetworkEnabled) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_layout);
            TextView textView = (TextView) dialog.findViewById(R.id.textView1);
            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
            // if button is clicked, open the location settings and close the dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the settings screen is started from
                    // the application context, not from the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    dialog.cancel();
                }
            });
            textView.setText(getResources().getString(R.string.get_location));
            dialog.show();
        } else {
            // Unlike checkGPS, this adds the map without checking for an existing MapFragment.
            if (aroundUsOutletDetails != null) {
                addFragment(R.id.fragment_container, MapFragment.newInstance(this, aroundUsOutletDetails.getOutletName(), aroundUsOutletDetails.getOutletAddress(), aroundUsOutletDetails.getLatitude(), aroundUsOutletDetails.getLongitude(), MapFragment.MODE_OUTLET));
            }
        }
    }
}
