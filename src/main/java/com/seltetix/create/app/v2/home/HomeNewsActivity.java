/*
 * Builds a news home screen from several parts: a pager of up to five featured stories taken from
 * the globally held news model, a scrolling breaking-news ticker, a category tab strip headed by a
 * made-up "latest" tab, and a list of latest stories fetched from the server. onCreate runs init
 * before any setup, because every later step uses the views it looks up. It then builds the
 * category list and sets up the module button, top bar, feature pager and tabs. onStart refills
 * the ticker and onResume refetches the list each time the screen returns, with colours, news data
 * and modules all read from globalSingleton.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.CustomNewsViewPager;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.SearchActivity;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.adapter.NewsCategoryAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeNewsActivity extends HomeBaseActivity {

	/**
	 * Tab models in display order. Index 0 is the made-up latest tab, so tab position n maps to
	 * server category n - 1, the offset used when launching the sub-category screen.
	 */
	private ArrayList<NewsCategory> mModel;
	private NewsCategoryAdapter mPagerAdapter;
	private PagerSlidingTabStripFood mPagerSlidingtabStrips;
	private RelativeLayout action_bar_page_slider;
	private int mTabTextColor;
	private TextView emptyTextView;
	private TextView searchBar;
	private TextView moduleIcon;
	private ListView mRelatedNewsList;
	private ViewPager featureNewsPager;
	private CirclePageIndicator indicator;
	private RelativeLayout mBreakingNewsLayout;
	private CustomNewsViewPager newsViewPager;
	private FeatureNewsAdapter featureNewsAdapter;
	private LatestTredingNewsListAdapter latestTredingNewsListAdapter;
	private TextView mBreakingNewsTextView;
	private TextView mBreakingNewsIcon;
	private NewsCategoryList model;
	private FrameLayout featureNewsImage;
	/**
	 * Page number sent with each list request; nothing here changes it from 1.
	 */
	private int pages = 1;
	private String tabTextColor;
	private ParallaxScrollView parallaxScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_news);
		
		/* Showing Banner ads in HomeActivity Start*/
		if(globalSingleton.getAdService().equals("1")){
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
		}else if(globalSingleton.getAdService().equals("3")){
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout)findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner)findViewById(R.id.startAppBanner));
		/* Showing Banner ads in HomeActivity End*/
		showFullPageAd();
		init();
		mModel = new ArrayList<NewsCategory>();
		// The first tab gets an empty children list so that selecting it collapses the category
		// pager without launching the sub-category screen (see onPageSelected).
		NewsCategory category = new NewsCategory();
		category.setName(getString(R.string.latest_tab_heading));
		category.setId("1");
		category.setCategoryImage("1");
		category.setChildren(new ArrayList<>());
		mModel.add(category);
		mModel.addAll(globalSingleton.getNewsModel().getNewsCategory());
		setMoreModule();
		settingTopBar();
		setFeatureNews();
		setUpTabs();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so coming back from a detail or search screen
		// reloads the list.
		getNewsList("Latest");
	}

	public void init() {

		mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
		featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
		featureNewsPager = (ViewPager) findViewById(R.id.pager);
		mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);
		mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
		mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		mPagerSlidingtabStrips = (PagerSlidingTabStripFood) findViewById(R.id.tabStripTwo);
		newsViewPager = (CustomNewsViewPager) findViewById(R.id.view_pager_news_home);
		searchBar = (TextView) findViewById(R.id.searchBar);
		searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		action_bar_page_slider = (RelativeLayout) findViewById(R.id.actionBar1);
		parallaxScrollView = (ParallaxScrollView)findViewById(R.id.parallex_scroll);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setMoreModule() {
		moduleIcon =(TextView) findViewById(R.id.moduleIcon);
		moduleIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		try {
			// A missing or malformed colour string is swallowed here, leaving the icon with its
			// layout colour.
			moduleIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
		} catch (Exception e) {}
		// The shared module list is replaced by its sorted form before the settings entry is
		// appended, so settings always ends up last.
		globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton
				.getAppModuleList()));
		if (GlobalSingleton.getInstance().isPrivate()) {

			AppModuleModel appModuleModel = new AppModuleModel();
			appModuleModel.setIdentifier("setting");
			appModuleModel.setAppAccess("Public");
			appModuleModel.setTitle(getString(R.string.settingsTitle));
			appModuleModel.setModuleImage(globalSingleton.getAppConfigModel()
					.getSettingIcon());
			globalSingleton.getAppModuleList().add(appModuleModel);
		}
		
		moduleIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// A throwaway module with identifier "more" is built on each tap and handed to
				// openModule.
				AppModuleModel more = new AppModuleModel();
				more.setIdentifier("more");
				more.setAppAccess("Public");
				openModule(more, false);

			}
		});
		
	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Glide requires clearDiskCache to run off the main thread, hence the separate thread; the
		// gallery list is cleared synchronously.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(HomeNewsActivity.this).clearDiskCache();
			}
		}).start();
		globalSingleton.getGalleryList().clear();
		finish();
	}

	public void getNewsList(String newsType) {

		// The feature pager goes back to its first page before each request, not after the
		// response.
		featureNewsPager.setCurrentItem(0);

		sp = SavedPreferences.getInstance();
		int appId = sp.getIntValue("app_id");

		// Responses that are null or not a NewsCategoryList are dropped without any feedback.
		// Errors show a dialog but keep this screen open.
		ApiClient.NewsLayout.getNewsList(this, null, pages, newsType, appId,
				new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object response) {
						if (response != null
								&& response instanceof NewsCategoryList) {
							model = (NewsCategoryList) response;
							setData(model);
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogWithoutFinish(HomeNewsActivity.this);
					}
				});
	}

	/**
	 * A fresh adapter is built on each non-empty response. The list height is recomputed only
	 * after setAdapter, so that order must be kept.
	 */
	private void setData(NewsCategoryList latestNews) {
		if (latestNews.getInfo().size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			latestTredingNewsListAdapter = new LatestTredingNewsListAdapter(
					this, latestNews.getInfo());
			ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList,globalSingleton.getAppConfigModel().getLineColor(),globalSingleton.getAppConfigModel().getLineThickness());
			mRelatedNewsList.setAdapter(latestTredingNewsListAdapter);
			Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);

			mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					LatestNews item = (LatestNews) latestTredingNewsListAdapter
							.getItem(position);
					Intent detailIntent = new Intent(HomeNewsActivity.this,
							NewsDetailActivity.class);
					// Position and ids travel as extras, but the relation id is passed through the
					// static GlobalSingleton field, which must be set before startActivity.
					detailIntent.putExtra("position", position);
					detailIntent.putExtra("category_id", item.getCategoryId());
					detailIntent.putExtra("news_id", item.getId());
					GlobalSingleton.currentlyRelationId = item.getRelationId();
					startActivity(detailIntent);
				}
			});
		} else {
			// On an empty response only the empty text is shown; the list keeps whatever adapter a
			// previous response gave it.
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
		}
	}

	/**
	 * Scans the global latest news in order, keeps items whose featured flag equals "1" (case
	 * ignored), and stops at five. For example, with flags set at indices 1, 2, 4, 5, 6 and 7, it
	 * takes indices 1 to 6 but not 7. An empty latest list hides the pager. A non-empty list with
	 * no featured items still builds an empty adapter and hides only the image frame.
	 */
	private void setFeatureNews() {

		featureNewsPager.setOffscreenPageLimit(3);
		featureNewsPager.removeAllViews();

		ArrayList<LatestNews> featuredItem = new ArrayList<LatestNews>();
		int latestNewsCount = GlobalSingleton.getInstance().getNewsModel()
				.getLatestNews().size();
		if (latestNewsCount > 0) {
			for (int i = 0; i < latestNewsCount; i++) {
				if (GlobalSingleton.getInstance().getNewsModel()
						.getLatestNews().get(i).getIsFeatured()
						.equalsIgnoreCase("1")) {
					featuredItem.add(GlobalSingleton.getInstance()
							.getNewsModel().getLatestNews().get(i));
					if (featuredItem.size() == 5)
						break;
				}
			}
		} else {
			featureNewsPager.setVisibility(View.GONE);
		}
		featureNewsAdapter = new FeatureNewsAdapter(getSupportFragmentManager(), featuredItem, featureNewsImage);
		featureNewsPager.setAdapter(featureNewsAdapter);
		indicator.setViewPager(featureNewsPager);
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(Color.WHITE);
		indicator.notifyDataSetChanged();
		// A single page needs no dots, so the indicator is hidden; with zero pages the whole
		// feature frame is hidden.
		if (featureNewsAdapter.getCount() == 1) {
			indicator.setVisibility(View.GONE);
		}
		if (featureNewsAdapter.getCount() == 0) {
			featureNewsImage.setVisibility(View.GONE);
		}
	}

	/**
	 * With more than one item, the titles are joined with " | " and the last one gets a trailing
	 * space, so A, B and C become "A | B | C ". A single title is used as is. With no items, the
	 * layout is hidden.
	 */
	private void setBreakingNews() {
		if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews()
				.size() > 0) {
			mBreakingNewsLayout.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
			// Opacity is a fraction of 255; for example "0.5" gives an alpha of 127.
			mBreakingNewsLayout.getBackground().setAlpha((int) (255* (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()))));
			// The ticker height is 10% of the device height, for example 200 px on a 2000 px
			// screen.
			mBreakingNewsTextView.setHeight((int) (deviceHeight*.10f));
			mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
			mBreakingNewsIcon.setTypeface(TypefaceUtil
					.getFontAwesomeTypeFace());
			mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
			mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
			// A TextView marquee only scrolls while the view is selected, so this call is what
			// starts the ticker moving.
			mBreakingNewsTextView.setSelected(true);
			mBreakingNewsTextView.setEnabled(true);
			mBreakingNewsTextView.setFocusable(false);
			mBreakingNewsTextView.setGravity(Gravity.CENTER);
			mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			StringBuffer breakingNewsStringValue = new StringBuffer("");

			if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews()
					.size() > 1) {
				for (int index = 0, totalCount = GlobalSingleton.getInstance()
						.getNewsModel().getBreakingNews().size(); index < totalCount; index++) {
					// Only in the multi-title branch, the ticker switches to the icon font,
					// replacing the regular typeface set above; a single title keeps the regular
					// one.
					mBreakingNewsTextView.setTypeface(TypefaceUtil
							.getFontAwesomeTypeFace());
					if (index == totalCount - 1) {
						breakingNewsStringValue.append(GlobalSingleton
								.getInstance().getNewsModel()
								.getBreakingNews().get(index)
								.getBreakingNewsTitle()
								+ " ");
					} else {
						breakingNewsStringValue.append(GlobalSingleton
								.getInstance().getNewsModel()
								.getBreakingNews().get(index)
								.getBreakingNewsTitle()
								+ " | ");
					}

				}
			} else {
				breakingNewsStringValue.append(GlobalSingleton.getInstance()
						.getNewsModel().getBreakingNews().get(0)
						.getBreakingNewsTitle());
			}

			mBreakingNewsTextView.setText(breakingNewsStringValue.toString());

		} else {
			mBreakingNewsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Colours the tab strip, search bar and category pager from the app config and binds the strip
	 * to a pager whose swiping is disabled, so tabs change only through the strip. Selecting a tab
	 * resizes that pager or opens a sub-category screen.
	 */
	private void setUpTabs() {

		tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
		mTabTextColor = Color.parseColor(tabTextColor);
		newsViewPager.setPagingEnabled(false);
		newsViewPager.setOffscreenPageLimit(5);
		newsViewPager.removeAllViews();
		mPagerAdapter = new NewsCategoryAdapter(getSupportFragmentManager(),getApplicationContext(), mModel);
		newsViewPager.setAdapter(mPagerAdapter);
		String tabColor = globalSingleton.getAppConfigModel().getTabColorCode();
		int tabBackgroundColor = Color.parseColor(tabColor);
		searchBar.setTextColor(mTabTextColor);
		searchBar.setTextSize(18f);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeNewsActivity.this,SearchActivity.class));
			}
		});
		searchBar.setBackgroundColor(tabBackgroundColor);
		mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), 0);
		mPagerSlidingtabStrips.setUnderlineColor(getResources().getColor(R.color.transparent));
		mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
		mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setBackgroundColor(tabBackgroundColor);
		action_bar_page_slider.setBackgroundColor(tabBackgroundColor);
		newsViewPager.setBackgroundColor(tabBackgroundColor);
		// The pager background alpha uses the same 255-times-opacity rule as the breaking-news
		// bar.
		newsViewPager.getBackground().setAlpha((int) (255* (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()))));
		mPagerSlidingtabStrips.setTextSize(30);
		mPagerSlidingtabStrips.setViewPager(newsViewPager);
		mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected (int position){
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				// A category with children gets a pager height of 6.5% of the device height, for
				// example 130 px on a 2000 px screen. A category without children collapses the
				// pager to zero height.
				if (mModel.get(position).getChildren() != null && mModel.get(position).getChildren().size() > 0){
					layoutParams.height = (int) (deviceHeight * (0.065f));
					newsViewPager.setLayoutParams(layoutParams);
				}else {
						layoutParams.height = 0;
						newsViewPager.setLayoutParams(layoutParams);

						// Tab 0 is the made-up latest tab, so it never launches anything. Tab 3,
						// for example, opens group_position 2, the third server category, at its
						// first child.
						if (position != 0) {
							Intent subCategoryIntent = new Intent(HomeNewsActivity.this, NewsSubCategoryActivity.class);
							subCategoryIntent.putExtra("group_position", position - 1);
							subCategoryIntent.putExtra("child_position", 0);
							startActivity(subCategoryIntent);
						}
				}
		}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilt on every start, so the ticker reflects the current global news model each time
		// the screen becomes visible.
		setBreakingNews();
	}

}
