/*
 * Shows a list of property categories whose adapter belongs to the hosting activity, so this
 * fragment must run inside PropertyCategoryListing. It shows whatever that adapter holds.
 * onCreateView takes the adapter and lets BaseFragment's listingView build the list with the click
 * listener. A tap reads the category at the tapped position and starts PropertyListingActivity
 * with its id and name.
 */
package com.seltetix.create.app.v2.realestate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstateCategoryAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;

/**
 * Lists the property categories held by PropertyCategoryListing's adapter. A tap opens the
 * properties of the category.
 */
public class PropertyCategoryFragment extends BaseFragment {

    private RealEstateCategoryAdapter categoryAdapter;

    public static Fragment newInstance(Activity activity) {
        PropertyCategoryFragment fragment = new PropertyCategoryFragment();
        // Attaches an empty Bundle so that getArguments returns non-null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException under any other host activity. Because the adapter is
        // shared, rows the activity adds later also show here.
        categoryAdapter = ((PropertyCategoryListing) getActivity()).getCategoryAdapter();
        return listingView(inflater, categoryAdapter, categoryClickListener);
    }

    private final AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Reads from the same adapter the list displays, so the position matches the tapped
            // row.
            RealEstateCategoryModel category = (RealEstateCategoryModel) categoryAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), PropertyListingActivity.class);
            // PropertyListingActivity reads the id with getIntExtra, so it goes as an int.
            intent.putExtra(PropertyListingActivity.CATEGORY_ID, category.getCategoryId());
            // The name goes along with the id so the listing screen can show it.
            intent.putExtra(PropertyListingActivity.CATEGORY_NAME, category.getName());
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
