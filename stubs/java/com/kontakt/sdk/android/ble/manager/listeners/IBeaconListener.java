/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. IBeaconListener: told of iBeacons the scan sees. */
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.List;

public interface IBeaconListener {
    void onIBeaconDiscovered(IBeaconDevice device, IBeaconRegion region);

    void onIBeaconsUpdated(List<IBeaconDevice> devices, IBeaconRegion region);

    void onIBeaconLost(IBeaconDevice device, IBeaconRegion region);
}
