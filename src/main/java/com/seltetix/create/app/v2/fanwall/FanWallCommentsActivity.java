/*
 * Fetches the wall's comments for the relation id in GlobalSingleton.currentlyRelationId and shows
 * them in a list, or shows an empty-state text. onCreate makes the first request, and each
 * swipe-to-refresh makes the same request again through onRefresh. Every successful response
 * builds a new CommentsAdapter from the returned list. Both onSuccess and onError stop the
 * progress indicator and the refresh spinner before doing anything else.
 */
package com.seltetix.create.app.v2.fanwall;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class FanWallCommentsActivity extends ModuleBaseActivity implements
		ApiInterface.OnComplete, SwipeRefreshLayout.OnRefreshListener {

	private ListView commentListView;
	private TextView emptyTextView;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// R.layout.activity_see_comments must contain the empty text view, the list view and the
		// swipe layout looked up below.
		setActionBar(true, R.layout.activity_see_comments,"");
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);

		commentListView = (ListView) findViewById(R.id.listView1);
		ViewUtility.setListSeparatorColorAndWidth(commentListView,
				globalSingleton.getAppConfigModel().getLineColor(),
				globalSingleton.getAppConfigModel().getLineThickness());

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		getFanWallMessage();

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getFanWallMessage() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("application_id", ApiParameters.getAppId(this));
		// The relation id goes as its own argument, apart from the parameter map that holds the
		// app id.
		ApiClient.ModuleManagement.getFanWallMessage(this, genericProgressDialog,
				hashMap, GlobalSingleton.currentlyRelationId, this);
	}

	@Override
	public void onSuccess(Object response) {
		// Stops the spinner only if it is running, so the first load from onCreate leaves it
		// alone.
		setSwipeRefreshing(false);
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		if (response != null && response instanceof CommentListModel) {
			try {
				CommentListModel commentListModel = (CommentListModel) response;
				if (commentListModel.getStatus().equalsIgnoreCase("1")) {
					// An empty list gets the same empty-state view as a non-"1" status, with its
					// font and text color applied each time it is shown.
					if (commentListModel.getInfo().size() > 0) {
						// Each response gets a fresh adapter, so a refresh replaces the whole list
						// instead of adding to it.
						CommentsAdapter commentsAdapter = new CommentsAdapter(
								FanWallCommentsActivity.this,
								commentListModel.getInfo());
						commentListView.setAdapter(commentsAdapter);
						commentListView.setVisibility(View.VISIBLE);
						emptyTextView.setVisibility(View.GONE);
					} else {
						commentListView.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
						emptyTextView.setTextColor(Color.parseColor(globalSingleton
								.getAppConfigModel().getGlobalTextColor()));

					}
				} else {
					commentListView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
					emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
					emptyTextView.setTextColor(Color.parseColor(globalSingleton
							.getAppConfigModel().getGlobalTextColor()));
				}
			} catch (Exception e) {
				// Errors while reading the response, such as a null status or a null list, show
				// the error dialog instead of changing the views.
				ApiClient.showErrorDialog(this);
			}
		} else {
			ApiClient.showErrorDialog(this);
		}
	}

	@Override
	public void onError(RestError restError) {
		setSwipeRefreshing(false);
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

	@Override
	public void onRefresh() {
		getFanWallMessage();
	}

	/**
	 * Changes the spinner only while it is running, so a call with true never starts it and a call
	 * with false is harmless when it is already stopped.
	 */
	private void setSwipeRefreshing(boolean isRefreshing) {
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(isRefreshing);
		}
	}
}
