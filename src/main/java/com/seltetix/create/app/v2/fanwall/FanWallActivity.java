/*
 * Lets a user type a comment of fewer than 160 characters and post it to the wall under their
 * Facebook name and picture, and links to the screen that lists comments. The post button checks
 * the text, then starts a web-only Facebook login. The login callback asks the Graph API for
 * "/me", stores the user's name and a picture URL built from their id in the pictureUrl and
 * userName fields, and then calls postMessage. postMessage sends those fields together with the
 * comment, the day's date and the shared relation id through ApiClient, and onSuccess or onError
 * shows the outcome. Login results reach the callback only because onActivityResult passes them on
 * to mCallbackManager.
 */
package com.seltetix.create.app.v2.fanwall;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.create.app.i_safe_qehs.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class FanWallActivity extends ModuleBaseActivity implements
		ApiInterface.OnComplete {

	private HeadingTextView tvTitle;
	private Button postButton;
	private EditText comment;
	private String pictureUrl = "";
	private CallbackManager mCallbackManager;
	private String userName = "";
	public static final String PENDING_ACTION_BUNDLE_KEY = "com.seltetix.create.app.v2.fanwall:PendingAction";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initializes the SDK before the LoginManager setup further down in this method.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setActionBar(false, R.layout.activity_fan_wall, "");

		postButton = (Button) findViewById(R.id.postbutton);
		tvTitle = (HeadingTextView) findViewById(R.id.title);

		ViewUtility.setButton(postButton, R.drawable.choose_camera_simple,
				R.drawable.choose_camera_hover,
				R.drawable.ic_menu_start_conversation);
		// All three buttons on this screen get the same proportional dimensions, taken from the
		// device height and width.
		ViewUtility.setButtonDimension(postButton,
				(int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
				(int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

		postButton.setOnClickListener(postlistener);

		tvTitle.setTypeface(TypefaceUtil.getTypeFace());
		tvTitle.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalTextColor()));

		mCallbackManager = CallbackManager.Factory.create();
		// WEB_ONLY makes login always go through a web dialog, not an installed app.
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);

		// After login, fetch the user's id and name, then post the message
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					public void onSuccess(LoginResult loginResult) {
						AccessToken accessToken = loginResult.getAccessToken();
						// The fields Bundle comes from getRequestParameters, and executeAsync
						// sends the request without blocking the caller.
						GraphRequest request = new GraphRequest(accessToken,
								"/me", getRequestParameters(), HttpMethod.GET,
								new GraphRequest.Callback() {
									public void onCompleted(
											GraphResponse response) {
										try {

											JSONObject json = response
													.getJSONObject();
											String id = json.getString("id");
											// The picture URL is built from the returned id; the
											// "picture" field that was requested is not read.
											pictureUrl = "http://graph.facebook.com/"
													+ id + "/picture?type=large";
											System.out.println("picture url is:"
													+ pictureUrl);
											// getString throws if "id" or "name" is absent. The
											// catch then stops the flow before postMessage, so
											// nothing is posted, and shows the error.
											userName = json.getString("name");
											postMessage();
										} catch (Exception e) {
											e.printStackTrace();
											ApiClient.showErrorDialogWithoutFinish(FanWallActivity.this);
										}
									}
								});
						request.executeAsync();
					}

					// Cancelling or failing login does nothing, so no request is made and the
					// comment text stays as typed.
					public void onCancel() {

					}

					public void onError(FacebookException exception) {
					}
				});

		Button see_comments_Button = (Button) findViewById(R.id.see_comments_button);

		ViewUtility.setButton(see_comments_Button,
				R.drawable.choose_camera_simple, R.drawable.choose_camera_hover,
				R.drawable.ic_menu_start_conversation);

		ViewUtility.setButtonDimension(see_comments_Button,
				(int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
				(int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

		see_comments_Button.setOnClickListener(see_comments_listener);

		Button cancel_button = (Button) findViewById(R.id.cancelbutton);
		ViewUtility.setButton(cancel_button,
				R.drawable.cancel_button_simple,
				R.drawable.cancel_button_hover,
				android.R.drawable.ic_menu_close_clear_cancel);

		ViewUtility.setButtonDimension(cancel_button,
				(int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
				(int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

		cancel_button.setOnClickListener(cancellistener);

		comment = (EditText) findViewById(R.id.post);
		comment.setTypeface(TypefaceUtil.getTypeFace());
		ViewUtility.setEditTextDimension(comment,
				(int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f),
				(int) (deviceHeight * 0.02f), 0);

		comment.setHeight((int) (deviceHeight * 0.15f));
		comment.setGravity(Gravity.TOP | Gravity.LEFT);
		// Limit the comment length
		comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Pasting text that makes the field 170 characters long sets it back to its first
				// 159 characters and moves the cursor to the end. That setText call fires this
				// method again with a length of 159, which is below 160, so it does not repeat.
				if (s.length() >= 160) {
					comment.setText(comment.getText().subSequence(0, 159));
					comment.setSelection(159);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Only "id" and "name" are read from the response these fields produce.
	 */
	private Bundle getRequestParameters() {
		Bundle parameters = new Bundle(1);
		parameters.putString("fields", "email,picture,name");
		return parameters;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	OnClickListener see_comments_listener = new OnClickListener() {
		public void onClick(View v) {
			Intent commentsIntent = new Intent(FanWallActivity.this,
					FanWallCommentsActivity.class);
			startActivity(commentsIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	};

	boolean onclickonPost = false;
	OnClickListener postlistener = new OnClickListener() {
		public void onClick(View v) {
			Utility.hideSoftKeypad(FanWallActivity.this);
			// Empty or whitespace-only text stops here, before any login is started.
			if (is_valid()) {
				loginWithFacebookAccount();
			}
		}
	};

	OnClickListener cancellistener = new OnClickListener() {
		public void onClick(View v) {
			comment.setText("");
		}

	};

	public void loginWithFacebookAccount() {

		// The result comes back through onActivityResult, which hands it to mCallbackManager and
		// so reaches the registered callback.
		LoginManager.getInstance().logInWithReadPermissions(
				FanWallActivity.this, Arrays.asList("public_profile", "email"));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the name of pendingAction under PENDING_ACTION_BUNDLE_KEY; its only possible value
		// is NONE.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	private enum PendingAction {
		NONE
	}

	private PendingAction pendingAction = PendingAction.NONE;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mCallbackManager.onActivityResult(requestCode, resultCode, data);

	}

	private boolean is_valid() {

		boolean is_valid = true;
		// The shake animation and the error message are applied only when the trimmed text is
		// empty.
		final Animation animShake = AnimationUtils.loadAnimation(this,
				R.anim.shake);

		if (TextUtils.isEmpty(comment.getText().toString().trim())) {

			comment.setError(getString(R.string.addCommentText));
			comment.startAnimation(animShake);
			is_valid = false;

		}

		return is_valid;

	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	private void postMessage() {
		// Only the day, formatted as yyyy-MM-dd in the device's default time zone, is sent; the
		// time is not.
		Date date = new Date();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentdate = sdf.format(date);

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("application_id", ApiParameters.getAppId(this));
		// userName and pictureUrl hold whatever the Graph callback set just before it called this
		// method.
		hashMap.put("name", userName);
		hashMap.put("message", comment.getText().toString().trim());
		hashMap.put("date", currentdate);
		hashMap.put("image_link", pictureUrl);
		hashMap.put("app_user_id",
				ApiParameters.getAppUserId(this));
		// This static relation id is the same one FanWallCommentsActivity uses to fetch comments,
		// so a post appears on the wall that screen lists.
		hashMap.put("relation_id",
				GlobalSingleton.currentlyRelationId);

		// The result comes back to this activity's onSuccess or onError.
		ApiClient.ModuleManagement.postFanWallMessage(this,
				genericProgressDialog, hashMap, this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onSuccess(Object response) {
		if (response != null && response instanceof FormResponseModel) {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			postButton.setEnabled(true);
			try {
				FormResponseModel formResponseModel = (FormResponseModel) response;

				Bundle dialogData = new Bundle();
				// The server reports success with the status string "1"; any other status shows
				// the server's error text in a dialog that cannot be cancelled.
				if (formResponseModel.getStatus().equalsIgnoreCase("1")) {
					dialogData.putString("message",
							getString(R.string.fanwall_success));
					dialogData.putBoolean("cancelable", false);
					GenericDialogFragment genericDialogFragment = GenericDialogFragment
							.newInstance(dialogData);
					genericDialogFragment.show(getFragmentManager(), "");
					genericDialogFragment
							.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
								@Override
								public void onPositiveClick(
										DialogInterface dialog) {
									dialog.dismiss();
									// The typed comment is cleared only after the user confirms
									// the success dialog.
									comment.setText("");
								}
							});
				} else {
					dialogData.putString("message",
							formResponseModel.getError());
					dialogData.putBoolean("cancelable", false);
					GenericDialogFragment genericDialogFragment = GenericDialogFragment
							.newInstance(dialogData);
					genericDialogFragment.show(getFragmentManager(), "");
				}
			} catch (Exception e) {
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialogWithoutFinish(this);
			}
		} else {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialogWithoutFinish(this);
		}
	}

	@Override
	public void onError(RestError restError) {
		postButton.setEnabled(true);
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialogWithoutFinish(this);
	}
}
