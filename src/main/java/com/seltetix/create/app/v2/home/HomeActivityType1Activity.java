/*
 * Home screen variant that picks its layout from the app config: a layout id of "9", compared
 * case-insensitively, gives activity_home_9, and any other value, including null, gives
 * activity_home_1. It then shows the banner matching the ad service code, any full-page ad, the
 * bars and the image animation. The base class's runnable is posted two seconds after each resume
 * and removed on pause.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.startapp.android.publish.ads.banner.Banner;

public class HomeActivityType1Activity extends HomeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                if (globalSingleton.getAppConfigModel().getLayoutId() != null && globalSingleton.getAppConfigModel().getLayoutId().equalsIgnoreCase("9")) {
			setContentView(R.layout.activity_home_9);
		}else {
			setContentView(R.layout.activity_home_1);
		}

		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();
		settingTopBar();
		settingBottomBar();
		settingHomeImagesAnimations();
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
				// Glide requires clearDiskCache off the main thread, so it runs on its own thread
				// while finish proceeds without waiting.
				Glide.get(HomeActivityType1Activity.this).clearDiskCache();
            }
        }).start();
		finish();
	}
}
