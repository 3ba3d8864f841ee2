/*
 * Newsletter sign-up screen that collects a name and an email address, validates them and posts
 * them to the server. The submit handler hides the keyboard, checks that both fields are non-blank
 * and that the email is well formed. It then calls submitForm, which builds the request parameters
 * and sends them only if a connection is available. The fields and button are disabled while the
 * request runs and re-enabled in both onSuccess and onError. A status of "1" shows the server's
 * message and clears the fields once its positive button is pressed; any other status shows the
 * server's error text.
 */
package com.seltetix.create.app.v2.newsletter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class NewsLetterActivity extends ModuleBaseActivity implements
		ApiInterface.OnComplete {
	private EditText mNameEditText, mEmailEditText;
	private TextView heading;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_news_letter, "");
		mNameEditText = (EditText) (findViewById(R.id.mNameEditText));
		mEmailEditText = (EditText) (findViewById(R.id.mEmailEditText));
		heading = (TextView) (findViewById(R.id.screenTitleTextView));
		Button mSubmitButton = (Button) findViewById(R.id.mSubmitButton);

		// The first dimension passed scales with screen height; on a 1920-pixel-tall device it is
		// (int)(1920 * 0.02) = 38 pixels. Each field's width is 55% of the screen width.
		ViewUtility.setEditTextDimension(mNameEditText,
				(int) (deviceHeight * 0.02F),
				0,
				0,
				0);
		ViewUtility.setEditTextDimension(mEmailEditText,
				(int) (deviceHeight * 0.02F),
				0,
				0,
				0);
		mNameEditText.setWidth((int) (deviceWidth * 0.55F));
		mEmailEditText.setWidth((int) (deviceWidth * 0.55F));
		mNameEditText.setTypeface(TypefaceUtil.getTypeFace());
		mEmailEditText.setTypeface(TypefaceUtil.getTypeFace());
		// The target size is 3% of the device height, for example (int)(1920 * 0.030000001) = 57
		// pixels. It is passed through determineTextSize with the heading's typeface and applied
		// in raw pixels.
		heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(heading.getTypeface(), (int) (deviceHeight * 0.030000001F)));
		ViewUtility.setButton(mSubmitButton, R.drawable.joinus_button_simple,
				R.drawable.joinus_button_hover,
				android.R.drawable.ic_menu_add);
		ViewUtility
				.setButtonDimension(
						(mSubmitButton),
						(int) (deviceHeight * 0.03F),
						(int) (deviceWidth * 0.075F),
						(int) (deviceWidth * 0.075F),
						0,
						(int) (deviceHeight * 0.08F));
	}

	@Override
	public void onBackPressed() {
		// Closes the screen using the slide_in_left and slide_out_right animations in place of the
		// default transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Validation runs in two stages. isValidData first marks every blank field. Only when both are
	 * filled is the trimmed email checked with Common.isValidEmailAddress, so a malformed address
	 * gets its own error message.
	 */
	public void submitBtnListener(View view) {
		Utility.hideSoftKeypad(this);
		if (isValidData()) {
			mNameEditText.clearFocus();
			mEmailEditText.clearFocus();
			String mailId = mEmailEditText.getText().toString().trim();
			if (Common.isValidEmailAddress(mailId)) {
				submitForm();
			} else {
				mEmailEditText.setError(getString(R.string.validEmailRequired));
			}
		}

	}

	private boolean isValidData() {

		// Both fields are checked before returning, so a single tap shows every missing-field
		// error, each with the shake animation.
		boolean isvalidData = true;
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		// Name
		String name = mNameEditText.getText().toString();
		// Whitespace-only input counts as empty because the value is trimmed before the emptiness
		// check.
		if (name == null || TextUtils.isEmpty(name.trim())) {
			mNameEditText.setError(getString(R.string.name_required));
			mNameEditText.startAnimation(shake);
			isvalidData = false;
		}
		// EMAIL
		String email = mEmailEditText.getText().toString();
		if (email == null || TextUtils.isEmpty(email.trim())) {
			mEmailEditText.setError(getString(R.string.email_required));
			mEmailEditText.startAnimation(shake);
			isvalidData = false;
		}
		return isvalidData;
	}

	/*
	 * API Request
	 */
	private void submitForm() {
		HashMap<String, String> newsLetterAPI = ApiParameters.getNewsLetterMap(
				this, mNameEditText.getText().toString().trim(), mEmailEditText
						.getText().toString().trim());
		// When checkInternetConnection returns false, nothing is sent and the views stay enabled.
		if (ApiClient.checkInternetConnection(this, null, false)) {
			// The form is locked before the call so it cannot be edited or resubmitted while the
			// request is in flight. Both callbacks unlock it.
			disableViews();
			ApiClient.ModuleManagement.insertNewsLetter(this,
					genericProgressDialog, newsLetterAPI, this);
		}
	}

	@Override
	public void onSuccess(Object response) {
		// Progress is hidden and the form unlocked before the result is inspected, so the form is
		// usable again whatever the outcome.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		enableViews();
		if (response != null && response instanceof FormResponseModel) {
			// Any exception while reading the response, such as getStatus returning null, falls
			// through to the generic error dialog.
			try {
				FormResponseModel formResponseModel = (FormResponseModel) response;
				if (formResponseModel.getStatus().equalsIgnoreCase("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("message", formResponseModel.getMessage());
					bundle.putBoolean("cancelable", false);
					GenericDialogFragment newFragment = GenericDialogFragment
							.newInstance(bundle);
					newFragment.show(getFragmentManager(), "");
					// The fields are cleared only when the user confirms the success message, not
					// when it first appears.
					newFragment
							.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {

								@Override
								public void onPositiveClick(
										DialogInterface dialog) {
									mNameEditText.setText("");
									mEmailEditText.setText("");
									dialog.dismiss();
								}
							});

				} else {
					Bundle bundle = new Bundle();
					bundle.putString("message", formResponseModel.getError());
					bundle.putBoolean("cancelable", false);
					GenericDialogFragment newFragment = GenericDialogFragment
							.newInstance(bundle);
					newFragment.show(getFragmentManager(), "");
				}
			} catch (Exception e) {
				ApiClient.showErrorDialogWithoutFinish(this);
			}
		} else {
			// A null response or one of another type gets the same generic error dialog as a
			// failed request.
			ApiClient.showErrorDialogWithoutFinish(this);
		}
	}

	@Override
	public void onError(RestError error) {
		enableViews();
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialogWithoutFinish(this);
	}

	/**
	 * Disables the submit button, which is looked up by id because no field holds it, and turns
	 * off clicking and focus on both fields.
	 */
	private void disableViews() {
		findViewById(R.id.mSubmitButton).setEnabled(false);
		mNameEditText.setClickable(false);
		mEmailEditText.setClickable(false);
		mNameEditText.setFocusable(false);
		mNameEditText.setFocusableInTouchMode(false);
		mEmailEditText.setFocusable(false);
		mEmailEditText.setFocusableInTouchMode(false);
	}

	/**
	 * Reverses every change made by disableViews.
	 */
	private void enableViews() {
		findViewById(R.id.mSubmitButton).setEnabled(true);
		mNameEditText.setClickable(true);
		mEmailEditText.setClickable(true);
		mNameEditText.setFocusable(true);
		mNameEditText.setFocusableInTouchMode(true);
		mEmailEditText.setFocusable(true);
		mEmailEditText.setFocusableInTouchMode(true);
	}
}
