/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. */
package com.kontakt.sdk.android.ble.connection;

public interface OnServiceReadyListener {
    void onServiceReady();
}
