/*
 * Shows a progress indicator on a GenericProgressDialog while a page loads and hides it when the
 * page finishes or the main document fails. The dialog and the activity are passed in by the
 * caller. This class only switches the indicator's visibility and never shows or dismisses the
 * dialog itself.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.gc.materialdesign.views.GenericProgressDialog;

/** Keeps pages inside the WebView and shows the progress dialog while a page loads. */
public class WebViewClient extends android.webkit.WebViewClient {

    /**
     * Used only to check isFinishing before showing the indicator.
     */
    private final Activity activity;
    private final GenericProgressDialog progressDialog;

    public WebViewClient(Activity activity, GenericProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // No indicator is shown for a page that starts while the screen is closing.
        if (!activity.isFinishing()) {
            progressDialog.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hides the indicator whether or not onPageStarted showed it.
        progressDialog.setProgressVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of sub-resources such as images or scripts leave the indicator alone, because the
        // page itself keeps loading; only a failed main document hides it. The platform calls this
        // overload from API 23 on.
        if (request.isForMainFrame()) {
            progressDialog.setProgressVisibility(View.INVISIBLE);
        }
    }
}
