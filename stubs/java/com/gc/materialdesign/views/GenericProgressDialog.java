/*
 * Stand-in for com.gc.materialdesign.views.GenericProgressDialog of the material-design widget library (a fork that
 * no public build serves): a plain Dialog with a spinner and a message. setProgressVisibility(VISIBLE) shows it,
 * INVISIBLE or GONE hides it.
 */
package com.gc.materialdesign.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GenericProgressDialog extends Dialog {

    private final TextView messageView;
    private final Context owner;

    public GenericProgressDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /** VISIBLE shows the dialog, INVISIBLE or GONE hides it. */
    public void setProgressVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (!(owner instanceof Activity && ((Activity) owner).isFinishing()) && !isShowing()) {
                show();
            }
        } else if (isShowing()) {
            dismiss();
        }
    }
}
