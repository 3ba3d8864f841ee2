/*
 * Stand-in for com.google.android.gms.internal.zzahn, an internal class of an old Google Play services build that
 * the served play-services jars no longer hold: only runOnUiThread, which runs the task on the main thread.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class zzahn {

    private zzahn() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
