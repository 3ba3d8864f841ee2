/*
 * A text view for list row titles: each constructor ends in init, which applies the app typeface
 * and then sets a pixel text size derived from 3% of the screen height through
 * ViewUtility.determineTextSize.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/** Title of a list row: the app font, its text sized to 0.03 of the screen height. */
public class ListingTitleTextView extends AppCompatTextView {

    public ListingTitleTextView(Context context) {
        super(context);
        init();
    }

    public ListingTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListingTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The typeface goes first because the size step reads it back through getTypeface.
        setTypeface(TypefaceUtil.getTypeFace());
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // On a 1920 px high screen the target is (int) (1920 × 0.03) = (int) 57.6 = 57 px; the
        // size is applied in raw pixels, so the user's font scale setting is not added on top.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getTypeface(), (int) (screenHeight * 0.03f)));
    }
}
