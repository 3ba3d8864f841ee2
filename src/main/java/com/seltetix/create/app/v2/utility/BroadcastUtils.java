package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * App-internal broadcasts through LocalBroadcastManager. Actions in use: "FINISH_ALL_ACTIVITY",
 * "clear_estore", "update_food_badge", "reset_food_list", {@link #ACTION_UPDATE_LOCATION}.
 */
public class BroadcastUtils {

    public static final String ACTION_UPDATE_LOCATION = "update_location";

    public static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Asks the map screen to refresh the user's location. */
    public static void broadcastUpdateLocation(Context context) {
        send(context, ACTION_UPDATE_LOCATION, null);
    }
}
