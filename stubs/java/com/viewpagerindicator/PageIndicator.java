/*
 * Stand-in for the ViewPagerIndicator library's PageIndicator, as the fork this app was written against has it
 * (the served build lacks CirclePageIndicator.setUnselectedColor): called members only.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void notifyDataSetChanged();
}
