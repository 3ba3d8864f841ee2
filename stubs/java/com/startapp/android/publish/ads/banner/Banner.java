/*
 * Stand-in for com.startapp.android.publish.ads.banner.Banner of the StartApp ad SDK (ads are not rebuilt): a plain,
 * empty view that layouts can hold; it shows no ad.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
