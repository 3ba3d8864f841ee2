/*
 * Lets a user request a password reset by email and links to registration. onCreate picks the
 * title from the "title" extra, styles the views and wires two click paths. The reset button
 * validates the trimmed email and then calls forgotPassword, which disables the inputs and sends
 * the request. Server replies come back through onSuccess or onError, and both re-enable the
 * inputs before any dialog is shown. A confirmed success message closes the screen.
 */
package com.seltetix.create.app.v2.settings;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class ForgotPasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete
{

	private EditText forgotEmailEditText;
	private Button forgotPasswordButton;
	private TextView tvLogin, tvForgotLable;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The starting Intent must carry a "title" extra, because getStringExtra returns null
		// without one and the call on it would throw. "change" in any case picks the
		// change-password title, and every other value picks the forgot-password title.
		if (getIntent().getStringExtra("title").equalsIgnoreCase("change"))
			setActionBar(false, R.layout.activity_forgot_password, getString(R.string.changePasswordTitle));
		else
			setActionBar(false, R.layout.activity_forgot_password, getString(R.string.forgot_password));
		forgotEmailEditText = (EditText) findViewById(R.id.forgot_email_edit_text);
		forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvForgotLable = (TextView) findViewById(R.id.tvForgotLable);
		tvForgotLable.setTypeface(TypefaceUtil.getTypeFace());
		// The text size comes from a target pixel height of 3% of the screen height. For example,
		// a deviceHeight of 1920 gives (int) 57.6 = 57 px, which is passed with the typeface to
		// determineTextSize.
		tvForgotLable.setTextSize(COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvForgotLable.getTypeface(), (int) (deviceHeight * 0.03F)));
		forgotPasswordButton.setTypeface(TypefaceUtil.getTypeFace());
		forgotPasswordButton.setTextSize(COMPLEX_UNIT_PX, ViewUtility.determineTextSize(forgotPasswordButton.getTypeface(), (int) (deviceHeight * 0.026F)));
		forgotPasswordButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		forgotPasswordButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

		tvLogin.setTypeface(TypefaceUtil.getTypeFace());
		tvLogin.setTextSize(COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvLogin.getTypeface(), (int) (deviceHeight * 0.026F)));
		forgotEmailEditText.setTypeface(TypefaceUtil.getTypeFace());
		// Text from index 23 onward is shown in black
		Spannable word = new SpannableString(getString(R.string.dont_account));
		// The string resource must hold at least 23 characters, or setSpan throws because the
		// start index would pass the end of the text.
		word.setSpan(new ForegroundColorSpan(Color.BLACK), 23, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvLogin.setText(word);
		tvLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent registrationIntent = new Intent(getApplicationContext(), UserRegistrationActivity.class);
				// The registration's result (the new user) is forwarded to this screen's starter
				// (LoginActivity), instead of being dropped with this finished screen.
				registrationIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(registrationIntent);
				finish();
			}
		});

		forgotPasswordButton.setOnClickListener(forgot_password_listener);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private View.OnClickListener forgot_password_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Utility.hideSoftKeypad(ForgotPasswordActivity.this);

			// Only a valid email sends a request. An invalid one puts an error on the field and
			// leaves the screen as it is.
			if (Common.isValidEmailAddress(forgotEmailEditText.getText().toString().trim()))
			{
				forgotPassword();
			}
			else
			{
				forgotEmailEditText.setError(getResources().getString(R.string.validEmailRequired));
			}
		}
	};

	private void forgotPassword()
	{
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The empty-string prefix turns whatever getAppId returns into a String for the parameter
		// map.
		requestParams.put("application_id", "" + ApiParameters.getAppId(this));
		requestParams.put("email", forgotEmailEditText.getText().toString().trim());

		// The request is sent only when the connectivity check returns true. Otherwise nothing is
		// disabled, so the form stays usable.
		if (ApiClient.checkInternetConnection(this, null, false))
		{
			// Inputs are locked before the call so that the request cannot be sent twice while one
			// is pending. onSuccess and onError undo this with enableViews.
			disableViews();
			ApiClient.SettingManagement.forgotPassword(this, genericProgressDialog, requestParams, this);
		}
	}

	@Override
	public void onSuccess(Object data)
	{

		// Progress is hidden and inputs are re-enabled before the type check, so every reply,
		// valid or not, leaves the form usable.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		enableViews();

		if (data == null || !(data instanceof SuccessResponseModel))
		{
			ApiClient.showErrorDialogWithoutFinish(this);

			return;
		}

		try
		{
			SuccessResponseModel responseModel = (SuccessResponseModel) data;

			// Status "1" is treated as success. Any other status shows the server's error text. A
			// null status throws and is caught below, showing the generic error dialog.
			if (responseModel.getStatus().equalsIgnoreCase("1"))
			{
				MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(), getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, responseModel.getSuccess());

				Bundle message = new Bundle();
				message.putString("message", responseModel.getSuccess());
				message.putBoolean("cancelable", false);
				GenericDialogFragment messageDialog = GenericDialogFragment.newInstance(message);
				messageDialog.show(getFragmentManager(), "");
				messageDialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener()
				{
					@Override
					public void onPositiveClick(DialogInterface dialog)
					{
						forgotEmailEditText.setText("");
						dialog.dismiss();
						// The screen closes once the message is confirmed, not while it shows.
						finish();
					}
				});
			}
			else
			{
				String errorString = responseModel.getError();
				MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(), getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, errorString);
				Bundle message = new Bundle();
				message.putString("message", errorString);
				message.putBoolean("cancelable", false);
				GenericDialogFragment messageDialog = GenericDialogFragment.newInstance(message);
				messageDialog.show(getFragmentManager(), "");
			}
		}
		catch (Exception e)
		{
			ApiClient.showErrorDialogWithoutFinish(this);
		}
	}

	@Override
	public void onError(RestError error)
	{
		enableViews();
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialogWithoutFinish(this);
	}

	/**
	 * Clearing focusability as well as clickability stops the email field from being edited during
	 * the request. enableViews restores all four flags.
	 */
	private void disableViews()
	{
		forgotPasswordButton.setClickable(false);
		forgotEmailEditText.setClickable(false);
		forgotEmailEditText.setFocusable(false);
		forgotEmailEditText.setFocusableInTouchMode(false);
	}

	private void enableViews()
	{
		forgotPasswordButton.setClickable(true);
		forgotEmailEditText.setClickable(true);
		forgotEmailEditText.setFocusable(true);
		forgotEmailEditText.setFocusableInTouchMode(true);
	}
}
