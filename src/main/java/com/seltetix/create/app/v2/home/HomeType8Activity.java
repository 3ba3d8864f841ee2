/*
 * Home screen variant that puts app modules in a drawer opening from the end side, with top bar,
 * image animation and bottom bar set up by the base class. The drawer list and its backdrop images
 * are sized to 70% of the device width. The backdrop is tinted with the tab colour at the
 * configured opacity, over a background image loaded through Glide. The drawer is enabled only
 * when the global module list holds more than five entries; otherwise it is locked closed and its
 * icon hidden. The inherited handler posts its runnable on resume and removes it on pause.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class HomeType8Activity extends HomeBaseActivity {

	private DrawerLayout drawerLayout;
	private ListView mDrawerList;
	private TextView navigationIcon;
	private ImageView moreLayout;
	private ImageView moreColorIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_8);
		
		/* Showing Banner ads in HomeActivity Start*/
		if(globalSingleton.getAdService().equals("1")){
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
		}else if(globalSingleton.getAdService().equals("3")){
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout)findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner)findViewById(R.id.startAppBanner));
		/* Showing Banner ads in HomeActivity End*/
		showFullPageAd();
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ViewGroup.LayoutParams drawerLayoutParams = mDrawerList.getLayoutParams();
		// For example, a 1080 px wide screen gives a 756 px drawer; the two backdrop images below
		// use the same width so they line up behind it.
		drawerLayoutParams.width = (int) (0.70 * deviceWidth);
		mDrawerList.setLayoutParams(drawerLayoutParams);
		mDrawerList.requestLayout();

		_drawerList = new ArrayList<AppModuleModel>();
		navigationIcon = (TextView)findViewById(R.id.navigationIcon);
		navigationIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		moreLayout = (ImageView) findViewById(R.id.moreBgLayout);
		moreColorIV = (ImageView) findViewById(R.id.tab_bg_color);

		RelativeLayout.LayoutParams moreLayoutParam = (RelativeLayout.LayoutParams)moreLayout.getLayoutParams();
		moreLayoutParam.width=(int)(deviceWidth*.70f);
		moreLayout.setLayoutParams(moreLayoutParam);
		RelativeLayout.LayoutParams moreColorParam = (RelativeLayout.LayoutParams)moreColorIV.getLayoutParams();
		moreColorParam.width=(int)(deviceWidth*.70f);
		moreColorIV.setLayoutParams(moreColorParam);
		String tabColor=globalSingleton.getAppConfigModel().getTabColorCode();

		/* set background color for drawer */

		moreColorIV.setBackgroundColor(Color.parseColor(tabColor));
		// Opacity is a fraction of 255; for example "0.8" gives an alpha of 204.
		moreColorIV.getBackground().setAlpha((int) (255 * Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity())));

		// Caches both the original and the resized image on disk, with the default image shown
		// until loading finishes.
		RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
		moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this)
				.load(globalSingleton.getAppConfigModel().getTabBackgroundImage())
				.apply(requestOptions)
				.placeholder(R.drawable.default_image)
				.into(moreLayout);
		navigationIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawer sits on the END edge, so both the check and the toggle must use END
				// rather than START.
				if(drawerLayout.isDrawerOpen(Gravity.END)){
					drawerLayout.closeDrawer(Gravity.END);
				}else{
					drawerLayout.openDrawer(Gravity.END);
				}


			}
		});

		try {
			navigationIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
		} catch (Exception e) {}

		settingTopBar();

		settingHomeImagesAnimations();

		settingBottomBar();

		// The adapter reads _drawerList, the same list the click listener indexes, so both see the
		// entries in the same order.
		if(globalSingleton.getAppModuleList().size() > 5){
			drawerEightAdapter = new HomeEightAdapter(this,_drawerList,deviceHeight);
			mDrawerList.setAdapter(drawerEightAdapter);
			mDrawerList.setOnItemClickListener(drawer_item_listener);
			navigationIcon.setVisibility(View.VISIBLE);
		}else{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			navigationIcon.setVisibility(View.GONE);
		}

	}

@Override
public void onResume() {
		super.onResume();
	if(handler!=null){
		// The base runnable first fires 2000 ms after each resume; onPause removes any pending
		// post so it does not run while the screen is hidden.
		handler.postDelayed(runnable,2000);
	}

}
	
	@Override
	public void onPause() {
		super.onPause();
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
		
	}


	AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
								long id) {

			// The clicked position indexes _drawerList directly, so the adapter must show that
			// list's entries one for one.
			AppModuleModel appModuleModel = _drawerList.get(pos);
			openModule(appModuleModel,false);

		}


	};



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Glide requires clearDiskCache off the main thread, so it runs on its own thread while
		// the activity finishes.
		new Thread(new Runnable() {
			@Override public void run() {
				Glide.get(HomeType8Activity.this).clearDiskCache();
			}
		}).start();
		finish();
	}


	
}
