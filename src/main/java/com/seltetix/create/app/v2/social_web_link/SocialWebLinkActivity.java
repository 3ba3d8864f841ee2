/*
 * Fetches a link for the currently selected module item from the API and shows it inside a
 * JavaScript-enabled WebView. onCreate sets up the views and starts the request, and the reply
 * arrives in onSuccess or onError through the OnComplete callback this activity implements. A
 * non-empty link is handled in one of three ways: a PDF link is wrapped in the Google Docs viewer,
 * an ftp or sftp link is sent to an external browser, and any other link loads directly. An empty
 * or failed reply shows the empty-text view or an error dialog instead.
 */
package com.seltetix.create.app.v2.social_web_link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WebViewClient;

import java.util.ArrayList;

/**
 * Activity to Show Social Link on the Built In Browser
 *
 */
public class SocialWebLinkActivity extends ModuleBaseActivity implements
        ApiInterface.OnComplete {

    /**
     * Instance of WebView which is used to show the social link page
     */
    private WebView webview;
    /**
     * Shown in place of the WebView, which is set to GONE, whenever the reply has no usable link.
     */
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(true, R.layout.activity_social_web_link, "");

        webview = (WebView) findViewById(R.id.social_webview);
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        webview.getSettings().setJavaScriptEnabled(true);
        // This WebViewClient comes from the app's utility package, not android.webkit, and is
        // handed the shared progress dialog.
        webview.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        // The request starts only after both views are bound, because the callbacks write straight
        // to webview and emptyTextView.
        getSocialUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // After finishing, the key event is still passed on to super.
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);

        }// end of if condition

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * This method is used to get the Social Url
     */
    private void getSocialUrl() {

        // The relation id and clicked item are read from static GlobalSingleton fields, so they
        // must be set before this activity starts; passing this as the listener routes the reply
        // to onSuccess or onError.
        ApiClient.ModuleManagement.getSocialUrl(this, genericProgressDialog,
                ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, GlobalSingleton.currentlyClicked, this);

    }

    @Override
    public void onSuccess(Object response) {
        try {
            // A reply of any other type is treated like a failure and shows the error dialog.
            if (response != null && response instanceof SocialLinkListModel) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                SocialLinkListModel socialLinkListModel = (SocialLinkListModel) response;
                // Any status other than "1" shows the empty view; a null status throws and ends in
                // the catch block.
                if (socialLinkListModel.getStatus().equals("1")) {
                    ArrayList<SocialLinkModel> socialLinkModels = socialLinkListModel.getInfo();
                    if (socialLinkModels.size() > 0) {
                        // Only the first entry of the list is used.
                        SocialLinkModel socialLinkModel = socialLinkModels.get(0);
                        String link = socialLinkModel.getUrl();
                        if (link.length() > 0) {
                            webview.setVisibility(View.VISIBLE);
                            System.out.println("link is" + " " + link);
                            if (link.endsWith(".pdf") && !link.contains("ftp") && !link.contains("sftp")) {
                                link = "https://docs.google.com/gview?embedded=true&url=" + link;
                                webview.loadUrl(link);
                            } else {
                                if (link.startsWith("ftp") || link.startsWith("sftp"))
                                    openView(link);
                                else
                                    webview.loadUrl(link);
                            }

                        } else {
                            emptyTextView.setVisibility(View.VISIBLE);
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            webview.setVisibility(View.GONE);
                        }
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        webview.setVisibility(View.GONE);
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    webview.setVisibility(View.GONE);
                }
            } else {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } catch (Exception e) {
            // Any exception, such as a null info list or URL, ends here with the error dialog.
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }

    }

    /**
     * Opens the link in the first installed external browser
     */
    private void openView(String link) {
        Intent intent;

        // Browsers are tried in a fixed order and the first installed one is launched with the
        // link as its data; a toast is shown if none is found.
        if (Utility.appInstalledOrNot("com.android.chrome")) {
            intent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("com.android.chrome"));
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } else if (Utility.appInstalledOrNot("org.mozilla.firefox")) {
            intent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("org.mozilla.firefox"));
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } else if (Utility.appInstalledOrNot("com.UCMobile.intl")) {
            intent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("com.UCMobile.intl"));
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } else if (Utility.appInstalledOrNot("com.opera.mini.native")) {
            intent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("com.opera.mini.native"));
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.app_is_not_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the activity, and the null check covers
        // calls before onCreate assigns it.
        if (webview != null)
            webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null)
            webview.onResume();
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

}
