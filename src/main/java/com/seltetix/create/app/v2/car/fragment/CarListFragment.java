package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarDetailActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;

/**
 * Lists the cars held by the host's adapter (CarListingActivity or CarCategoryListActivity). A tap
 * opens the car's detail.
 */
public class CarListFragment extends BaseFragment {

    private CarListAdapter carListAdapter;

    public static Fragment newInstance(Activity activity) {
        CarListFragment fragment = new CarListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof CarListingActivity) {
            carListAdapter = ((CarListingActivity) getActivity()).getCarListAdapter();
        } else {
            carListAdapter = ((CarCategoryListActivity) getActivity()).getCarListAdapter();
        }
        return listingView(inflater, carListAdapter, carClickListener);
    }

    private final AdapterView.OnItemClickListener carClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            CarDetailActivity.setCarDetailModel((CarListDetailModel) carListAdapter.getItem(position));
            startNewActivity(new Intent(getActivity(), CarDetailActivity.class));
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
