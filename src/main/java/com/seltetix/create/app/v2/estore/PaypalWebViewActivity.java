package com.seltetix.create.app.v2.estore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * The payment gateway's page for an order (extra "postData": its URL; "food": opened by the food
 * checkout). When the gateway reaches its success page the screen returns RESULT_OK; on its
 * cancel or failure page, or on back, RESULT_CANCELED.
 */
public class PaypalWebViewActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_paypal_webview, getString(R.string.estore_payment_title));
        WebView webView = findViewById(R.id.payment_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                genericProgressDialog.setProgressVisibility(View.VISIBLE);
                checkResult(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("postData"));
    }

    /** Ends the screen on the gateway's success, cancel or failure page. */
    private void checkResult(String url) {
        String lower = url.toLowerCase();
        if (lower.contains("success")) {
            setResult(RESULT_OK);
            finish();
        } else if (lower.contains("cancel") || lower.contains("fail")) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
