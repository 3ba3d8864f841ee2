/*
 * Runs a started, non-bindable service that scans for iBeacons and broadcasts scan events inside
 * the app. onCreate sets things up in order: SDK init, a notification channel on Android O and
 * later, registering the interceptor, an asynchronous fetch of the beacon listing into the static
 * deviceStatusList, then connecting the proximity manager, whose ready callback starts scanning.
 * Discoveries are filtered against deviceStatusList, so a beacon seen before the listing has
 * arrived is not broadcast. onDestroy disconnects the scanner, broadcasts the stop event and
 * unregisters the receiver.
 */
package com.seltetix.create.app.v2.kontakt.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.create.app.i_safe_qehs.R;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.kontakt.model.BeaconListModel;
import com.seltetix.create.app.v2.kontakt.model.BeaconStatusModel;
import com.seltetix.create.app.v2.kontakt.receiver.NotificationBroadcastInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Scans for iBeacons through the Kontakt SDK while the app runs. The app's beacons (unique id,
 * linked module, message) are loaded from the backend into deviceStatusList; a known beacon that
 * comes into sight is broadcast (action BROADCAST) to the registered NotificationBroadcastInterceptor,
 * which posts its notification.
 */
public class BackgroundScanService extends Service {

    /**
     * Action and extra keys shared with AbstractBroadcastInterceptor, which reads the same names.
     * The event codes start at 1 because the receiver reads a missing event as 0 and treats it as
     * no event.
     */
    public static final String BROADCAST = "com.seltetix.create.app.v2.kontakt.BROADCAST";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_REGION = "region";
    public static final int EVENT_SCAN_STARTED = 1;
    public static final int EVENT_SCAN_STOPPED = 2;
    public static final int EVENT_BEACON_APPEARED = 3;
    public static final int EVENT_REGION_ENTERED = 4;
    public static final int EVENT_REGION_ABANDONED = 5;

    /** The app's beacons by unique id. */
    public static Map<String, BeaconStatusModel> deviceStatusList = new HashMap<>();

    /**
     * Created in onCreate and disconnected in onDestroy.
     */
    private ProximityManager proximityManager;
    private NotificationBroadcastInterceptor interceptor;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialised before ProximityManagerFactory.create below, which uses the SDK.
        KontaktSDK.initialize(this);
        // The notifications go to a channel named like the app (see NotificationBroadcastInterceptor).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(getString(R.string.app_name), getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH));
        }
        interceptor = new NotificationBroadcastInterceptor(this);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps
        // out; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(interceptor, new IntentFilter(BROADCAST), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(interceptor, new IntentFilter(BROADCAST));
        }
        // The listing arrives asynchronously. The map is static, so it outlives this service
        // instance, and entries are only ever added. A second beacon with the same unique id
        // replaces the first, and a failed request leaves the map as it was.
        ApiClient.getApi(this).getBeaconListing(ApiParameters.getAppId(this), new Callback<BeaconListModel>() {
            @Override
            public void success(BeaconListModel beaconListModel, Response response) {
                if ("1".equals(beaconListModel.getStatus()) && beaconListModel.getInfo() != null) {
                    for (BeaconStatusModel beacon : beaconListModel.getInfo()) {
                        deviceStatusList.put(beacon.getUniqueId(), beacon);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        proximityManager = ProximityManagerFactory.create(this);
        proximityManager.setIBeaconListener(new IBeaconListener() {
            @Override
            public void onIBeaconDiscovered(IBeaconDevice device, IBeaconRegion region) {
                // Only the app's own beacons give a notification.
                if (deviceStatusList.containsKey(device.getUniqueId())) {
                    send(new Intent(BROADCAST).putExtra(EXTRA_EVENT, EVENT_BEACON_APPEARED)
                            .putExtra(EXTRA_DEVICE, device).putExtra(EXTRA_REGION, region));
                }
            }

            @Override
            public void onIBeaconsUpdated(List<IBeaconDevice> devices, IBeaconRegion region) {
            }

            @Override
            public void onIBeaconLost(IBeaconDevice device, IBeaconRegion region) {
            }
        });
        // connect is asynchronous, and scanning may start only once the SDK's service is ready,
        // which is why startScanning and the start event sit in this callback.
        proximityManager.connect(new OnServiceReadyListener() {
            @Override
            public void onServiceReady() {
                proximityManager.startScanning();
                send(new Intent(BROADCAST).putExtra(EXTRA_EVENT, EVENT_SCAN_STARTED));
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. The intent may
        // then be null, but it is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        proximityManager.disconnect();
        send(new Intent(BROADCAST).putExtra(EXTRA_EVENT, EVENT_SCAN_STOPPED));
        unregisterReceiver(interceptor);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * setPackage limits delivery to receivers in this app's package.
     */
    private void send(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
