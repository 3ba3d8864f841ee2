/*
 * Pager adapter for the product list screen: the page count and titles come from the
 * FoodCategoryModel's category list. Each page is a ProductViewFragment told its index and the
 * owning ProductListFragment.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.fragment.ProductViewFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;

/**
 * One ProductViewFragment page per food category, titled with the category name.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final Activity activity;
    private final FoodCategoryModel model;
    private final ProductListFragment parent;

    public PagerAdapter(FragmentManager fm, Activity activity, FoodCategoryModel model, ProductListFragment parent) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT the pager reports page visibility through
        // setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.activity = activity;
        this.model = model;
        this.parent = parent;
    }

    @Override
    public Fragment getItem(int position) {
        // A state pager adapter calls getItem only when it holds no live fragment for a position,
        // so each call builds a new page and must pass the position and parent again.
        ProductViewFragment fragment = (ProductViewFragment) ProductViewFragment.newInstance(activity, model);
        fragment.setVariables(position, parent);
        return fragment;
    }

    @Override
    public int getCount() {
        return model.getInfo().getCategory().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return model.getInfo().getCategory().get(position).getCategoryName();
    }
}
