/*
 * Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls.
 * ProximityManager: the BLE scanner. There is no radio here: a scanning manager is told of beacons by announce(),
 * which a run or a test calls in place of the radio.
 */
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.ArrayList;
import java.util.List;

public class ProximityManager {

    private static final List<ProximityManager> SCANNING = new ArrayList<>();
    private IBeaconListener listener;

    ProximityManager() {
    }

    public void setIBeaconListener(IBeaconListener listener) {
        this.listener = listener;
    }

    public void connect(OnServiceReadyListener onServiceReadyListener) {
        onServiceReadyListener.onServiceReady();
    }

    public void startScanning() {
        synchronized (SCANNING) {
            SCANNING.add(this);
        }
    }

    public void stopScanning() {
        synchronized (SCANNING) {
            SCANNING.remove(this);
        }
    }

    public void disconnect() {
        stopScanning();
    }

    /** Tells every scanning manager's listener that the device was seen in the region. */
    public static void announce(IBeaconDevice device, IBeaconRegion region) {
        List<ProximityManager> managers;
        synchronized (SCANNING) {
            managers = new ArrayList<>(SCANNING);
        }
        for (ProximityManager manager : managers) {
            if (manager.listener != null) {
                manager.listener.onIBeaconDiscovered(device, region);
            }
        }
    }
}
