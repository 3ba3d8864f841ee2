/*
 * Loads the order history for the current relation id and device id and lists it; tapping an entry
 * opens OrderHistoryDetailFragment for that order. onCreateView binds the views first and then
 * starts the request, whose callback fills the list or shows the empty text. The response is kept
 * in orderHistory so the click listener can index into the same info list the adapter was given.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.OrderHistoryAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

public class FoodOrderHistoryFragment extends BaseFragment {

    private ListView orderHistoryList;
    private TextView emptyTextView;
    private String deviceId;
    private GenericProgressDialog progressDialog;
    private FoodOrderHistoryModel orderHistory;

    public FoodOrderHistoryFragment() {
    }

    /**
     * Creates the fragment with no arguments; everything it shows comes from the request made in
     * onCreateView.
     */
    public static Fragment newInstance() {
        return new FoodOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_order_history, container, false);
        // Views are bound before the request starts, so the callback finds emptyTextView and
        // orderHistoryList already set.
        initViews(rootView);
        getHistoryList();
        return rootView;
    }

    private void getHistoryList() {
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog is configured here and handed to ApiClient along with the relation id and the
        // device id from FoodOrderUtil.
        ApiClient.RestaurantManagement.getOrderHistory(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity())
                , new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        // A response of any other type, including null, is ignored: neither the
                        // list nor the empty text is shown.
                        if (responseObject instanceof FoodOrderHistoryModel) {
                            orderHistory = (FoodOrderHistoryModel) responseObject;
                            // An empty info list shows the empty text in the app typeface instead
                            // of a list.
                            if (orderHistory.getInfo().size() > 0)
                                setData();
                            else {
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                            }

                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        // Failures only raise the shared error dialog.
                        ApiClient.showErrorDialogOnFragment(getActivity(), true);
                    }
                });

    }

    /**
     * Runs only when at least one order exists; the click position i indexes straight into
     * orderHistory.getInfo(), the same list the adapter received, so row 2 opens the third order.
     */
    private void setData() {
        orderHistoryList.setAdapter(new OrderHistoryAdapter(getActivity(), orderHistory));
        orderHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, OrderHistoryDetailFragment.newInstance(orderHistory.getInfo().get(i)));
            }
        });
    }

    private void initViews(View view) {
        orderHistoryList = (ListView) view.findViewById(R.id.order_history_list);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        // Tints the empty text with the global text color from the app config.
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }
}
