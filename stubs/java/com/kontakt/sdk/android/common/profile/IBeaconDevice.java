/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. IBeaconDevice: a seen iBeacon (Parcelable, so it travels in broadcasts). */
package com.kontakt.sdk.android.common.profile;

import android.os.Parcelable;

public interface IBeaconDevice extends Parcelable {
    String getUniqueId();

    int getMinor();
}
