/*
 * Checks a user in at a location by comparing the device's position with the contact points of a
 * check-in model, which must be handed over through setCheckInDetailModel before this screen
 * opens. Once fine location is granted and GPS or network location is on, the map fragment is set
 * up. Its first location fix runs calculateDifference, which finds the nearest contact point and,
 * if it lies within the model's range, sends the check-in request. The reply arrives in onSuccess
 * or onError, and updateData shows a message and writes the check-in counter back to the shared
 * model. Back navigation and the snackbar buttons return to CheckInDetailActivity with that same
 * model.
 */
package com.seltetix.create.app.v2.checkin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.model.CheckInContactModel;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CheckInLocationActivity extends ModuleBaseActivity implements LocationListener, ApiInterface.OnComplete {

    /**
     * Static, so every instance shares it and it outlives this screen. It is the only source of
     * check-in data here, and updateData writes the new counter back into it.
     */
    private static CheckInDetailModel checkInObject;
    private TextView tvMap;
    private Button btnAllow;
    /**
     * deviceId is read in getDeviceIdAndShowMap and sent with the check-in request. The three
     * strings come from the model first and are replaced by the server reply in onSuccess.
     * check_in_difference appears in the 203 message.
     */
    private String deviceId, discount_percentage, range_difference, check_in_difference;
    /**
     * check_in_counter holds the status value from the reply and stays 0 until a reply sets it.
     * counter is the model's check-in count, raised by one on a successful check-in.
     */
    private int check_in_counter, counter;
    /**
     * Permission prompt layout, which also holds the Allow button and its text.
     */
    View permissionPrompt;
    private LocationManager locationManager;
    private GoogleMap gmap;
    /**
     * The user pair comes from the latest fix. rest_lat and rest_long hold the nearest contact
     * point and stay 0.0 until calculateDifference finds one. Both pairs are passed to Pathview.
     */
    private double user_latitude, user_longitude, rest_lat, rest_long;
    /**
     * Distances in meters, added in contact order, then sorted ascending.
     */
    private List<Float> dist_list = new ArrayList<>();
    private List<CheckInContactModel> contactList = new ArrayList<>();
    /**
     * mapStarted limits map setup to one time. located limits the distance check to the first fix.
     */
    private boolean mapStarted, located;
    /**
     * Chosen in onMapReady and reused by onResume to restart updates.
     */
    private String provider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before any content is set, because Android throws if a window feature is
        // requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // checkInObject is static and must be set through setCheckInDetailModel before this
        // activity starts. Only then is the map layout set and the fields read from it; without it
        // (e.g. the process was restarted) there is nothing to check in to and the screen closes.
        if (checkInObject != null) {
            // This will call to set the module layout in base
            setActionBar(false, R.layout.map, "");
            permissionPrompt = findViewById(R.id.lay_map);
            discount_percentage = checkInObject.getDiscountPercentage();
            check_in_difference = checkInObject.getCheckInDifference();
            range_difference = checkInObject.getRangeDifference();
            counter = checkInObject.getCounter();
            // If reading the contacts fails, contactList keeps the empty list from its
            // initializer, so calculateDifference finds no distance and sends nothing.
            try {
                contactList = checkInObject.getContact();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With permission already granted the map starts at once; otherwise the prompt waits
            // for the Allow tap.
            if (!checkLocationPermission()) {
                permissionPrompt.setVisibility(View.VISIBLE);
            } else {
                permissionPrompt.setVisibility(View.GONE);
                getDeviceIdAndShowMap();
            }
        } else {
            finish();
            return;
        }
        btnAllow = permissionPrompt.findViewById(R.id.btnAllow);
        tvMap = permissionPrompt.findViewById(R.id.tvMap);

        btnAllow.setTypeface(TypefaceUtil.getTypeFace());
        // Colors are strings from the app config; Color.parseColor throws IllegalArgumentException
        // on a malformed value.
        btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));


        tvMap.setTypeface(TypefaceUtil.getTypeFace());
        setBackground(permissionPrompt);
        tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));
        // The text is sized to fit 3% of the screen height. For example, deviceHeight 1920 gives
        // (int) 57.6 = 57 px handed to determineTextSize.
        tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int) (deviceHeight * 0.03f)));


        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is hidden first, then the permission step runs under request code
                // 105.
                permissionPrompt.setVisibility(View.GONE);
                getDeviceIdAndShowMap();
            }
        });

    }

    /**
     * Reads the device id used in the check-in request, then asks for permissions with request
     * code 105, which the first case of onRequestPermissionsResult handles. When the call returns
     * true, the GPS state is checked right away.
     */
    private void getDeviceIdAndShowMap() {
        deviceId = Utility.getDeviceId(this);
        if (Utility.checkPermissionsInActivity(105, CheckInLocationActivity.this)) {
            checkGPS();
        }
    }


    /**
     * Only fine location counts here, although onMapReady also accepts coarse location.
     */
    private boolean checkLocationPermission() {
        int fine_permission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return fine_permission == PackageManager.PERMISSION_GRANTED;
    }


    private void checkGPS() {
        LocationManager service = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);

        // An exception from isProviderEnabled leaves its flag false, so a provider counts only
        // when it answers true.
        boolean gps_enabled = false, network_enabled = false;

        try {
            gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        try {
            network_enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        // With neither provider on, the map is not started here. On return from settings, onResume
        // reaches the map through checkGPSPermission.
        if (!gps_enabled && !network_enabled) {

            final Dialog dialog = new Dialog(CheckInLocationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_layout);

            TextView tv = (TextView) dialog.findViewById(R.id.textView1);
            Button button = (Button) dialog.findViewById(R.id.button1);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The intent starts from the application context, which is not an Activity, so
                    // NEW_TASK is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    dialog.cancel();
                }
            });
            tv.setText(getResources().getString(R.string.get_location));
            dialog.show();
        } else {
            showMapWithData();
        }
    }

    /**
     * Runs from onResume, for example after returning from location settings. Like checkGPS, either
     * GPS or network location is enough for the map.
     */
    private void checkGPSPermission() {
        LocationManager service = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        boolean gps_enabled = false, network_enabled = false;

        try {
            gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        try {
            network_enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }
        // With neither provider on this does nothing, unlike checkGPS, which shows the settings
        // dialog.
        if (gps_enabled || network_enabled) {
            showMapWithData();
        }
    }


    private void showMapWithData() {
        // If Play services does not report SUCCESS, mapStarted stays false, so a later onResume
        // tries again.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getBaseContext());
        // onCreate and onResume both come here; the map, and with it the check-in, is set up once.
        if (status == ConnectionResult.SUCCESS && !mapStarted) {
            mapStarted = true;
            setDataOnMap((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view));
        }
    }

    /**
     * The map loads asynchronously. gmap is assigned in the callback before any location update is
     * requested, so onLocationChanged always has a map to move.
     */
    private void setDataOnMap(SupportMapFragment supportmapfragment) {

        supportmapfragment.getMapAsync(new OnMapReadyCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(GoogleMap googleMap) {
                gmap = googleMap;
                // If neither fine nor coarse location is granted, the callback stops here: no
                // my-location layer, no updates and no check-in.
                if (ActivityCompat.checkSelfPermission(CheckInLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CheckInLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                gmap.setMyLocationEnabled(true);
                gmap.animateCamera(CameraUpdateFactory.zoomTo(18));

                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // The true argument limits the choice to enabled providers; the empty Criteria
                // sets no other requirement.
                provider = locationManager.getBestProvider(criteria, true);
                // The last known fix, when there is one, gives the user coordinates for the
                // distance check at once.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // A last known fix goes through the same path as a live update, so it can
                    // trigger the distance check.
                    onLocationChanged(location);
                }
                // Updates come every 2000 ms with no minimum movement. They move the camera; without
                // a last known fix, the first of them runs the distance check.
                locationManager.requestLocationUpdates(provider, 2000, 0, CheckInLocationActivity.this);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 105: {
                // A grant hides the prompt and continues with the provider check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionPrompt != null) {
                        permissionPrompt.setVisibility(View.GONE);
                    }
                    checkGPS();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(CheckInLocationActivity.this, getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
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
                    onBackPressed();
                }
                break;
            }
            // A grant restarts from the device id and permission step. A denial closes the
            // activity without opening the detail screen.
            case 107: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDeviceIdAndShowMap();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Must be called before this activity starts. It replaces the model for every instance.
     */
    public static void setCheckInDetailModel(CheckInDetailModel checkInDetailModel) {
        checkInObject = checkInDetailModel;
    }

    @Override
    public void onBackPressed() {
        // Back never just closes the screen; it opens the detail screen with the model so the
        // updated counter goes along.
        navigateToCheckInDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title text, ignoring case, not by id, so it is recognized
        // only while R.string.get_here reads "Get Here".
        if (item.getTitle().toString().equalsIgnoreCase("Get Here")) {
            setResult(RESULT_OK);
            Intent i = new Intent(CheckInLocationActivity.this, Pathview.class);
            // These are 0.0 if no fix has been handled yet or no contact was measured.
            i.putExtra("latitude", rest_lat);
            i.putExtra("longitude", rest_long);
            Log.i("in sendrest_lat" + rest_lat, "rest_long" + rest_long);
            i.putExtra("user_longitude", user_longitude);
            i.putExtra("user_latitude", user_latitude);
            startActivity(i);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The "Get Here" item opens Pathview to the nearest contact point.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(getString(R.string.get_here));
        return true;
    }


    // Great-circle distance between two coordinates, in meters
    public static float distFrom(double lat1, double lng1, double lat2, double lng2) {
        // Spherical law of cosines: a is the cosine of the central angle between the two points.
        double a = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(lng1 - lng2));
        // Converts the angle in degrees using 60 nautical miles per degree, 1.1515 statute miles
        // per nautical mile, 1.609344 km per mile and 1000 m per km. For two equator points 1° of
        // longitude apart, a = cos 1°, so the angle is 1° and the result is
        // 60×1.1515×1.609344×1000 ≈ 111190 m.
        double dist = rad2deg(Math.acos(a)) * 60 * 1.1515 * 1.609344 * 1000;

        // Narrows the double to a float through its decimal text.
        return Float.parseFloat(String.valueOf(dist));
    }


    /**
     * Runs once per activity, from the first fix. For example, distances 120, 40 and 75 make the
     * second contact the nearest and sort to [40, 75, 120]. A range of "50" then sends the
     * check-in, while "30" shows the get-closer snackbar.
     */
    private void calculateDifference() {
        try {
            // A contact whose coordinates fail to parse throws out of the loop into the catch, so
            // neither a check-in nor a message follows.
            for (int i = 0; i < contactList.size(); i++) {
                double lat = Double.parseDouble(contactList.get(i).getLatitude());
                double longitude = Double.parseDouble(contactList.get(i).getLongitude());
                float distance = distFrom(user_latitude, user_longitude, lat, longitude);
                System.out.println("Distance is:" + distance);
                // The nearest contact point is where "Get Here" leads.
                if (dist_list.isEmpty() || distance < Collections.min(dist_list)) {
                    rest_lat = lat;
                    rest_long = longitude;
                }
                dist_list.add(distance);
            }
            if (dist_list.size() > 0) {
                dist_list = sortList();
                // The threshold is read from the model as a string and compared in meters, like
                // distFrom. A parse failure lands in the catch below.
                if (dist_list.get(0) <= Float.parseFloat(checkInObject.getRangeDifference())) {
                    checkInUser("0");
                } else {
                    SnackBar snackBar = new SnackBar(this, getString(R.string.get_closer), "Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                    // The very long timer keeps the snackbar up until Ok is tapped.
                    snackBar.setDismissTimer(1000000);
                    snackBar.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The detail screen gets the same static model, so a counter change is visible there. The
     * slide animation is set after finish.
     */
    private void navigateToCheckInDetail() {
        Intent intent = new Intent(CheckInLocationActivity.this, CheckInDetailActivity.class);
        CheckInDetailActivity.setCheckInDetailModel(checkInObject);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sorts in place and returns the same list object.
     */
    private List<Float> sortList() {
        Collections.sort(dist_list, new DistanceComparator());
        return dist_list;
    }

    // Orders distances ascending
    private class DistanceComparator implements Comparator<Float> {
        @Override
        public int compare(Float p1, Float p2) {
            return Float.compare(p1, p2);
        }
    }


    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * Only "0" is passed as baseId in this file. The progress dialog cannot be cancelled. It goes
     * to ApiClient together with the map built from the model id, device id and baseId, with this
     * activity as the callback for onSuccess or onError.
     */
    private void checkInUser(String baseId) {
        genericProgressDialog = new GenericProgressDialog(CheckInLocationActivity.this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        HashMap<String, String> checkInMap = ApiParameters.getCheckInMap(this, checkInObject.getId() + "", deviceId, baseId);
        ApiClient.ModuleManagement.checkInUser(this, genericProgressDialog, checkInMap, this);
    }

    @Override
    public void onSuccess(Object response) {
        // A null reply or one of another type gets the same error dialog as a failed request.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof CheckInUserListModel) {
            try {
                CheckInUserListModel checkInUserListModel = (CheckInUserListModel) response;
                discount_percentage = checkInUserListModel.getInfo().getDiscountPercentage();
                check_in_difference = checkInUserListModel.getInfo().getCheckInDifference();
                range_difference = checkInUserListModel.getInfo().getRangeDifference();
                // An empty counter keeps the previous value. That is 0 at first, which updateData
                // treats as success.
                if (!(TextUtils.isEmpty(checkInUserListModel.getInfo().getCheckInCounter())))
                    check_in_counter = Integer.parseInt(checkInUserListModel.getInfo().getCheckInCounter());

                updateData();
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * 201 and 202 show the same message. 203 puts check_in_difference between two strings. Any
     * other value counts as a check-in and raises counter. For example, counter 3 with reply value
     * 200 stores 4 in the model.
     */
    private void updateData() {

        if (check_in_counter == 201) {
            SnackBar snackBar = new SnackBar(this, getString(R.string.no_more_checkin_available), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToCheckInDetail();
                }
            });
            snackBar.setDismissTimer(1000000);
            snackBar.show();
        } else if (check_in_counter == 203) {
            SnackBar snackBar = new SnackBar(this, getString(R.string.you_are_back_too_soon) + " " + check_in_difference + " " + getString(R.string.after_hours_checkin), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToCheckInDetail();
                }
            });
            snackBar.setDismissTimer(1000000);
            snackBar.show();
        } else if (check_in_counter == 202) {
            SnackBar snackBar = new SnackBar(this, getString(R.string.no_more_checkin_available), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToCheckInDetail();
                }
            });
            snackBar.setDismissTimer(1000000);
            snackBar.show();
        } else {
            counter++;
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.successfully_checked_in));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
            genericDialogFragment.show(getFragmentManager(), "");
        }
        // Runs in every branch, so the model always carries the counter, unchanged for 201, 202
        // and 203.
        checkInObject.setCounter(counter);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the user coordinates, so Get Here uses the latest position while the
        // distance check used the first.
        user_latitude = location.getLatitude();
        user_longitude = location.getLongitude();
        LatLng latLng = new LatLng(user_latitude, user_longitude);
        gmap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        gmap.animateCamera(CameraUpdateFactory.zoomTo(18));
        // The distance check runs once, on the first fix.
        if (!located) {
            located = true;
            calculateDifference();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * onResume also runs right after onCreate, so showMapWithData can be reached twice; the
     * mapStarted flag keeps setup to one time.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // If permission was revoked while the user was away, the prompt appears again.
        if (!checkLocationPermission()) {
            permissionPrompt.setVisibility(View.VISIBLE);
        } else {
            permissionPrompt.setVisibility(View.GONE);
            checkGPSPermission();
            // The location updates stopped in onPause start again.
            if (locationManager != null) {
                locationManager.requestLocationUpdates(provider, 2000, 0, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // locationManager is null until onMapReady. Removing updates here stops fixes while the
        // screen is not in the foreground.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Sends the same extras as the Get Here item, but leaves this activity open and sets no
     * result.
     */
    View.OnClickListener getherelistener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent i = new Intent(CheckInLocationActivity.this, Pathview.class);
            i.putExtra("latitude", rest_lat);
            i.putExtra("longitude", rest_long);
            Log.i("in sendrest_lat" + rest_lat, "rest_long" + rest_long);
            i.putExtra("user_longitude", user_longitude);
            i.putExtra("user_latitude", user_latitude);
            startActivity(i);
        }
    };
}
