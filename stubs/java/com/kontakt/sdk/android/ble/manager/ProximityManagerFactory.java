/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. */
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

public final class ProximityManagerFactory {

    private ProximityManagerFactory() {
    }

    public static ProximityManager create(Context context) {
        return new ProximityManager();
    }
}
