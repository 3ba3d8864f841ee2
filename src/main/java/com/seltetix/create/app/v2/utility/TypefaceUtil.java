package com.seltetix.create.app.v2.utility;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's typefaces from assets/fonts: fonts/app_font.ttf (the app font) and
 * fonts/fontawesome.ttf (the icon font of the R.string.icon_* glyphs). Both files are copies of a
 * font of the build machine; the icon font's glyphs are not in it.
 */
public class TypefaceUtil {

    private static final String APP_FONT = "fonts/app_font.ttf";
    private static final String ICON_FONT = "fonts/fontawesome.ttf";

    private static Typeface typeFace;
    private static Typeface fontAwesomeTypeFace;

    public static Typeface getTypeFace() {
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(Utility.getContext().getAssets(), APP_FONT);
        }
        return typeFace;
    }

    /** Typeface of the R.string.icon_* glyphs. */
    public static Typeface getFontAwesomeTypeFace() {
        if (fontAwesomeTypeFace == null) {
            fontAwesomeTypeFace = Typeface.createFromAsset(Utility.getContext().getAssets(), ICON_FONT);
        }
        return fontAwesomeTypeFace;
    }

    /** The app font on every TextView (buttons, edit texts included) in the view tree. */
    public static void setViewTypeFace(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeFace());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewTypeFace(group.getChildAt(i));
            }
        }
    }
}
