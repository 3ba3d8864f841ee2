/*
 * Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls.
 * KontaktSDK: keeps the application context; the stand-in cloud asks the app's backend (base_url setting) instead
 * of the Kontakt cloud.
 */
package com.kontakt.sdk.android.common;

import android.content.Context;

public final class KontaktSDK {

    private static Context context;

    private KontaktSDK() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The context given to initialize (null before). */
    public static Context getContext() {
        return context;
    }
}
