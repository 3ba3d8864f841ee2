/*
 * Displays the web page named by the url extra in a WebView with JavaScript and DOM storage on,
 * under an action bar titled from the title extra. The WebViewClient keeps link navigation inside
 * this view. Together with the WebChromeClient, it hides the shared progress indicator when the
 * page finishes or reaches half its progress, whichever comes first. The activity forwards pause
 * and resume to the WebView.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;

public class ContactWebsiteActivity extends ModuleBaseActivity {

    // data keys
    public static String URL_KEY = "url";
    public static String TITLE_KEY = "title";

    // views
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String websiteUrl = getIntent().getStringExtra(URL_KEY);
        String title = getIntent().getStringExtra(TITLE_KEY);

        // action bar
        setActionBar(true, R.layout.activity_contact_us_view_website, title);

        webview = findViewById(R.id.view_website_web_view);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                genericProgressDialog.setProgressVisibility(View.GONE);
            }

            // The new url is loaded into this same view, so tapped links stay on this screen
            // instead of opening another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress runs from 0 to 100, so the indicator disappears at 50, possibly before
                // onPageFinished fires.
                if (progress >= 50)
                    genericProgressDialog.setProgressVisibility(View.GONE);

            }
        });
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A scale of 1 together with overview mode and a wide viewport starts the page zoomed out
        // to the screen width; the zoom controls let the user enlarge it.
        webview.setInitialScale(1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setDisplayZoomControls(true);
        webview.getSettings().setBuiltInZoomControls(true);

        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(false);

        webview.loadUrl(websiteUrl);
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * called when activity is paused
     */
    @Override
    protected void onPause() {
        // The WebView is told to pause its own processing along with the activity, and resumes it
        // in onResume.
        super.onPause();
        if (webview != null)
            webview.onPause();
    }

    /**
     * Called when activity is resumed
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null)
            webview.onResume();
    }
}
