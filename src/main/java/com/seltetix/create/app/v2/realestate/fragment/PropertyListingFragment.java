/*
 * Lists real-estate properties using an adapter owned by the host activity, not built here. When
 * the adapter has items, the list is styled with colours from the app configuration. When it is
 * empty, an empty-state text is shown instead. Tapping a row opens the description screen for that
 * property, passing its id and name.
 */
package com.seltetix.create.app.v2.realestate.fragment;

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
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyDescriptionActivity;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class PropertyListingFragment extends BaseFragment {

    private RealEstatePropertyAdapter realEstatePropertyAdapter;
    private ListView propertyListView;
    private TextView emptyTextView;

    /**
     * The returned fragment gets an empty arguments bundle; the activity parameter is not read.
     */
    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        PropertyListingFragment fragment = new PropertyListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_property_category_listing,
                null);

        // The host must be a PropertyListingActivity or a PropertyCategoryListing. Any other host
        // fails the cast on the else branch.
        if(getActivity() instanceof PropertyListingActivity) {
            realEstatePropertyAdapter = ((PropertyListingActivity) getActivity()).getPropertyAdapter();
        }else
        {
            realEstatePropertyAdapter = ((PropertyCategoryListing) getActivity()).getPropertyAdapter();
        }

        propertyListView = view.findViewById(R.id.real_estate_category_list);

        // The item count is checked once, at view creation. If it is zero, the list gets no
        // adapter and no click listener.
        if (realEstatePropertyAdapter.getCount() > 0) {
            propertyListView.setAdapter(realEstatePropertyAdapter);
            propertyListView.setFadingEdgeLength(0);
            propertyListView.setCacheColorHint(0);
            propertyListView
                    .setOnItemClickListener(propertyClickListener);

            // The configured colour string is trimmed first, because Color.parseColor throws
            // IllegalArgumentException on text it cannot parse, including stray spaces.
            propertyListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(propertyListView,
                    globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

        } else {
            emptyTextView = view.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }

    private AdapterView.OnItemClickListener propertyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int selIndex,
                                long id) {
            // The clicked position is used directly as the adapter index, which is correct because
            // the list has no header views.
            RealEstatePropertyModel property = (RealEstatePropertyModel) realEstatePropertyAdapter.getItem(selIndex);
            Intent intent = new Intent(getActivity(),
                    PropertyDescriptionActivity.class);
            // Only the id and the name go to the description screen; the rest of the row's data is
            // not passed along.
            intent.putExtra(PropertyDescriptionActivity.PROPERTY_ID, property.getRealEstateId());
            intent.putExtra(PropertyDescriptionActivity.PROPERTY_NAME, property.getName());
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
