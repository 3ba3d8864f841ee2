/*
 * Shows a map to a place whose latitude, longitude, address and title arrive as string extras, but
 * only once fine location permission is held and a location provider is on. Both onCreate and
 * onResume branch on the permission: without it the lay_map prompt is shown, and its Allow button
 * goes through AddFragment, which calls Utility.checkPermissionsInActivity with request code 105
 * before calling checkLocationService. onRequestPermissionsResult handles that same code. On a
 * grant it continues towards the map; on a denial it sends the user to app settings or back.
 * checkLocationService shows a dialog leading to location settings when both providers are off,
 * and checkGPS, run on each resume, adds the MapFragment later if a provider is now on and the
 * container holds none yet.
 */
package com.seltetix.create.app.v2.contactus;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ContactMapPathActivity extends ModuleBaseActivity {

    // data keys
    public static String LATITUDE_KEY = "latitude";
    public static String LONGITUDE_KEY = "longitude";
    public static String TITLE_KEY = "title";
    public static String ADDRESS_KEY = "address";
    private Button btnAllow;
    private TextView tvMap;
    /**
     * Read from the extras in onCreate and passed unchanged to MapFragment.newInstance; nothing
     * here parses them as numbers.
     */
    String lat, longi,address;
    /**
     * The lay_map layout holding the Allow button and its message; its visibility shows whether
     * the map flow is waiting on the user.
     */
    View permissionPrompt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The title extra becomes the action bar title, and this call also sets the mappath
        // layout, so the findViewById calls below only work after it.
        setActionBar(false, R.layout.mappath, bundle.getString(ContactMapPathActivity.TITLE_KEY));
        permissionPrompt = findViewById(R.id.lay_map);

        // A missing or unusable Play Services shows the library's error dialog inside
        // isGooglePlayServicesAvailable before finish is called.
        if (!isGooglePlayServicesAvailable()) {
            finish();
        }

        lat = bundle.getString(LATITUDE_KEY);
        longi = bundle.getString(LONGITUDE_KEY);
        address = bundle.getString(ADDRESS_KEY);

        // The map is only started here when permission is already held; otherwise the prompt waits
        // for the Allow button.
        if (!checkLocationPermission()) {
            permissionPrompt.setVisibility(View.VISIBLE);
        } else {
            permissionPrompt.setVisibility(View.GONE);
            AddFragment();
        }
        btnAllow = permissionPrompt.findViewById(R.id.btnAllow);
        tvMap = permissionPrompt.findViewById(R.id.tvMap);

        btnAllow.setTypeface(TypefaceUtil.getTypeFace());
        btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        tvMap.setTypeface(TypefaceUtil.getTypeFace());
        tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));
        // Text size is derived from screen height: for deviceHeight 1920, (int)(1920 *
        // 0.030000001f) gives 57, which is handed to determineTextSize, and its result is applied
        // in raw pixels.
        tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int)(deviceHeight*0.030000001f)));
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allow hides the prompt and restarts the permission and provider checks through
                // AddFragment.
                permissionPrompt.setVisibility(View.GONE);
                AddFragment();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the foreground, so permission or a provider
        // turned on in settings leads to the map through checkGPS.
        if (!checkLocationPermission()) {
            permissionPrompt.setVisibility(View.VISIBLE);
        } else {
            permissionPrompt.setVisibility(View.GONE);
            checkGPS();
        }
    }

    // check google play services installed
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            // The error dialog is built with request code 0; the method returns false whatever the
            // user picks in it.
            googleApiAvailability.getErrorDialog(this, status, 0).show();
            return false;
        } else {
            return true;
        }
    }

    // check GPS availability
    public void checkLocationService() {
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // A provider query that throws leaves its flag false, so that provider counts as off.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {

        }
        // Both providers off leads to the settings dialog; either one on adds the map directly,
        // without the existing-MapFragment check that checkGPS makes.
        if (!gps_enabled && !network_enabled) {
            // notify user
            // custom dialog
            final Dialog dialog = new Dialog(ContactMapPathActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_layout);

            TextView text = (TextView) dialog.findViewById(R.id.textView1);
            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // NEW_TASK is required because the settings screen is started from the
                    // application context, not from an Activity.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(myIntent);
                    dialog.cancel();
                }
            });
            text.setText(getResources().getString(R.string.get_location));

            dialog.show();


        } else {
            addFragment(R.id.fragment_container, MapFragment.newInstance(this, "", address, lat, longi, MapFragment.MODE_PLACE));
        }
    }

    //Adding fragment to show location and direction
    private void AddFragment() {
        // 105 is the request code that onRequestPermissionsResult matches; the location check runs
        // here only when the utility returns true.
        if (Utility.checkPermissionsInActivity(105, ContactMapPathActivity.this)) {
            if (permissionPrompt != null) {
                permissionPrompt.setVisibility(View.GONE);
            }
            checkLocationService();
        }

    }


    //on permission allowed/denied
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 105) {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationService();
                if (permissionPrompt != null) {
                    permissionPrompt.setVisibility(View.GONE);
                }
            } else {
                // When no rationale is to be shown the denial is treated as lasting: the dialog
                // offers this package's app details settings page and finishes on OK, while cancel
                // goes back.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",
                                    getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            onBackPressed();

                        }
                    });
                } else {
                    // A denial that can still be asked again just closes the screen.
                    onBackPressed();

                }
            }
        }
    }

    //check permission location is allowed/denied
    private boolean checkLocationPermission() {
        return (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Called from onResume. Adds the map when GPS or network location is on and no map is shown
     * yet, and shows no dialog otherwise.
     */
    private void checkGPS() {
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {

        }
        // The instanceof check keeps later resumes, such as a return from location settings, from
        // adding a second MapFragment.
        if ((gps_enabled || network_enabled) && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MapFragment)) {
            addFragment(R.id.fragment_container, MapFragment.newInstance(this, "", address, lat, longi, MapFragment.MODE_PLACE));
        }

    }


}
