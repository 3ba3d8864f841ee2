/*
 * An AppCompat input field that applies the shared app typeface from TypefaceUtil in each of its
 * three constructors, so it looks the same whether built in code or inflated from XML with or
 * without a default style attribute. A static helper hands margin changes for any EditText on to
 * ViewUtility.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/** Input field in the app font. */
public class CreateAppEditText extends AppCompatEditText {

    public CreateAppEditText(Context context) {
        super(context);
        // Set after the super call so it replaces any typeface that XML attributes or a style
        // applied.
        setTypeface(TypefaceUtil.getTypeFace());
    }

    public CreateAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    public CreateAppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    /** Margins of an input field in px (same as ViewUtility.setEditTextDimension). */
    public static void setEditTextDimension(EditText editText, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        ViewUtility.setEditTextDimension(editText, topMargin, leftMargin, rightMargin, bottomMargin);
    }
}
