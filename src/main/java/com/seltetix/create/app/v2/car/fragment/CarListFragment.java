package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarDetailActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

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
        View view = inflater.inflate(R.layout.activity_property_category_listing, null);
        if (getActivity() instanceof CarListingActivity) {
            carListAdapter = ((CarListingActivity) getActivity()).getCarListAdapter();
        } else {
            carListAdapter = ((CarCategoryListActivity) getActivity()).getCarListAdapter();
        }
        ListView listView = view.findViewById(R.id.real_estate_category_list);
        if (carListAdapter.getCount() > 0) {
            listView.setAdapter(carListAdapter);
            listView.setFadingEdgeLength(0);
            listView.setCacheColorHint(0);
            listView.setOnItemClickListener(carClickListener);
            listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(listView,
                    globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            TextView emptyTextView = view.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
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
