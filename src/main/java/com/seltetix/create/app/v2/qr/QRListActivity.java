/*
 * Shows the QR rewards fetched from the server in a themed list and opens the reward screen for
 * the tapped item. onCreate only styles the views and wires the click listener. The request is
 * sent from onStart, so the list is fetched again each time the screen becomes visible, including
 * after returning from the reward screen. onSuccess builds a new adapter from the response or
 * shows the empty text. Every failure path hides the progress indicator and ends in the shared
 * error dialog.
 */
package com.seltetix.create.app.v2.qr;

import android.content.Intent;
import android.graphics.Color;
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
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class QRListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private ListView qrListView;
    /**
     * Null until a successful response with items arrives; the click listener reads items from it,
     * and clicks can only happen once it is set on the list.
     */
    private QRListAdpater qrListAdpater;
    private TextView emptyTextView;
    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            QRItemDetail qrItemDetail = (QRItemDetail) qrListAdpater.getItem(position);
            Intent intent = new Intent(QRListActivity.this,
                    QrLoyaltyRewardActivity.class);
            // The chosen item is handed over through a static setter instead of an Intent extra,
            // so it is set before the activity is started.
            QrLoyaltyRewardActivity.setQrItemDetail(qrItemDetail);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_qrlist, "");
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        qrListView = (ListView) findViewById(R.id.listView1);
        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        emptyTextView.setTextColor(Color.parseColor(globalSingleton
                .getAppConfigModel().getGlobalTextColor()));
        // A zero fading edge and a transparent cache hint keep the list from drawing its own edge
        // shading and background over the themed colors.
        qrListView.setFadingEdgeLength(0);
        qrListView.setCacheColorHint(0);
        ViewUtility.setListSeparatorColorAndWidth(qrListView,
                globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());

        qrListView.setOnItemClickListener(item_detail_listener);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not once, so coming back to this screen sends a fresh request and
        // replaces the adapter.
        getQRList();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    private void getQRList() {
        // The request parameters are built from this activity and the device id, and this activity
        // receives the result through onSuccess or onError.
        HashMap<String, String> qrListMap = ApiParameters.getQRListMap(
                QRListActivity.this, Utility.getDeviceId(this));
        ApiClient.ModuleManagement.getQRListing(QRListActivity.this,
                genericProgressDialog, qrListMap, this);
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof QRListModel) {
            try {
                QRListModel model = (QRListModel) response;
                // A null status or null item list throws inside the try and ends in the error
                // dialog rather than a crash.
                if (model.getStatus().equals("1")) {

                    // With status 1 but no items, the list is emptied and the empty text shown, as
                    // for other statuses.
                    if (model.getInfo().size() > 0) {

                        qrListAdpater = new QRListAdpater(QRListActivity.this,
                                model.getInfo());
                        qrListView.setAdapter(qrListAdpater);
                        emptyTextView.setVisibility(View.GONE);
                    } else {
                        qrListView.setAdapter(null);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any status other than "1" shows the empty text in the configured global text
                    // color.
                    emptyTextView.setVisibility(View.VISIBLE);
                    Utility.setEmptyTextViewColor(emptyTextView,
                            globalSingleton.getAppConfigModel()
                                    .getGlobalTextColor());
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(QRListActivity.this);
            }
        } else {
            ApiClient.showErrorDialog(QRListActivity.this);
        }
    }

    @Override
    public void onError(RestError e) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(QRListActivity.this);
    }
}
