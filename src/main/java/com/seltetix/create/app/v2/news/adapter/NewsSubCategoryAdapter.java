/*
 * Maps a list of categories to ViewPager pages; each page fragment is built from the category at
 * that position, and the category's name is the tab title.
 */
package com.seltetix.create.app.v2.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.CategoryNewsFragment;
import com.seltetix.create.app.v2.news.fragment.TredingNewsFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.List;

/**
 * One page per (sub)category with that category's news. The category whose id is "Trending" (the
 * order key of getNewsList) shows the trending news.
 */
public class NewsSubCategoryAdapter extends FragmentStatePagerAdapter {

    private static final String TRENDING = "Trending";

    private final List<NewsCategory> categories;

    public NewsSubCategoryAdapter(FragmentManager fm, List<NewsCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The match ignores case, so an id of "trending" also gets TredingNewsFragment, which is
        // created with a null argument. Every other id is passed to CategoryNewsFragment.
        if (TRENDING.equalsIgnoreCase(categories.get(position).getId())) {
            return TredingNewsFragment.newInstance(null);
        }
        return CategoryNewsFragment.newInstance(categories.get(position).getId());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
