/*
 * Home screen variant with the fixed activity_home_2 layout. Ad service codes "1" and "3" choose
 * between two banner providers, other codes show neither, and the StartApp banner call runs for
 * every code. The base class's runnable is posted two seconds after each resume and cancelled on
 * pause. Back clears Glide's disk cache on a new thread and finishes.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.startapp.android.publish.ads.banner.Banner;

public class HomeActivityType2Activity extends HomeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_2);

		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();
		settingHomeImagesAnimations();
		settingTopBar();
		settingBottomBar();
    }

	@Override
	public void onResume() {
		super.onResume();
		if (handler != null) {
			handler.postDelayed(runnable, 2000L);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(HomeActivityType2Activity.this).clearDiskCache();
            }
        }).start();
		finish();
	}
}
