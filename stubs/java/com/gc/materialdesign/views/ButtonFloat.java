/*
 * Stand-in for com.gc.materialdesign.views.ButtonFloat of the material-design widget library (not served): a plain
 * Button usable from layouts (give it a word with android:text).
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {

    public ButtonFloat(Context context) {
        super(context);
    }

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
