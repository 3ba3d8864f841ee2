package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.NewsChildCategoryFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;

/**
 * Category tabs of the news home: tab 0 is the local "Latest" entry, tab p is category p-1 of the
 * news model. A page shows the category's children as a strip.
 */
public class NewsCategoryAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<NewsCategory> categories;

    public NewsCategoryAdapter(FragmentManager fm, Context context, ArrayList<NewsCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsChildCategoryFragment.newInstance(position);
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
