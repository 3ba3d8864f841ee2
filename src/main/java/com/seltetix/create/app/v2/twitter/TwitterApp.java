/*
 * Stand-in for the app's Twitter client (sign-in over OAuth and posting a status through the Twitter API), which is a
 * sign-in service that can't be had here: it keeps the listener and answers every post with an error message.
 */
package com.seltetix.create.app.v2.twitter;

import android.app.Activity;
import android.graphics.Bitmap;

public class TwitterApp {

    public interface ReponseListener {
        void onError(String message);

        void onComplete(String result);
    }

    private ReponseListener listener;

    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
    }

    public void setListener(ReponseListener listener) {
        this.listener = listener;
    }

    public void resetAccessToken() {
    }

    public void updateStatus(String status, Bitmap image, String url) {
        if (listener != null) {
            listener.onError("Twitter is not available");
        }
    }
}
