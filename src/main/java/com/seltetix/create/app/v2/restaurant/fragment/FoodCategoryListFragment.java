/*
 * Fetches food categories from the restaurant API and shows them as a list; tapping a row opens
 * ProductListFragment for that row. onCreateView inflates the layout and starts the request, and
 * the result arrives in onSuccess or onError. onSuccess keeps the whole response in model so the
 * click listener can later pass it on together with the tapped position. A usable response goes
 * through setData to the list; an empty or wrong-typed one shows the empty text instead.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.FoodCategoryListAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

public class FoodCategoryListFragment extends BaseFragment implements ApiInterface.OnComplete {
    private ListView categoryListView;
    private TextView emptyTextView;
    private FoodCategoryListAdapter foodCategoryListAdapter;
    private FoodCategoryModel model;
    private GenericProgressDialog progressDialog;


    /**
     * Returns a fragment whose argument Bundle is empty, so every instance is set up the same way.
     */
    public static BaseFragment newInstance(Activity mActivity) {
        FoodCategoryListFragment fragment;
        Bundle bundle = new Bundle();
        fragment = new FoodCategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the hotel booking listing layout, whose list view serves as the category list
        // here.
        View rootView = inflater.inflate(R.layout.fragment_hotel_booking_listing, container, false);
        getFoodCategory();
        setBackground(rootView, com.gc.materialdesign.R.id.content);
        categoryListView = (ListView) rootView.findViewById(R.id.hotelBookingListView);
        categoryListView.setOnItemClickListener(itemClickListener);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view);
        // Tints the empty-state text with the global text color from the app config held by
        // globalSingleton.
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        return rootView;
    }

    /**
     * Passes the full model and the raw row position, so ProductListFragment chooses the category
     * by index in the same model that setData gave the adapter.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, ProductListFragment.newInstance(getActivity(), model, position));
        }
    };

    private void getFoodCategory() {
        // A new non-cancelable dialog is built for each request and handed to ApiClient together
        // with the current relation id and this device's id; this fragment only hides its
        // progress, in onSuccess.
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        ApiClient.RestaurantManagement.getFoodCategory(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), this);
    }

    @Override
    public void onSuccess(Object responseObject) {
        // The callback can come after the fragment is detached, and then getActivity() and the
        // host cast could not be used, so the response is dropped.
        if (isAdded()) {
            progressDialog.setProgressVisibility(View.GONE);
            if (responseObject != null && responseObject instanceof FoodCategoryModel) {
                model = (FoodCategoryModel) responseObject;
                // The list is shown only when info and its category list exist and hold at least
                // one entry; a category list of size 0 shows the empty text instead.
                if (model != null && model.getInfo() != null && model.getInfo().getCategory() != null && model.getInfo().getCategory().size() > 0) {
                    setData(model);
                } else {
                    progressDialog.setProgressVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // A null or non-FoodCategoryModel response shows the empty text and still
                // refreshes the host's order-history control, as setData does.
                progressDialog.setProgressVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                ModuleBaseActivity.setFoodOrderHistoryVisibility(((FoodCategoryActivity) getActivity()));
            }
        }
    }

    private void setData(FoodCategoryModel responseObject) {
        // A new adapter is built for each successful response and replaces any previous one.
        foodCategoryListAdapter = new FoodCategoryListAdapter(getActivity(), responseObject);
        categoryListView.setAdapter(foodCategoryListAdapter);
        ModuleBaseActivity.setFoodOrderHistoryVisibility(((FoodCategoryActivity) getActivity()));
    }

    @Override
    public void onError(RestError error) {
        // Failures go only to the shared error dialog; the list and the empty text are left
        // untouched.
        ApiClient.showErrorDialogOnFragment(getActivity(), true);
    }


}
