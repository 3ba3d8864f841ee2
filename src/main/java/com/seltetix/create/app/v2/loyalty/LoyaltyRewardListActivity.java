/*
 * Loyalty reward list screen. On each onStart it requests the reward list for this device through
 * ApiClient.ModuleManagement.getQRListing, passing itself as the completion callback. onSuccess or
 * onError then hides the progress indicator and either fills the list with a
 * LoyaltyRewardListAdapter, shows the empty text or shows the error dialog. Tapping a row hands
 * its QRItemDetail to LoyaltyRewardActivity and opens it with a slide transition.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.qr.model.QRListModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class LoyaltyRewardListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    private TextView emptyTextView;
    private ListView loyaltyRewardListView;
    private LoyaltyRewardListAdapter loyaltyRewardListAdapter;

    /**
     * The listener is set on the list only after a non-empty load, so it reads from the adapter
     * created at that point.
     */
    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            QRItemDetail qrItemDetail = (QRItemDetail) loyaltyRewardListAdapter
                    .getItem(position);
            Intent rewardIntent = new Intent(LoyaltyRewardListActivity.this, LoyaltyRewardActivity.class);
            // The selected item is handed over through the static setter before the activity
            // starts, not through intent extras.
            LoyaltyRewardActivity.setLoyaltyItemDetail(qrItemDetail);
            startActivity(rewardIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the screen layout through the base class, so the views below can be found only
        // after this call.
        setActionBar(false, R.layout.activity_loyalty_reward_list, "");

        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        loyaltyRewardListView = (ListView) findViewById(R.id.listView1);
        // List separators take their colour and thickness from the app config.
        ViewUtility.setListSeparatorColorAndWidth(loyaltyRewardListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is requested on each onStart, so it reloads when the user returns from a reward
        // detail.
        getRewardList();
    }

    @Override
    public void onBackPressed() {
        // The back transition mirrors the slide used when opening a reward, in the opposite
        // direction.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getRewardList() {

        // The request parameters are built from this activity and the device id.
        HashMap<String, String> params = ApiParameters.getRewardListMap(this, Utility.getDeviceId(this));
        ApiClient.ModuleManagement.getQRListing(this, genericProgressDialog, params, this);
    }

    @Override
    public void onSuccess(Object successObject) {
        // The indicator is hidden first, so it disappears whether the response is used or
        // rejected.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // Status "1" means success. With zero items the list is emptied and the empty text shown,
        // as for any other status. An exception while reading the response, including a null
        // status, ends in the error dialog.
        if (successObject != null && successObject instanceof QRListModel) {
            try {
                QRListModel qrListModel = (QRListModel) successObject;
                if (qrListModel.getStatus().equals("1")) {
                    // A non-empty list gets a new adapter each time, built on the response's own
                    // list.
                    if (qrListModel.getInfo().size() > 0) {
                        loyaltyRewardListAdapter = new LoyaltyRewardListAdapter(this, qrListModel.getInfo());
                        loyaltyRewardListView.setAdapter(loyaltyRewardListAdapter);
                        loyaltyRewardListView.setFadingEdgeLength(0);
                        loyaltyRewardListView.setCacheColorHint(0);
                        loyaltyRewardListView.setOnItemClickListener(item_detail_listener);
                        emptyTextView.setVisibility(View.GONE);
                    } else {
                        // Clearing the adapter removes rows from an earlier load before the empty
                        // text is shown.
                        loyaltyRewardListView.setAdapter(null);
                        emptyTextView.setVisibility(View.VISIBLE);
                        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                }

            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }

    }

    @Override
    public void onError(RestError restError) {
        // A transport or server failure ends like a bad response: the indicator is hidden and the
        // error dialog shows.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
