/*
 * Builds the news home screen: a tab list made of a local "latest" entry followed by the global
 * news categories, a slider of featured items, a breaking-news marquee and a category tab strip.
 * onCreate must call init before setFeatureNews, setBreakingNews and setUpTabs, because those
 * three use the views that init looks up. Each time the screen resumes, getNewsList requests the
 * "Latest" list from the server, and setData fills the related list with it; tapping a row opens
 * NewsDetailActivity. Selecting a category tab that has no children collapses the tab pager and
 * opens NewsSubCategoryActivity for that category.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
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
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class NewsModuleActivity extends ModuleBaseActivity {

    private FrameLayout featureNewsImage;
    private CirclePageIndicator indicator;
    private ViewPager featureNewsPager;
    private ListView mRelatedNewsList;
    private NewsCategoryAdapter mPagerAdapter;
    private PagerSlidingTabStripFood mPagerSlidingtabStrips;

    private CustomNewsViewPager newsViewPager;
    private RelativeLayout actionBarLayout;

    private TextView mBreakingNewsIcon;
    private RelativeLayout mBreakingNewsLayout;
    private TextView mBreakingNewsTextView, searchBar;
    private FeatureNewsAdapter featureNewsAdapter;
    /**
     * Tab models. Index 0 is the local "latest" entry, and index i > 0 is server category i - 1,
     * so any index sent to other screens must subtract one.
     */
    private ArrayList<NewsCategory> mModel;
    private String tabTextColor;
    private SavedPreferences sp;
    /**
     * Last NewsCategoryList returned by a successful request; it is overwritten on every
     * successful refresh.
     */
    private NewsCategoryList model;
    /**
     * Page number sent with every list request; nothing in this class changes it from 1.
     */
    private int page = 1;
    private TextView emptyTextView;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private int mTabTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears fullscreen so the status bar is shown on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before any findViewById, because the layout passed here holds every view that init
        // looks up.
        setActionBarNewsMenu(false, R.layout.activity_news_module,
                getString(R.string.news), null);

        // Chooses the AdMob banner for service "1" and the InMobi banner for "3"; any other value
        // gets neither, while the StartApp banner is handled on its own just below.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);

        } else  if(globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView),this);
        }

        Utility.showHideStartAdBannerInActivity(globalSingleton,  (Banner) findViewById(R.id.startAppBanner));
        mModel = new ArrayList<>();
        // Local first tab. Its empty children list makes onPageSelected take the childless branch,
        // and the position-0 check there keeps it from opening a sub-category screen.
        NewsCategory category = new NewsCategory();
        category.setName(getString(R.string.latest_tab_heading));
        category.setId("1");
        category.setCategoryImage("1");
        category.setChildren(new ArrayList<>());
        mModel.add(category);
        // Server categories are appended after the local tab, which shifts each one's index up by
        // one.
        mModel.addAll(globalSingleton.getNewsModel().getNewsCategory());
        init();
        setFeatureNews();
        setBreakingNews();
        setUpTabs();

    }

    /**
     * Binds the views and applies fonts and colours. The feature frame is sized to the full device
     * width and a third of its height, e.g. 1080x1920 gives 1080x640.
     */
    public void init() {
        mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);

        featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                deviceWidth, deviceHeight / 3);
        featureNewsImage.setLayoutParams(params);

        featureNewsPager = (ViewPager) findViewById(R.id.pager);
        mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);

        mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
        mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        mPagerSlidingtabStrips = (PagerSlidingTabStripFood) findViewById(R.id.tabStrip);
        newsViewPager = (CustomNewsViewPager) findViewById(R.id.view_pager_news);
        searchBar = (TextView) findViewById(R.id.searchBar);
        searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        actionBarLayout = (RelativeLayout) findViewById(R.id.actionBar1);
        mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
        mBreakingNewsTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void getNewsList(String orderByKey) {
        // Resets the feature slider to its first page before every reload.
        featureNewsPager.setCurrentItem(0);
        setProgressDialog(true);
        sp = SavedPreferences.getInstance();
        // The app id stored in preferences is sent with the page number and the sort key.
        int appId = sp.getIntValue("app_id");
        ApiClient.NewsLayout.getNewsList(this, genericProgressDialog, page, orderByKey, appId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // The progress indicator is hidden as soon as a response arrives, even one that is
                // null or of another type and so is ignored.
                genericProgressDialog.setProgressVisibility(View.GONE);
                if (response != null) {
                    if (response instanceof NewsCategoryList) {
                        model = (NewsCategoryList) response;
                        setData(model);
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                // Reports the failure but keeps the activity open, so the user stays on the
                // screen.
                ApiClient.showErrorDialogWithoutFinish(NewsModuleActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

    /**
     * A non-empty info list replaces the adapter and rebinds the click handler on each call; an
     * empty list only shows the styled empty text.
     */
    private void setData(NewsCategoryList model) {
        if (model.getInfo().size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, model.getInfo());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            // Expands the list's height to fit all rows rather than letting it scroll by itself.
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
            mRelatedNewsList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item supplies the category id and news id for the detail screen,
                    // which also receives the row position.
                    LatestNews latestNews = (LatestNews) latestTrendingNewsListAdapter.getItem(position);
                    Intent intent = new Intent(NewsModuleActivity.this, NewsDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("category_id", latestNews.getCategoryId());
                    intent.putExtra("news_id", latestNews.getId());
                    startActivity(intent);
                }
            });
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        }
    }


    /**
     * Fills the slider from the global latest news. It keeps items whose featured flag equals "1"
     * in any case, in list order. For example, if items 1, 3, 4, 7, 9 and 10 are flagged, the
     * first five are kept and item 10 is skipped.
     */
    private void setFeatureNews() {
        featureNewsPager.setOffscreenPageLimit(3);
        featureNewsPager.removeAllViews();
        ArrayList<LatestNews> featuredNews = new ArrayList<>();
        int size = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();
        if (size > 0) {
            // at most five featured items are shown in the slider
            for (int i = 0; i < size; i++) {
                if (GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i).getIsFeatured().equalsIgnoreCase("1")) {
                    featuredNews.add(GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i));
                    if (featuredNews.size() == 5) {
                        break;
                    }
                }
            }

        } else {
            // With no latest news the pager is hidden, but an empty adapter is still attached
            // below, and the count check then hides the whole frame.
            featureNewsPager.setVisibility(View.GONE);
        }
        featureNewsAdapter = new FeatureNewsAdapter(getSupportFragmentManager(), featuredNews, featureNewsImage);
        featureNewsPager.setAdapter(featureNewsAdapter);
        indicator.setViewPager(featureNewsPager);
        indicator.setFillColor(0x90006699);
        indicator.setStrokeColor(0x88000000);
        indicator.setUnselectedColor(Color.WHITE);
        indicator.notifyDataSetChanged();
        // The dot indicator is pointless for a single page, so it is hidden.
        if (featureNewsAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
        }
        if (featureNewsAdapter.getCount() == 0) {
            featureNewsImage.setVisibility(View.GONE);
        }
    }


    /**
     * Shows breaking news as one scrolling line, or hides the bar when there is none. Several
     * titles are joined with " | ", and the last title ends in a space instead. For example,
     * titles A, B and C give the leading blanks followed by "A | B | C ".
     */
    private void setBreakingNews() {

        if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 0) {
            mBreakingNewsLayout.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
            // Opacity is a fraction string scaled to 0..255, e.g. "0.5" gives 127.
            mBreakingNewsLayout.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));
            // The bar's text height is a tenth of the device height, e.g. 192 px on a 1920 px
            // screen.
            mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1f));
            mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
            // A TextView marquee only scrolls while the view is selected, so this is required for
            // the scrolling effect.
            mBreakingNewsTextView.setSelected(true);
            mBreakingNewsTextView.setEnabled(true);
            mBreakingNewsTextView.setFocusable(false);
            mBreakingNewsTextView.setGravity(Gravity.CENTER);
            mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // leading blanks let the marquee start off-screen
            StringBuffer stringBuffer = new StringBuffer("                       ");
            if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 1) {
                int size = GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size();
                for (int i = 0; i < size; i++) {
                    mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                    if (i == size - 1) {
                        stringBuffer.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " ");
                    } else {
                        stringBuffer.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " | ");
                    }
                }
            } else {
                // A single title is appended without any separator.
                stringBuffer.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(0).getBreakingNewsTitle());
            }
            mBreakingNewsTextView.setText(stringBuffer.toString());
        } else {
            mBreakingNewsLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again on every return, so the list reloads, for
        // example after coming back from a detail screen.
        getNewsList("Latest");
    }

    /**
     * Styles the tab strip and search button from the app config and binds the strip to the pager.
     * The pager has paging turned off through setPagingEnabled(false), so tab changes come from
     * the strip.
     */
    private void setUpTabs() {
        tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
        // Parsed once and reused for the search text, the indicator and both tab text states.
        mTabTextColor = Color.parseColor(tabTextColor);
        newsViewPager.setPagingEnabled(false);
        newsViewPager.setOffscreenPageLimit(3);
        newsViewPager.removeAllViews();

        mPagerAdapter = new NewsCategoryAdapter(this.getSupportFragmentManager(), this.getApplicationContext(), mModel);
        newsViewPager.setAdapter(mPagerAdapter);

        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        searchBar.setTextColor(mTabTextColor);
        searchBar.setTextSize(18);
        // The search button opens SearchActivity with no category filter.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsModuleActivity.this, SearchActivity.class);
                startActivity(intent);


            }
        });
        searchBar.setBackgroundColor(tabColor);
        mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingtabStrips.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
        mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
        mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingtabStrips.setBackgroundColor(tabColor);
        actionBarLayout.setBackgroundColor(tabColor);
        newsViewPager.setBackgroundColor(tabColor);
        // Uses the same opacity scaling as the breaking-news bar.
        newsViewPager.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));
        mPagerSlidingtabStrips.setTextSize(30);
        mPagerSlidingtabStrips.setViewPager(newsViewPager);
        mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new layout params are applied to the pager in both branches below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (mModel.get(position).getChildren() != null && mModel.get(position).getChildren().size() > 0) {
                    // A category with children gets a pager strip 6.5% of the device height tall,
                    // e.g. 124 px on a 1920 px screen.
                    params.height = (int) (deviceHeight * 0.065f);
                    newsViewPager.setLayoutParams(params);
                } else {
                    // A category without children collapses the pager to zero height.
                    params.height = 0;
                    newsViewPager.setLayoutParams(params);
                    // tab 0 is the local "latest" tab, so category indices are shifted by one
                    if (position != 0) {
                        Intent intent = new Intent(NewsModuleActivity.this, NewsSubCategoryActivity.class);
                        intent.putExtra("group_position", position - 1);
                        intent.putExtra("child_position", 0);
                        startActivity(intent);
                    }
                }

            }
        });
    }

}
