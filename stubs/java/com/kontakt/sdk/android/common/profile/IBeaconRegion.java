/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. IBeaconRegion: the region a beacon was seen in. */
package com.kontakt.sdk.android.common.profile;

import android.os.Parcelable;

public interface IBeaconRegion extends Parcelable {
    String getIdentifier();
}
