/*
 * Touch helper that turns a long press into repeated calls. onLongClick starts a main-thread
 * Runnable that calls the listener and reposts itself; onTouch clears the repeating flag and
 * removes the queued Runnable when the finger lifts or the gesture is cancelled. The host
 * fragment's isAdded check also ends the loop once the fragment is detached.
 */
package com.seltetix.create.app.v2.restaurant.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Attaches itself to a view: after a long press, calls the listener with that view, then again
 * every 100 ms while the finger stays down. Short taps still reach the view's click listener.
 */
public class ContinuousLongClickListener implements View.OnTouchListener, View.OnLongClickListener {
    private static final long REPEAT_MS = 100;

    private final View view;
    private final Fragment host;
    private final View.OnLongClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean repeating;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (repeating && host.isAdded()) {
                listener.onLongClick(view);
                handler.postDelayed(this, REPEAT_MS);
            } else {
                repeating = false;
            }
        }
    };

    public ContinuousLongClickListener(View view, Fragment host, View.OnLongClickListener listener) {
        this.view = view;
        this.host = host;
        this.listener = listener;
        // Replaces any touch and long-click listeners already set on the view.
        view.setOnTouchListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        repeating = true;
        handler.post(repeat);
        // Returning true marks the long press as handled, so no click fires when the finger lifts
        // after it.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            repeating = false;
            handler.removeCallbacks(repeat);
        }
        // Returns false so the view still handles the touch itself, which is what raises both the
        // click and the long press.
        return false;
    }
}
