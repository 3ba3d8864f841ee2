/*
 * Stand-in for com.gc.materialdesign.views.PagerSlidingTabStrip of the material-design widget library (not served):
 * a horizontal row of tabs, one per page title of the ViewPager it is given; a tab tap selects that page, the
 * selected tab gets the selected colours and the indicator colour underneath.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws a horizontal row of TextView tabs inside a scroll view. The tabs are rebuilt from the
 * pager adapter's count and titles only by setViewPager and setShouldExpand, so no tabs exist
 * until setViewPager is called. Its own page listener on the pager restyles the tabs on each
 * selected page and forwards all three events to the listener given by setOnPageChangeListener,
 * which may be set before or after. The colour, typeface, padding and size setters store their
 * value but restyle only once a pager is set. selectedTab, kept by updateTabStyles, tells
 * dispatchDraw where to paint the indicator over the underline and dividers.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private int indicatorColor = Color.DKGRAY;
    private int underlineColor = Color.TRANSPARENT;
    private int dividerColor = Color.TRANSPARENT;
    private int tabTextColor = Color.BLACK;
    private int selectedTabTextColor = Color.BLACK;
    private int tabBgColor = Color.TRANSPARENT;
    private int selectedTabBgColor = Color.TRANSPARENT;
    private int tabPadding = 12;
    private float textSize = 14;
    private boolean shouldExpand;
    private int selectedTab;
    private final Paint paint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    private void notifyDataSetChanged() {
        tabs.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles(pager.getCurrentItem());
    }

    /** Restyles the tabs so that the one at selected looks chosen. */
    public void updateTabStyles(int selected) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setPadding(pad, 0, pad, 0);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(isSelected ? selectedTabTextColor : tabTextColor);
            tab.setBackgroundColor(isSelected ? selectedTabBgColor : tabBgColor);
        }
        selectedTab = selected;
        invalidate();
    }

    /** The underline across the strip, dividers between tabs and the indicator under the selected tab. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - density, tabs.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 1; i < tabs.getChildCount(); i++) {
            float x = tabs.getChildAt(i).getLeft();
            canvas.drawRect(x, height / 4f, x + density, height * 3 / 4f, paint);
        }
        View tab = tabs.getChildAt(selectedTab);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
        }
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        restyle();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        restyle();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        restyle();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        restyle();
    }

    public void setTabTextColor(int color) {
        tabTextColor = color;
        restyle();
    }

    public void setSelectedTabTextColor(int color) {
        selectedTabTextColor = color;
        restyle();
    }

    public void setTabBgColor(int color) {
        tabBgColor = color;
        restyle();
    }

    public void setSelectedTabBgColor(int color) {
        selectedTabBgColor = color;
        restyle();
    }

    public void setTabPaddingLeftRight(int paddingDp) {
        tabPadding = paddingDp;
        restyle();
    }

    /** Text size in px. */
    public void setTextSize(float textSizePx) {
        textSize = textSizePx;
        restyle();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) notifyDataSetChanged();
    }

    private void restyle() {
        if (pager != null) updateTabStyles(pager.getCurrentItem());
    }
}
