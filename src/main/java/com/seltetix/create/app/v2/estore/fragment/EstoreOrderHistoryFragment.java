/*
 * Fetches the user's store orders once per view creation and shows them in two tabs, current and
 * past. The API result is split by status into two instance lists, and each tab click hands one of
 * them to setData, which switches between the expandable list and the empty message. rootView,
 * emptyTextView and orderHistoryList must be set up by onCreateView and initViews before the
 * request callback or any tab click uses them.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.EstoreOrderHistoryAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

public class EstoreOrderHistoryFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private GenericProgressDialog progressDialog;
    private ExpandableListView orderHistoryList;
    /**
     * Orders whose status is neither completed nor cancelled.
     */
    private ArrayList<EstoreOrderHistoryModel.Info> currentHistory = new ArrayList<>();
    /**
     * Orders whose status is completed or cancelled, in any letter case.
     */
    private ArrayList<EstoreOrderHistoryModel.Info> pastHistory = new ArrayList<>();

    private String deviceId;
    private TextView emptyTextView;

    private EstoreOrderHistoryModel orderHistory;

    public static Fragment newInstance() {
        return new EstoreOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because the tab helpers look up their views from it after this method
        // returns.
        rootView = inflater.inflate(R.layout.fragment_estore_order_history, container, false);

        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, rootView, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, rootView, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, rootView);

        // Views are bound before the request is sent, so the callback can use them.
        initViews(rootView);

        // The lists belong to the fragment instance and outlive its view, so they are emptied
        // before refetching; otherwise a recreated view would show each order twice.
        if (currentHistory.size() > 0)
            currentHistory.clear();
        if (pastHistory.size() > 0)
            pastHistory.clear();

        getHistoryList();

        return rootView;
    }

    private void getHistoryList() {
        progressDialog = new GenericProgressDialog(getActivity());

        ((TextView) rootView.findViewById(R.id.tv_current_view)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) rootView.findViewById(R.id.tv_past_view)).setTypeface(TypefaceUtil.getTypeFace());
        ((LinearLayout) rootView.findViewById(R.id.ll_tabview)).setBackgroundColor(getActivity().getResources().getColor
                (R.color.tab_color));
        ((TextView) rootView.findViewById(R.id.tv_current_view)).setTextColor(getResources().getColor
                (R.color.black));
        ((TextView) rootView.findViewById(R.id.tv_past_view)).setTextColor(getResources().getColor
                (R.color.black));
        // This fragment is the click listener for both tabs, and onClick tells them apart by view
        // id.
        rootView.findViewById(R.id.tv_current_view).setOnClickListener(this);
        rootView.findViewById(R.id.tv_past_view).setOnClickListener(this);

        // The loading dialog cannot be dismissed by the back key or by outside taps, so the user
        // waits for the result.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        // The request carries the app id, the saved user id, the current relation id and the
        // device id.
        ApiClient.ModuleManagement.getEstoreOrderHistory(ApiParameters.getAppId(getActivity()), getActivity(),
                progressDialog, SavedPreferences.getInstance().getStringValue("app_user_id"),
                GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        // A result of any other type is ignored, and the tabs keep the styling set
                        // above.
                        if (object instanceof EstoreOrderHistoryModel) {
                            orderHistory = ((EstoreOrderHistoryModel) object);
                            if (orderHistory.getInfo().size() > 0) {
                                for (EstoreOrderHistoryModel.Info info : orderHistory.getInfo()) {
                                    // Example: statuses "Pending", "Completed" and "CANCELLED" put
                                    // one order in current and two in past.
                                    if (info.getStatus().equalsIgnoreCase("completed") ||
                                            info.getStatus().equalsIgnoreCase("cancelled")) {
                                        pastHistory.add(info);
                                    } else {
                                        currentHistory.add(info);
                                    }
                                }

                                // The current tab is shown first; if every order is past it is
                                // empty, and setData then shows the message.
                                setData(currentHistory);
                            } else {
                                // With no orders at all only the message is shown; the list view's
                                // visibility is left as the layout sets it.
                                emptyTextView.setVisibility(View.VISIBLE);
                                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                            }
                            // Runs in both branches, so the current tab is highlighted whenever a
                            // model arrives.
                            setTabBackgroundColor(0);
                        }
                    }


                    @Override
                    public void onError(RestError error) {
                        // On failure the lists stay empty and only the error dialog is shown.
                        ApiClient.showErrorDialogOnFragment(getActivity(), true);
                    }
                });
    }

    private void setData(ArrayList<EstoreOrderHistoryModel.Info> information) {
        // A new adapter is built on each call, so switching tabs replaces the list contents
        // instead of merging them.
        if (information.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            orderHistoryList.setVisibility(View.VISIBLE);
            orderHistoryList.setAdapter(new EstoreOrderHistoryAdapter(getActivity(), information, orderHistoryList));
        } else {
            orderHistoryList.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        }

    }

    private void initViews(View view) {
        orderHistoryList = (ExpandableListView) view.findViewById(R.id.estore_order_history_list);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view_estore_order_history);
        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        // Color.parseColor throws on a string it cannot parse, so the configured global text color
        // must be a valid color string.
        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }

    @Override
    public void onClick(View v) {
        // Each tab first restyles the tab headers, then shows its own list.
        switch (v.getId()) {
            case R.id.tv_current_view:
                setTabBackgroundColor(0);
                setData(currentHistory);
                break;
            case R.id.tv_past_view:
                setTabBackgroundColor(1);
                setData(pastHistory);
                break;
        }
    }

    private void setTabBackgroundColor(int position) {
        if (globalSingleton.getAppConfigModel().getHeaderIconColor().trim() == null) {
            globalSingleton.getAppConfigModel().getHeaderIconColor().trim().equalsIgnoreCase("");
        }
        // 0 selects current and 1 selects past; the chosen tab gets a white background and black
        // text, the other gets tab_color and gray text, and any other value changes nothing.
        switch (position) {
            case 0:
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setBackgroundColor(getActivity().getResources().
                        getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setTextColor(getActivity().getResources().
                        getColor(R.color.black));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setBackgroundColor(getActivity().getResources().
                        getColor(R.color.tab_color));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setTextColor(getActivity().getResources().
                        getColor(R.color.player_gray));
                break;
            case 1:
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setBackgroundColor(getActivity().getResources().
                        getColor(R.color.tab_color));
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setTextColor(getActivity().getResources().
                        getColor(R.color.player_gray));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setBackgroundColor(getActivity().getResources().
                        getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setTextColor(getActivity().getResources().
                        getColor(R.color.black));
                break;
        }
    }
}
