/*
 * Shows one news category in a tab strip with one page for each child category, using the group
 * and child indices received in the launching intent. Both indices refer to the global news
 * model's category list. A category that has children gets visible tabs and opens on the requested
 * child; one without children hides the strip and shows a single page for the category itself. The
 * action bar search opens SearchActivity filtered to the current category.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.news.adapter.NewsSubCategoryAdapter;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class NewsSubCategoryActivity extends ModuleBaseActivity {

    private ViewPager subCategoryViewPager;
    private PagerSlidingTabStripFood subCategoryTabStrip;

    private NewsSubCategoryAdapter subCategoryPagerAdapter;
    private int mPosition;
    private int mChildPosition;
    /**
     * Assigned at the start of onCreate; newsCallback and setUpTabs read it afterwards.
     */
    protected GlobalSingleton globalSingleton;
    /**
     * Passed to the action bar. Navigation does nothing here, and search opens SearchActivity with
     * the id of the category at mPosition, or shows a toast when the category list is empty.
     */
    private NewsCallback newsCallback = new NewsCallback() {
        @Override
        public void navigationCallback() {

        }

        @Override
        public void searchCallback() {
            if (globalSingleton.getNewsModel().getNewsCategory().size() > 0) {
                String categoryId = globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getId();
                Intent intent = new Intent(NewsSubCategoryActivity.this, SearchActivity.class);

                intent.putExtra("category_id", categoryId);
                startActivity(intent);

            } else {
                Toast.makeText(NewsSubCategoryActivity.this, getString(R.string.noDataAvailable), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        globalSingleton = GlobalSingleton.getInstance();
        Intent intent = getIntent();
        // Both indices default to 0 when the extras are missing.
        mPosition = intent.getIntExtra("group_position", 0);
        mChildPosition = intent.getIntExtra("child_position", 0);
        // The title uses the category's name when the list has entries; otherwise it falls back to
        // the generic news string.
        if (globalSingleton.getNewsModel().getNewsCategory() != null && globalSingleton.getNewsModel().getNewsCategory().size() > 0) {
            setActionBarNewsMenu(true, R.layout.news_subcategory, globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getName(), newsCallback);
        } else {
            setActionBarNewsMenu(true, R.layout.news_subcategory, getString(R.string.news), newsCallback);
        }
        subCategoryViewPager = (ViewPager) findViewById(R.id.subCategoryViewPager);
        subCategoryTabStrip = (PagerSlidingTabStripFood) findViewById(R.id.subCategoryTabStrip);
        if (globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getChildren().size() > 0) {
            setUpTabs();
        } else {
            subCategoryTabStrip.setVisibility(View.GONE);
            // A one-item list lets the same adapter show the parent category as a single page.
            List<NewsCategory> newsCategoryList = new ArrayList<>();
            NewsCategory category = globalSingleton.getNewsModel().getNewsCategory().get(mPosition);
            newsCategoryList.add(category);
            subCategoryPagerAdapter = new NewsSubCategoryAdapter(getSupportFragmentManager(), newsCategoryList);
            subCategoryViewPager.removeAllViewsInLayout();
            subCategoryViewPager.setAdapter(subCategoryPagerAdapter);
        }
    }

    /**
     * setCurrentItem comes after setAdapter so that the requested child page is selected; for
     * example, child_position 2 opens the third tab.
     */
    public void setUpTabs() {
        subCategoryTabStrip.setVisibility(View.VISIBLE);
        subCategoryViewPager.setOffscreenPageLimit(3);
        subCategoryViewPager.removeAllViews();
        subCategoryPagerAdapter = new NewsSubCategoryAdapter(
                getSupportFragmentManager(), globalSingleton.getNewsModel()
                .getNewsCategory().get(mPosition).getChildren());
        subCategoryViewPager.setAdapter(subCategoryPagerAdapter);
        int tabTextColor = Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode());
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        subCategoryViewPager.setCurrentItem(mChildPosition);
        subCategoryTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        subCategoryTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        subCategoryTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        subCategoryTabStrip.setIndicatorColor(tabTextColor);
        subCategoryTabStrip.setTabTextColor(tabTextColor);
        subCategoryTabStrip.setSelectedTabTextColor(tabTextColor);
        subCategoryTabStrip.setMaxChar(20);
        subCategoryTabStrip.setBackgroundColor(tabColor);
        // The text size is computed to fit 3.5% of the device height, e.g. about 67 px on a 1920
        // px screen.
        subCategoryTabStrip.setTextSize(ViewUtility.determineTextSize(subCategoryTabStrip.getTypeface(), (int) (deviceHeight * 0.035f)));
        subCategoryTabStrip.setViewPager(subCategoryViewPager);
    }

    @Override
    public void onBackPressed() {
        // Calls the superclass handler and then finishes explicitly.
        super.onBackPressed();
        finish();
    }
}
