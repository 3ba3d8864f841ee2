/*
 * Shows one web page inside a WebView. On creation it asks the API client for the module's link
 * list, passing the app id and the relation id held in GlobalSingleton; the result comes back to
 * this activity through onSuccess or onError. A status of "1" with a non-empty first URL loads
 * that page. Any other result hides the progress and shows either the empty-state text or the API
 * client's error dialog. The WebView is paused and resumed along with the activity.
 */
package com.seltetix.create.app.v2.googleplus;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.social_web_link.SocialLinkListModel;
import com.seltetix.create.app.v2.social_web_link.SocialLinkModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

public class GooglePlusActivity extends ModuleBaseActivity implements
		ApiInterface.OnComplete {

	private WebView webview;
	private TextView emptyTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_social_web_link, "");

		webview = (WebView) this.findViewById(R.id.social_webview);
		emptyTextView = (TextView) this.findViewById(R.id.empty_text_view);

		// JavaScript is turned on for the loaded page, and setting a WebViewClient keeps followed
		// links inside this WebView.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress indicator was passed to the request in getGooglePlusUrl, and on
				// success it is hidden only once the page load finishes, not when the URL arrives.
				genericProgressDialog.setProgressVisibility(View.GONE);
			}
		});
		getGooglePlusUrl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first runs onBackPressed, which finishes with the slide-out animation, and then the
		// event still goes to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getGooglePlusUrl() {
		// The relation id is read from a static field, so it must be set before this activity
		// starts; this activity is the completion callback.
		ApiClient.ModuleManagement.getGooglePlusInfo(this,
				genericProgressDialog, ApiParameters.getAppId(this),
				GlobalSingleton.currentlyRelationId, this);
	}

	@Override
	public void onSuccess(Object object) {
		if (object != null && object instanceof SocialLinkListModel) {
			try {
				SocialLinkListModel model = (SocialLinkListModel) object;
				// Only status "1" counts as success, and only the first entry's URL is used. A
				// null status, list or URL throws into the catch, which shows the error dialog
				// rather than the empty text.
				if (model.getStatus().equals("1")) {
					ArrayList<SocialLinkModel> info = model.getInfo();
					if (info.size() > 0) {
						String url = info.get(0).getUrl();
						if (url.length() > 0) {
							webview.loadUrl(url);
						} else {
							genericProgressDialog.setProgressVisibility(View.INVISIBLE);
							emptyTextView.setVisibility(View.VISIBLE);
							webview.setVisibility(View.GONE);
						}
					} else {
						genericProgressDialog.setProgressVisibility(View.INVISIBLE);
						webview.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
					}
				} else {
					genericProgressDialog.setProgressVisibility(View.INVISIBLE);
					webview.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
				}
			} catch (Exception exception) {
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(this);
			}
		} else {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(this);
		}
	}

	@Override
	public void onError(RestError error) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
	}

}
