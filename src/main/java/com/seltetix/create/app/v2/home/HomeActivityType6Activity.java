/*
 * Builds a paged home grid. The module titles from the shared global singleton go into the
 * adapter's static CONTENT array, the modules are split into pages of nine, and each page's list
 * is wrapped in a ButtonWrapper that the pager adapter turns into one page. Banner ads, the
 * opening full-page ad and the top bar are set up around that pager, and a circle indicator below
 * it shows the current page.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.home.adapter.HomeLayoutPagerAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.ButtonWrapper;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class HomeActivityType6Activity extends HomeBaseActivity {


    public HomeLayoutPagerAdapter mAdapter;
    public ViewPager mPager;
    public PageIndicator mIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_6);
        //advertisement for banner
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        //advertisement for full page ad when opening app
        showFullPageAd();
        //adding settings module for app if the app is private
        if (GlobalSingleton.getInstance().isPrivate()) {
            // When the app is private, a settings entry is appended to the shared module list
            // before the titles are counted, so it lands last and is included in CONTENT and the
            // paging.
            AppModuleModel model = new AppModuleModel();
            model.setIdentifier("setting");
            model.setAppAccess("Public");
            model.setTitle(getString(R.string.settingsTitle));
            model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
            globalSingleton.getAppModuleList().add(model);
        }
        //getting the pager array of modules listed in home
        HomeLayoutPagerAdapter.CONTENT = new String[globalSingleton.getAppModuleList().size()];
        // CONTENT is a static array read by the adapter, so it must be filled before the adapter
        // is constructed; a null title becomes the text "null" through the string concatenation.
        for (int i = 0; i < globalSingleton.getAppModuleList().size(); i++) {
            HomeLayoutPagerAdapter.CONTENT[i] = "" + globalSingleton.getAppModuleList().get(i).getTitle();
        }
        //getting number of pages based on number of modules
        int pageCount = HomeLayoutPagerAdapter.CONTENT.length / 9;
        // The page count is the ceiling of modules divided by nine: 20 modules give 20 / 9 = 2
        // with remainder 2, so 3 pages, while zero modules give zero pages.
        if (HomeLayoutPagerAdapter.CONTENT.length % 9 != 0) {
            pageCount++;
        }
        ArrayList<ButtonWrapper> buttonWrapperList = new ArrayList<>();
        // k is not reset for each page, so each pass continues where the last one stopped; with 20
        // modules the pages hold indexes 0–8, 9–17 and 18–19.
        int k = 0;
        //getting paged data of items
        for (int i = 0; i < pageCount; i++) {
            ButtonWrapper buttonWrapper = new ButtonWrapper();
            //getting data of page
            ArrayList<AppModuleModel> appModuleModels = new ArrayList<>();
            // The size check stops the last, partial page at the end of the list instead of at a
            // multiple of nine.
            while (k < (i + 1) * 9 && k < globalSingleton.getAppModuleList().size()) {
                appModuleModels.add(globalSingleton.getAppModuleList().get(k));
                k++;
            }
            buttonWrapper.setModuleList(appModuleModels);
            //getting all pages so set in list
            buttonWrapperList.add(buttonWrapper);
        }
        //initialising view pager by list of pages
        mAdapter = new HomeLayoutPagerAdapter(getSupportFragmentManager(), buttonWrapperList);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        //showing dots below to mark number of pages
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator = circlePageIndicator;
        mIndicator.setViewPager(mPager);
        //setting indicator dots
        final float density = getResources().getDisplayMetrics().density;
        // The indicator's own background is made fully transparent (alpha 0), so only the dots are
        // drawn.
        circlePageIndicator.setBackgroundColor(0x00000000);
        circlePageIndicator.setPageColor(0xFFCCCCCC);
        circlePageIndicator.setFillColor(0x880000FF);
        circlePageIndicator.setStrokeColor(0xFFCCCCCC);
        // The dots are hidden when there is one page or none, because there is nothing to swipe
        // to.
        if (buttonWrapperList.size() > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        //setting top bar data
        settingTopBar();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //finish the activity
        finish();
    }


}
