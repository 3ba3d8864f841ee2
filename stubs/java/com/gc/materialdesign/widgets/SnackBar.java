/*
 * Stand-in for com.gc.materialdesign.widgets.SnackBar of the material-design widget library (not served): a Dialog
 * at the bottom of the screen with a message and one button; the button runs its listener and closes the bar;
 * setDismissTimer closes it after that many milliseconds.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the bar only while its activity is not finishing and arms one delayed dismiss on each
 * show. Every dismiss, whether by the button, the timer or a caller, first drops that pending
 * callback, so setDismissTimer affects only later show calls.
 */
public class SnackBar extends Dialog {

    private final Activity activity;
    private int dismissTimer = 3500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) dismiss();
        }
    };

    public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = new TextView(activity);
        message.setText(text);
        layout.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onClick(v);
                if (isShowing()) dismiss();
            }
        });
        layout.addView(button);
        setContentView(layout);
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setDismissTimer(int milliseconds) {
        dismissTimer = milliseconds;
    }

    @Override
    public void show() {
        if (activity.isFinishing()) return;
        super.show();
        handler.postDelayed(dismissRunnable, dismissTimer);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
