/*
 * Stand-in for com.poliveira.apps.parallaxlistview.ParallaxScrollView of the parallax list view library (not
 * served): a ScrollView that puts the view given to setParallaxView on top of its content and moves it at half
 * the scroll speed.
 */
package com.poliveira.apps.parallaxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

    private View parallaxView;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view becomes the header (first child) of the scrolled content, as in the library. */
    public void setParallaxView(View view) {
        parallaxView = view;
        if (view.getParent() == null && getChildCount() > 0 && getChildAt(0) instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getChildAt(0)).addView(view, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallaxView != null) {
            parallaxView.setTranslationY(t / 2f);
        }
    }
}
