/*
 * Shows the signed-in user's profile and lets the user edit the name and contact number. onCreate
 * styles the form, shows it read-only and calls getUserDetail. One onSuccess handles both server
 * replies and tells them apart by type: UserProfileModel from the fetch fills the fields, and
 * SuccessResponseModel from the save returns the form to read-only. The fields name, email and
 * contactNumber hold the last fetched or saved values, and entering edit mode restores them. A
 * verify-email link is shown or hidden from the stored "user_verify" value and opens a
 * verification screen for a result.
 */
package com.seltetix.create.app.v2.settings;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class MyProfileActivity extends ModuleBaseActivity implements ApiInterface.OnComplete
{

	private EditText profileNameEditText;
	private EditText profileEmailEditText;
	private EditText profileContactEditText;
	private Button profileSubmitButton;
	private String name, email, contactNumber;
	private TextView tv_verify_email;
	/**
	 * Shared preferences instance. It supplies the email, app_user_id, app_user_status and
	 * user_verify values used on this screen.
	 */
	final SavedPreferences sp = SavedPreferences.getInstance();
	/**
	 * Request code for the verification screen, checked again in onActivityResult.
	 */
	private static final int VERIFY_REQUEST = 28;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_my_profile, getString(R.string.profileTitle));

		TextView nameLabel = (TextView) findViewById(R.id.profile_name_label);
		TextView emailLabel = (TextView) findViewById(R.id.profile_email_label);
		TextView contactLabel = (TextView) findViewById(R.id.profile_contact_label);
		profileNameEditText = (EditText) findViewById(R.id.profile_name_edit_text);
		profileEmailEditText = (EditText) findViewById(R.id.profile_email_edit_text);
		profileContactEditText = (EditText) findViewById(R.id.profile_contact_edit_text);

		tv_verify_email = (TextView) findViewById(R.id.tv_verify_email);

		// Each field gets a dimension of 0.5% of the screen height, for example (int) 9.6 = 9 px
		// when deviceHeight is 1920.
		ViewUtility.setEditTextDimension(profileNameEditText, (int) (deviceHeight * 0.005F), 0, 0, 0);
		ViewUtility.setEditTextDimension(profileEmailEditText, (int) (deviceHeight * 0.005F), 0, 0, 0);
		ViewUtility.setEditTextDimension(profileContactEditText, (int) (deviceHeight * 0.005F), 0, 0, 0);

		// All fields start disabled, so the form is read-only until the Edit button is pressed.
		profileNameEditText.setEnabled(false);
		profileEmailEditText.setEnabled(false);
		profileContactEditText.setEnabled(false);

		profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
		profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
		ViewUtility.setButtonDimension(profileSubmitButton, (int) (deviceHeight * 0.03F), 0, 0, 0,
				(int) (deviceHeight * 0.08F));

		profileSubmitButton.setOnClickListener(edit_profile_listener);
		nameLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		nameLabel.setTextSize(COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(nameLabel.getTypeface(), (int) (deviceHeight * 0.03F)));
		nameLabel.setHeight((int) (deviceHeight * 0.03F));
		tv_verify_email.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		tv_verify_email.setTextSize(COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(tv_verify_email.getTypeface(), (int) (deviceHeight * 0.03F)));
		tv_verify_email.setHeight((int) (deviceHeight * 0.03F));
		tv_verify_email.setTextColor(
				Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderTextColor()));
		emailLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		emailLabel.setTextSize(COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(emailLabel.getTypeface(), (int) (deviceHeight * 0.03F)));
		emailLabel.setHeight((int) (deviceHeight * 0.03F));
		contactLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		contactLabel.setTextSize(COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(contactLabel.getTypeface(), (int) (deviceHeight * 0.03F)));
		contactLabel.setHeight((int) (deviceHeight * 0.03F));
		profileSubmitButton.setTypeface(TypefaceUtil.getTypeFace());
		profileSubmitButton.setTextSize(COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(profileSubmitButton.getTypeface(), (int) (deviceHeight * 0.04F)));
		profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
		profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
		profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

		// Sets the link's visibility from the stored flag before any server call.
		enableVerifyView(tv_verify_email, sp);

		tv_verify_email.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent emailVerifyIntent = new Intent(getApplicationContext(), EmailVerificationActivity.class);
				emailVerifyIntent.putExtra("Email", sp.getStringValue("email"));
				emailVerifyIntent.putExtra("AppUserId", sp.getStringValue("app_user_id"));
				emailVerifyIntent.putExtra("AppUserStatus", sp.getStringValue("app_user_status"));
				// Started for a result so that onActivityResult can mark the user as verified on
				// return.
				startActivityForResult(emailVerifyIntent, VERIFY_REQUEST);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// Loads the profile last. The reply arrives in onSuccess as a UserProfileModel.
		getUserDetail();
	}

	/**
	 * Visibility changes only when a non-empty "user_verify" value is stored: "1" hides the link,
	 * and any other value shows it. When the value is empty or missing, the layout's visibility
	 * stays as it is.
	 */
	private void enableVerifyView(TextView verifyView, SavedPreferences sp)
	{
		if (!TextUtils.isEmpty(sp.getStringValue("user_verify")) &&
				sp.getStringValue("user_verify") != null)
		{
			if (sp.getStringValue("user_verify").equalsIgnoreCase("1"))
			{
				verifyView.setVisibility(View.GONE);
			}
			else
			{
				verifyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private View.OnClickListener edit_profile_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The form's mode is read from the button label itself. Comparing against the
			// edit-label resource means that any change to that label elsewhere changes which
			// branch runs.
			if (profileSubmitButton.getText().toString().trim().equalsIgnoreCase(
					getString(R.string.edit_profile_button_text)))
			{
				// Only name and contact become editable. Email stays disabled and keeps the
				// disabled background.
				profileNameEditText.setEnabled(true);
				profileContactEditText.setEnabled(true);
				profileSubmitButton.setText(getString(R.string.profile_save_button));
				// Entering edit mode reloads the last values fetched from or saved to the server,
				// discarding any text left in the fields.
				profileNameEditText.setText(name);
				profileEmailEditText.setText(email);
				profileContactEditText.setText(contactNumber);
				profileNameEditText.setBackgroundResource(R.drawable.dialog_input_enable);
				profileContactEditText.setBackgroundResource(R.drawable.dialog_input_enable);
				profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
				// Padding is set again after the background change, because setting a background
				// can replace a view's padding with the drawable's own. For example, a deviceWidth
				// of 1080 gives 21 px on each side.
				profileNameEditText.setPadding((int) (deviceWidth * 0.02F), 0, (int) (deviceWidth * 0.02F), 0);
				profileEmailEditText.setPadding((int) (deviceWidth * 0.02F), 0, (int) (deviceWidth * 0.02F), 0);
				profileContactEditText.setPadding((int) (deviceWidth * 0.02F), 0, (int) (deviceWidth * 0.02F), 0);
			}
			else
			{
				Utility.hideSoftKeypad(MyProfileActivity.this);
				// The save request is sent only when every field passes. Otherwise the form stays
				// in edit mode with errors shown.
				if (valid_data())
				{
					updateUserDetail();
				}
			}
		}
	};

	/**
	 * Each of the three fields is checked even after one fails, so every empty field gets its
	 * error at once. For example, name "A", email "" and contact "1" mark only the email field and
	 * return false. valid starts from the name check and is cleared by either later failure.
	 */
	private boolean valid_data()
	{
		boolean valid = false;

		if (TextUtils.isEmpty(profileNameEditText.getText().toString().trim()))
		{
			profileNameEditText.setError(getString(R.string.profile_name_error));
		}
		else
		{
			valid = true;
		}

		if (TextUtils.isEmpty(profileEmailEditText.getText().toString().trim()))
		{
			profileEmailEditText.setError(getString(R.string.profile_email_error));
			valid = false;
		}

		if (TextUtils.isEmpty(profileContactEditText.getText().toString().trim()))
		{
			profileContactEditText.setError(getString(R.string.profile_contact_no_error));
			valid = false;
		}

		return valid;
	}

	private void getUserDetail()
	{
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The fetch needs only the user id. The server's profile comes back as a UserProfileModel.
		requestParams.put("app_user_id", ApiParameters.getAppUserId(this));

		ApiClient.SettingManagement.getUserDetail(this, genericProgressDialog, requestParams, this);
	}

	private void updateUserDetail()
	{
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("app_user_id", ApiParameters.getAppUserId(this));
		requestParams.put("name", profileNameEditText.getText().toString().trim());
		requestParams.put("contact_number", profileContactEditText.getText().toString().trim());
		// Email is sent too, although it is never editable, so it carries the value last loaded
		// into the field.
		requestParams.put("email", profileEmailEditText.getText().toString().trim());

		ApiClient.SettingManagement.updateUserDetail(this, genericProgressDialog, requestParams, this);
	}

	@Override
	public void onSuccess(Object data)
	{
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);

		// Replies are told apart by class, because both requests share this callback.
		if (data != null && data instanceof UserProfileModel)
		{
			try
			{
				UserProfileModel userProfileModel = (UserProfileModel) data;

				// Status "1" fills the form. Other statuses show the server's error. A null status
				// or info object throws and falls into the catch, which shows the generic error.
				if (userProfileModel.getStatus().equalsIgnoreCase("1"))
				{
					setUserDetail(userProfileModel);
				}
				else
				{
					String errorString = userProfileModel.getError();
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
		else if (data != null && data instanceof SuccessResponseModel)
		{
			SuccessResponseModel responseModel = (SuccessResponseModel) data;

			if (responseModel.getStatus().equalsIgnoreCase("1"))
			{
				// the saved values are the ones edit mode restores from now on
				name = profileNameEditText.getText().toString().trim();
				// email is not refreshed here because the email field cannot be edited.
				contactNumber = profileContactEditText.getText().toString().trim();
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
						dialog.dismiss();
						// Read-only mode returns only after the non-cancelable message is
						// confirmed.
						showReadOnly();
					}
				});
			}
			else
			{
				// A rejected save leaves the form in edit mode so the user can correct the values
				// and try again.
				String errorString = responseModel.getError();
				Bundle message = new Bundle();
				message.putString("message", errorString);
				message.putBoolean("cancelable", false);
				GenericDialogFragment messageDialog = GenericDialogFragment.newInstance(message);
				messageDialog.show(getFragmentManager(), "");
			}
		}
		else
		{
			// A null reply or one of any other type shows only the generic error, and the form's
			// mode does not change.
			ApiClient.showErrorDialogWithoutFinish(this);
		}
	}

	@Override
	public void onError(RestError error)
	{
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialogWithoutFinish(this);
	}

	/**
	 * Stores the fetched values before showing them. These are the values edit mode restores and
	 * the fields show in read-only mode.
	 */
	private void setUserDetail(UserProfileModel userProfileModel)
	{
		name = userProfileModel.getInfo().getName();
		contactNumber = userProfileModel.getInfo().getContactNumber();
		email = userProfileModel.getInfo().getEmail();

		profileNameEditText.setText(name);
		profileEmailEditText.setText(email);
		profileContactEditText.setText(contactNumber);
	}

	/**
	 * Disables the fields and restores the Edit label, returning the form to read-only mode. The
	 * email background is not reset because email never leaves the disabled style.
	 */
	private void showReadOnly()
	{
		profileNameEditText.setEnabled(false);
		profileEmailEditText.setEnabled(false);
		profileContactEditText.setEnabled(false);
		// Looks up the same layout view again. The existing field already refers to it.
		profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
		profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
		profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
		profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

		profileNameEditText.setPadding((int) (deviceWidth * 0.02F), 0, (int) (deviceWidth * 0.02F), 0);
		profileEmailEditText.setPadding((int) (deviceWidth * 0.02F), 0, (int) (deviceWidth * 0.02F), 0);
		profileContactEditText.setPadding((int) (deviceWidth * 0.02F), 0, (int) (deviceWidth * 0.02F), 0);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled. Progress is shown and then hidden within this same
		// call.
		if (resultCode == RESULT_OK)
		{
			if (genericProgressDialog != null)
			{
				genericProgressDialog.setProgressVisibility(View.VISIBLE);
			}

			// The verification screen must return a data Intent. Then the stored flag is set and
			// enableVerifyView runs again, which hides the link once "user_verify" reads "1".
			if (requestCode == VERIFY_REQUEST && data != null)
			{
				if (sp != null)
				{
					sp.saveStringValue("1", "user_verify");
					enableVerifyView(tv_verify_email, sp);
				}

				Toast.makeText(MyProfileActivity.this, getString(R.string.sucessfullyVerified), Toast.LENGTH_SHORT).show();
			}
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		}
	}

}
