package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.create.app.i_safe_qehs.R;

/** Static helpers that size and colour views in proportion to the screen. */
public class ViewUtility {

    /**
     * Text size in px whose line (ascent to descent) of the typeface fills the target height.
     * Where the typeface reports no metrics the target height itself is used.
     */
    public static int determineTextSize(Typeface typeface, int targetHeight) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(targetHeight);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        if (lineHeight <= 0) {
            return targetHeight;
        }
        return (int) (targetHeight * targetHeight / lineHeight);
    }

    /** Margins of an EditText in px. */
    public static void setEditTextDimension(EditText editText, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        setLayoutDimension(editText, topMargin, leftMargin, rightMargin, bottomMargin);
    }

    /** Margins in px and the height of a button. */
    public static void setButtonDimension(View button, int topMargin, int leftMargin, int rightMargin, int bottomMargin, int height) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
        if (params != null) {
            params.height = height;
            button.setLayoutParams(params);
        }
    }

    /** Margins of a view in px. */
    public static void setLayoutDimension(View view, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.setLayoutParams(params);
        }
    }

    /** Background that shows pressedDrawable while pressed, normalDrawable otherwise; iconRes (0 = none) left of the text. */
    public static void setButton(Button button, int normalDrawable, int pressedDrawable, int iconRes) {
        Context context = button.getContext();
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, pressedDrawable));
        states.addState(new int[]{}, ContextCompat.getDrawable(context, normalDrawable));
        button.setBackground(states);
        if (iconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    /** Divider of the list in the given colour, as thick as the given px value ("1", "1.5"). */
    public static void setListSeparatorColorAndWidth(ListView listView, String colour, String thickness) {
        listView.setDivider(new ColorDrawable(Color.parseColor(colour)));
        listView.setDividerHeight((int) Math.ceil(Float.parseFloat(thickness)));
    }

    /** The row's arrow image in the given colour. */
    public static void setArrowImageAndColor(Context context, ImageView imageView, String colour) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_arrow));
        imageView.setColorFilter(Color.parseColor(colour));
    }

    /** The keyboard shows "Done" for this field. */
    public static void showDoneButtonInKeyboard(EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine(true);
    }
}
