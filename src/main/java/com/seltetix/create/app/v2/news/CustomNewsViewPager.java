package com.seltetix.create.app.v2.news;

import android.content.Context;
import android.util.AttributeSet;

import com.gc.materialdesign.views.PagingControllerViewPager;

/**
 * ViewPager of the news category band. With paging disabled, touches neither swipe nor are
 * intercepted, so only the tab strip changes the page.
 */
public class CustomNewsViewPager extends PagingControllerViewPager {

    public CustomNewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
