/*
 * Shows the car categories from the adapter that CarCategoryListActivity owns. A tap starts
 * CarListingActivity with the category's int id and a display name. The adapter is fetched from
 * the activity when the view is built and kept in a field. The click listener reads that field
 * when a row is tapped, so taps can only work after onCreateView.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;

/**
 * Lists the car categories held by CarCategoryListActivity's adapter. A tap opens the cars of the
 * category.
 */
public class CarCategoryFragment extends BaseFragment {

    private CarCategoryListAdapter categoryListAdapter;

    public static Fragment newInstance(Activity activity) {
        CarCategoryFragment fragment = new CarCategoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryListAdapter = ((CarCategoryListActivity) getActivity()).getCategoryAdapter();
        return listingView(inflater, categoryListAdapter, categoryClickListener);
    }

    private final AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // The adapter's items are cast to CarCategoryDetailModel, so the adapter must hold
            // only that type.
            CarCategoryDetailModel category = (CarCategoryDetailModel) categoryListAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), CarListingActivity.class);
            // CarListingActivity reads the id with getIntExtra, so it goes as an int.
            intent.putExtra(CarListingActivity.CAR_CATEGORY_ID, category.getCategoryId());
            // Category id 0 takes the localized "others" label instead of its name; for example,
            // id 0 shows getString(R.string.others), while id 5 shows its own name.
            intent.putExtra(CarListingActivity.CAR_CATEGORY_NAME,
                    category.getCategoryId() == 0 ? getString(R.string.others) : category.getName());
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
