/*
 * Drives a stamp card whose data comes from one of two places. It is either a static QRItemDetail
 * set through setQrItemDetail before launch, or, when the inherited moduleViewId is set and not
 * "0", a child view fetch. setData copies id, secret code, size and count into fields, and
 * showStars rebuilds the stars and button states from counter and maxNums. A matching scan calls
 * applySecretCode("0") and a confirmed redeem calls applySecretCode("1"); showReply then turns the
 * reply's counter code into a message and a new count. onDestroy clears the static card, so each
 * launch must supply it again.
 */
package com.seltetix.create.app.v2.qr;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * QR stamp card: a star per stamp; scanning the merchant's QR code (the camera scanner is asked for
 * with an Intent and hands back the scanned text) stamps the card when the text is the card's
 * secret code, and a full card can be redeemed.
 */
public class QrLoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Action handled by an external scanner app; the scanned text comes back in the SCAN_RESULT
     * extra.
     */
    public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * Request code that onActivityResult checks to tell the scan result apart from other results.
     */
    private static final int SCAN_REQUEST = 11;

    /**
     * Static, so a caller can hand the card over before the activity exists; onDestroy sets it
     * back to null.
     */
    private static QRItemDetail qrItemDetail;

    private HeadingTextView headingTextView;
    private WebView descriptionWebView;
    private Button scanButton, redeemButton;
    private final ArrayList<StarDetail> stars = new ArrayList<StarDetail>();
    private QRCodeAdapter adapter;
    /**
     * Copied from the card in setData. counter and maxNums decide which stars are lit and which
     * button is enabled, and each stamp or redeem reply updates them.
     */
    private int id, maxNums, counter;
    private String secretCode;

    public static void setQrItemDetail(QRItemDetail itemDetail) {
        qrItemDetail = itemDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_qr_loyalty_reward, "");

        headingTextView = (HeadingTextView) findViewById(R.id.textView1);
        descriptionWebView = (WebView) findViewById(R.id.description_text_view);
        scanButton = (Button) findViewById(R.id.scan_button);
        redeemButton = (Button) findViewById(R.id.redeem_button);
        setButtonColor(scanButton);
        setButtonColor(redeemButton);
        // Fully transparent, so the layout behind the HTML description shows through.
        descriptionWebView.setBackgroundColor(0x00000000);

        adapter = new QRCodeAdapter(this, stars);
        ((GridView) findViewById(R.id.gridView1)).setAdapter(adapter);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scan = new Intent(SCAN_ACTION);
                // Asks the scanner for QR codes only. Without an app that handles the action,
                // startActivityForResult throws ActivityNotFoundException and a toast is shown
                // instead.
                scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
                try {
                    startActivityForResult(scan, SCAN_REQUEST);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(QrLoyaltyRewardActivity.this, R.string.app_is_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(QrLoyaltyRewardActivity.this)
                        .setMessage(R.string.redeemConfirmationMsg)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Redeeming goes through the same server call as stamping, with
                                // redeemStatus "1", and only after the user confirms.
                                applySecretCode("1");
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });

        // A non-empty moduleViewId other than "0" takes precedence over a card set through
        // setQrItemDetail. With neither, no card data is loaded.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
        } else if (qrItemDetail != null) {
            setData();
        }
    }

    /** The child view reply of a start with "module_view_id". */
    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object instanceof ModuleViewModel && ((ModuleViewModel) object).getInfo() != null) {
            Gson gson = new Gson();
            // Round-trips the generic info through a Gson tree to map its keys onto QRItemDetail's
            // fields; the result replaces the static card.
            qrItemDetail = gson.fromJson(gson.toJsonTree(((ModuleViewModel) object).getInfo()), QRItemDetail.class);
            setData();
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void setData() {
        headingTextView.setText(qrItemDetail.getTitle());
        // id and max_num must be numeric text, or Integer.parseInt throws NumberFormatException.
        id = Integer.parseInt(qrItemDetail.getId());
        secretCode = qrItemDetail.getSecretCode();
        maxNums = Integer.parseInt(qrItemDetail.getMaxNum());
        counter = qrItemDetail.getCounter();
        // Loads the description as HTML with no base URL.
        descriptionWebView.loadDataWithBaseURL(null, qrItemDetail.getRewardDescription(), "text/html; charset=utf-8", "UTF-8", null);
        showStars();
    }

    /** One star per stamp of the card, lit for those collected; scan while not full, redeem when full. */
    private void showStars() {
        // Cleared first because this same list backs the adapter; otherwise each refresh would
        // append another full set of stars.
        stars.clear();
        for (int i = 0; i < maxNums; i++) {
            StarDetail star = new StarDetail();
            // Example: maxNums 5 and counter 3 light stars 0 to 2 and leave 3 and 4 dull. Scanning
            // stays enabled and redeem disabled until counter reaches 5.
            star.setType(i < counter ? 1 : 0);
            star.setImg(getResources().getDrawable(i < counter ? R.drawable.twinkle_star : R.drawable.dull_star));
            stars.add(star);
        }
        adapter.notifyDataSetChanged();
        scanButton.setEnabled(counter < maxNums);
        // Redeem needs an exactly full card; a counter above maxNums disables both buttons.
        redeemButton.setEnabled(counter == maxNums);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, a missing result or another request code does nothing.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK && data != null) {
            String scanned = data.getStringExtra(SCAN_RESULT);
            // The scanned text is trimmed before comparing but the stored code is not. A null or
            // unmatched scan shows the wrong-code message and makes no server call.
            if (scanned != null && scanned.trim().equals(secretCode)) {
                applySecretCode("0");
            } else {
                showMessage(getString(R.string.wrongSecretCode));
            }
        }
    }

    /** redeemStatus "0" stamps the card, "1" redeems it. */
    private void applySecretCode(final String redeemStatus) {
        ApiClient.ModuleManagement.applySecretCode(this, genericProgressDialog,
                ApiParameters.getQRCodeMap(this, String.valueOf(id), Utility.getDeviceId(this), redeemStatus),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        try {
                            QRCodeListModel model = (QRCodeListModel) object;
                            // Any other status ends the call after hiding the progress, with no
                            // message and no change to the card.
                            if (model.getStatus().equals("1")) {
                                // The reply's secret code and size replace the current ones, so
                                // the next scan is checked against the new code.
                                secretCode = model.getInfo().getSecretCode();
                                maxNums = Integer.parseInt(model.getInfo().getMaxNum());
                                // The reply's counter is an answer code and not always a count;
                                // showReply decodes it.
                                showReply(Integer.parseInt(model.getInfo().getCounter()), redeemStatus);
                            }
                        } catch (Exception e) {
                            ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                    }
                });
    }

    /** 201: no more stamps, 203: not allowed now, 202: redeemed; otherwise a stamp was added. */
    private void showReply(int responseCounter, String redeemStatus) {
        String message;
        if (responseCounter == 201) {
            message = getString(R.string.no_more_checkin_allow);
        } else if (responseCounter == 203) {
            message = getString(R.string.not_allow_now);
        } else if (responseCounter == 202) {
            // A redeem reply empties the card, so every star goes dull and scanning is enabled
            // again.
            counter = 0;
            message = getString(R.string.successfully_reedemeed);
        } else if (redeemStatus.equals("0")) {
            counter++;
            message = getString(R.string.rewardSuccessMsg);
        } else {
            // A redeem reply with any other code leaves the card unchanged and shows nothing.
            return;
        }
        showStars();
        showMessage(message);
    }

    @Override
    public void onBackPressed() {
        // The transition is set after finish so that it applies to this closing activity.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared card so that a later launch without setQrItemDetail or moduleViewId
        // does not show this one.
        qrItemDetail = null;
    }
}
