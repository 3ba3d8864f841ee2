/*
 * Android screen that signs up a new user: it checks the form locally, posts the details to the
 * server, shows the server's success message, and then logs in with the same email and password.
 * Once login succeeds, the app config's email verification and approval flags decide between two
 * outcomes: hand a result back to the calling screen, or open email verification. onCreate reads
 * the config into isContactOptional and reads the device id; valid_data and both requests then use
 * these values. Calls run in this order: register click, valid_data, register request, dialog
 * button, getLogin, then this class's onSuccess or onError. disableViews and enableViews wrap both
 * network requests.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.RegisterModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * The activity is its own OnComplete only for the login request made in getLogin; the register
 * request uses an anonymous callback, so the class-level onSuccess and onError only ever see login
 * responses.
 */
public class UserRegistrationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText userNameEditText;
    private EditText contactNumberEditText;
    private EditText emailEditText;
    private EditText userPasswordEditText;
    private EditText userRePasswordEditText;
    private CheckBox privacyCheckBox;

    private Button registerButton;

    private TelephonyManager manager = null;
    /**
     * Read once in onCreate and sent twice: as register_device_id in the registration request and
     * as device_id in the login request.
     */
    private String deviceId;
    /**
     * Starts as true and stays true when the config value is empty or null; valid_data only
     * requires a contact number when this is false.
     */
    private boolean isContactOptional = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource is passed here, and the findViewById lookups below come after this
        // call.
        setActionBar(false, R.layout.activity_user_registration, getString(R.string.registerScreenTitle));

        deviceId = Utility.getDeviceId(this);

        userNameEditText = (EditText) findViewById(R.id.user_name_edit_text);
        contactNumberEditText = (EditText) findViewById(R.id.contact_number_edit_text);
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        userPasswordEditText = (EditText) findViewById(R.id.user_password_edit_text);
        userRePasswordEditText = (EditText) findViewById(R.id.user_repassword_edit_text);
        TextView tvLogin = (TextView) findViewById(R.id.tvLogin);
        registerButton = (Button) findViewById(R.id.register_button);

        privacyCheckBox = (CheckBox) findViewById(R.id.checkPrivacy);
        TextView tvPrivacy = (TextView) findViewById(R.id.tvCheckBox);

        registerButton.setOnClickListener(register_listener);

        registerButton.setTypeface(TypefaceUtil.getTypeFace());
        // The size target is 2.6% of the screen height, truncated to int; for example, a
        // deviceHeight of 1920 gives 1920 * 0.026 = 49.9, passed as 49.
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(registerButton.getTypeface(), (int) (deviceHeight * 0.025999999f)));

        // Color.parseColor throws IllegalArgumentException if the config string is not a colour it
        // can parse, so both config colours must be valid colour strings.
        registerButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        registerButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // Every field gets the same four values; for deviceHeight 1920 they are 0, 38, 38 and 9
        // (from 38.4, 38.4 and 9.6 truncated).
        ViewUtility.setEditTextDimension(userNameEditText, 0, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.005f));
        ViewUtility.setEditTextDimension(contactNumberEditText, 0, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.005f));
        ViewUtility.setEditTextDimension(emailEditText, 0, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.005f));
        ViewUtility.setEditTextDimension(userPasswordEditText, 0, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.005f));
        ViewUtility.setEditTextDimension(userRePasswordEditText, 0, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.005f));

        // For deviceWidth 1080 the two middle values here are 81; the call at the end of onCreate
        // repeats this with 10 in their place.
        ViewUtility.setButtonDimension(registerButton, (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f),
                0, (int) (deviceHeight * 0.08f));

        String signupStr = getString(R.string.already_account);
        Spannable spannable = new SpannableString(signupStr);
        // Only the characters from index 24 to the end are coloured black; the string resource
        // must be at least 24 characters long, or setSpan throws IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 24, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.setText(spannable);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent;
                loginIntent = new Intent(UserRegistrationActivity.this.getApplicationContext(), LoginActivity.class);
                startActivity(loginIntent);
                // finish() closes the registration screen, so pressing back from the login screen
                // does not return here.
                finish();
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy(getString(R.string.privacyPolicyTitle));
            }
        });

        // Only a present value changes the default: "1" keeps the contact number optional with the
        // plain hint, while any other value, for example "0", makes it required and shows the
        // asterisk hint.
        if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getContactNumberOptional()) &&
                globalSingleton.getAppConfigModel().getContactNumberOptional() != null) {
            if (globalSingleton.getAppConfigModel().getContactNumberOptional().equals("1")) {
                isContactOptional = true;
                contactNumberEditText.setHint(getString(R.string.contact_number));
            } else {
                isContactOptional = false;
                contactNumberEditText.setHint(getString(R.string.contact_astric));
            }
        }

        userNameEditText.setTypeface(TypefaceUtil.getTypeFace());
        emailEditText.setTypeface(TypefaceUtil.getTypeFace());
        userPasswordEditText.setTypeface(TypefaceUtil.getTypeFace());
        contactNumberEditText.setTypeface(TypefaceUtil.getTypeFace());

        // This runs after the earlier setButtonDimension call with the same first, fourth and
        // fifth values but 1% of the width instead of 7.5%; for deviceWidth 1080 that is 10
        // instead of 81.
        ViewUtility.setButtonDimension(registerButton, (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f),
                0, (int) (deviceHeight * 0.08f));

    }

    View.OnClickListener register_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keypad is hidden before validation, so field error messages and the privacy
            // toast are not covered by it.
            Utility.hideSoftKeypad(UserRegistrationActivity.this);
            // If validation fails, nothing is sent and the form stays editable; the errors are
            // already attached to the fields.
            if (valid_data()) {
                // The device fields here carry a register_ prefix, while getLogin sends the same
                // kinds of values under unprefixed keys such as device_id.
                HashMap<String, String> params = new HashMap<>();

                params.put("application_id", ApiParameters
                        .getAppId(UserRegistrationActivity.this));

                params.put("name", userNameEditText.getText()
                        .toString().trim());

                params.put("contact_number", contactNumberEditText.getText()
                        .toString().trim());

                params.put("email", emailEditText.getText()
                        .toString().trim());

                params.put("password", userPasswordEditText
                        .getText()
                        .toString().trim());

                params.put("register_device_id", deviceId);

                params.put("register_device_type", "Android");

                params.put("register_registration_id", Utility.GCMIntentRegister());

                params.put("register_ip", Utility.getIPAddress(true));

                // With no connection, nothing further happens and the views are never disabled, so
                // the user can edit and press the button again.
                if (ApiClient.checkInternetConnection(UserRegistrationActivity.this,
                        null, false)) {
                    // The form stays disabled through registration and the automatic login that
                    // follows. A refused or failed registration and onSuccess and onError of the
                    // login callback below call enableViews().
                    disableViews();

                    ApiClient.SettingManagement.register(UserRegistrationActivity.this,
                            genericProgressDialog, params, new ApiInterface.OnComplete() {
                                @Override
                                public void onSuccess(Object responseObject) {
                                    // The progress indicator is hidden while the success dialog is
                                    // up; it is shown again from the dialog's positive button just
                                    // before the login request.
                                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                    if (responseObject instanceof RegisterModel) {
                                        // A null status, or any other exception thrown below, is
                                        // handled like a network failure: the progress is hidden,
                                        // the form is re-enabled and the generic error dialog is
                                        // shown.
                                        try {
                                            RegisterModel objResponseModel = (RegisterModel) responseObject;

                                            // A status other than "1" shows the server's error and
                                            // gives the form back.
                                            if (objResponseModel.getStatus().equalsIgnoreCase("1")) {
                                                String successMessage = objResponseModel.getSuccess();
                                                // The analytics event records the trimmed name and
                                                // email, the app name and the current date together
                                                // with the server's success text.
                                                MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(),
                                                        getString(R.string.app_name),
                                                        emailEditText.getText().toString().trim(),
                                                        MixPanelAnalytics.getCurrentDate(),
                                                        true, successMessage);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("message", successMessage);
                                                // The dialog is built with cancelable set to false,
                                                // and its positive button is the only place getLogin
                                                // is called from, so login only starts after the
                                                // user confirms the message.
                                                bundle.putBoolean("cancelable", false);
                                                GenericDialogFragment aGenericDialogFragment = GenericDialogFragment.newInstance(bundle);
                                                aGenericDialogFragment.show(getFragmentManager(), "");
                                                aGenericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                                    @Override
                                                    public void onPositiveClick(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        genericProgressDialog.show();
                                                        // getLogin reads the email and password from the
                                                        // fields, which still hold the registration values
                                                        // because they have been disabled since the click.
                                                        getLogin();
                                                    }
                                                });

                                            } else {
                                                enableViews();
                                                showMessage(objResponseModel.getError());
                                            }

                                        } catch (Exception aException) {
                                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                            enableViews();
                                            ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                        }

                                    }
                                }

                                @Override
                                public void onError(RestError restError) {
                                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                    enableViews();
                                    ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                }
                            });
                }
            }

        }
    };

    /**
     * No check returns early, so every failing field gets its own error in one pass. When two
     * checks fail on the same field, the later setError replaces the earlier message. For example,
     * an empty password shows minLength rather than passwordRequired, because length 0 is also
     * under 8. Returns true only if none of the checks below failed.
     */
    public boolean valid_data() {
        boolean isValid = true;
        if (TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
            userNameEditText.setError(getString(R.string.usernameRequired));
            isValid = false;
        }

        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.emailRequired));
            isValid = false;
        }


        // Empty text goes through this check too; if it is rejected here, validEmailRequired
        // replaces the emailRequired message set above.
        if (!Common.isValidEmailAddress(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.validEmailRequired));
            isValid = false;
        }


        if (!isContactOptional) {
            if (TextUtils.isEmpty(contactNumberEditText.getText().toString().trim())) {
                contactNumberEditText.setError(getString(R.string.phoneNumRequired));
                isValid = false;
            }
        }


        if (TextUtils.isEmpty(userPasswordEditText.getText().toString().trim())) {
            userPasswordEditText.setError(getString(R.string.passwordRequired));
            isValid = false;
        }
        // The length is counted after trimming, so "abc1234 " with a trailing space counts as 7
        // characters and fails.
        if (userPasswordEditText.getText().toString().trim().length() < 8) {
            userPasswordEditText.setError(getString(R.string.minLength));
            isValid = false;
        }

        // Both values are trimmed before comparing, so "secret123 " and "secret123" match, and the
        // trimmed value is what the registration request sends.
        if (!userPasswordEditText.getText().toString().trim().equals(userRePasswordEditText.getText().toString().trim())) {
            userRePasswordEditText.setError(getString(R.string.passwordNotMatch));
            isValid = false;
        }

        // An unchecked box gives only a toast, not a field error, and still blocks submission.
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(this, getString(R.string.check_privacy), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Logs in with the credentials just registered, sending the same application id, device id,
     * push registration value and IP address as the registration request, plus an empty
     * device_token.
     */
    private void getLogin() {
        HashMap<String, String> params = new HashMap<>();

        params.put("application_id", ApiParameters
                .getAppId(this));

        params.put("email", emailEditText.getText()
                .toString().trim());
        params.put("password", userPasswordEditText
                .getText()
                .toString().trim());

        //Store deviceId, type and GCM token for identifying user and sending notifications
        params.put("device_id", deviceId);

        params.put("device_type",
                "Android");

        params.put("registration_id",
                Utility.GCMIntentRegister());

        params.put("device_token", "");

        params.put("ip", Utility.getIPAddress(true));

        // Without a connection, no login is attempted; the form stays as the registration flow
        // left it.
        if (ApiClient
                .checkInternetConnection(this,
                        null, false)) {
            disableViews();

            ApiClient.SettingManagement.login(UserRegistrationActivity.this,
                    genericProgressDialog, params, UserRegistrationActivity.this);
        }
    }


    /**
     * Handles only the login response. The progress indicator is hidden and the form re-enabled
     * first, so every branch below starts with an editable form. A status of "1" picks one of four
     * branches from the config's email verification and approval flags, each compared with "0" or
     * "1". If no pair matches, the screen stays open with no result set.
     */
    @Override
    public void onSuccess(Object responseObject) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (responseObject != null) {
            if (responseObject instanceof LoginRegisterModel) {
                try {
                    LoginRegisterModel objResponseModel = (LoginRegisterModel) responseObject;

                    if (objResponseModel.getStatus().equalsIgnoreCase("1")) {
                        String strLoginSuccess = objResponseModel.getSuccess();
                        // Neither verification nor approval is needed: the caller receives
                        // RESULT_OK with the email, the user id and approval_required "0", and
                        // this screen closes.
                        if (globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0") && globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0")) {
                            Intent intentLogin = new Intent();
                            intentLogin.putExtra("Email", emailEditText.getText().toString());
                            intentLogin.putExtra("AppUserId", objResponseModel.getInfo().getAppUserId());
                            intentLogin.putExtra("approval_required", "0");
                            setResult(RESULT_OK, intentLogin);
                            finish();
                        } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0")) {
                            Intent intentVerify = new Intent(this, EmailVerificationActivity.class);
                            intentVerify.putExtra("Email", emailEditText.getText().toString());
                            intentVerify.putExtra("AppUserId", objResponseModel.getInfo().getAppUserId());
                            intentVerify.putExtra("AppUserStatus", objResponseModel.getInfo().getAppUserStatus());
                            intentVerify.putExtra("fromRegistration", "1");
                            startActivity(intentVerify);
                            setVerificationStatus(emailEditText.getText().toString(), objResponseModel.getInfo().getAppUserId(), objResponseModel.getInfo().getAppUserStatus(), BaseActivity.EmailVerificationRequired.PENDING.status, BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED.status, objResponseModel.getMessageTitle(), objResponseModel.getMessage());

                            // When this activity is the root of its task, finish() ends it;
                            // otherwise it leaves through the superclass's back handling.
                            if (isTaskRoot())
                                finish();
                            else
                                super.onBackPressed();

                        } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                            Intent intentLogin = new Intent();
                            intentLogin.putExtra("Email", emailEditText.getText().toString());
                            intentLogin.putExtra("AppUserId", objResponseModel.getInfo().getAppUserId());
                            intentLogin.putExtra("AppUserStatus", objResponseModel.getInfo().getAppUserStatus());
                            intentLogin.putExtra("register_title", objResponseModel.getMessageTitle());
                            intentLogin.putExtra("register_message", objResponseModel.getMessage());
                            intentLogin.putExtra("email_verification", BaseActivity.EmailVerificationRequired.NO_VERIFICATION_REQUIRED);
                            intentLogin.putExtra("approval_required", "1");

                            // The mapping is "0" to REJECTED, "2" to PENDING and "1" to APPROVED;
                            // any other value adds no ApprovedStatus extra at all.
                            if (objResponseModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                intentLogin.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.REJECTED.status);
                            } else if (objResponseModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                intentLogin.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.PENDING.status);
                            } else if (objResponseModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                intentLogin.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.APPROVED.status);
                            }

                            setResult(RESULT_OK, intentLogin);
                            finish();
                        } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                            // Both verification and approval are needed. The status starts as
                            // NO_APPROVAL_REQUIRED and keeps that value unless AppUserStatus is
                            // "0", "1" or "2".
                            BaseActivity.ApprovedStatus status = BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED;
                            Intent intentVerify = new Intent(this, EmailVerificationActivity.class);
                            intentVerify.putExtra("Email", emailEditText.getText().toString());
                            intentVerify.putExtra("AppUserId", objResponseModel.getInfo().getAppUserId());
                            intentVerify.putExtra("AppUserStatus", objResponseModel.getInfo().getAppUserStatus());
                            intentVerify.putExtra("register_title", objResponseModel.getMessageTitle());
                            intentVerify.putExtra("register_message", objResponseModel.getMessage());
                            intentVerify.putExtra("fromRegistration", "1");

                            if (objResponseModel.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                                status = BaseActivity.ApprovedStatus.REJECTED;
                            } else if (objResponseModel.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                                status = BaseActivity.ApprovedStatus.PENDING;
                            } else if (objResponseModel.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                                status = BaseActivity.ApprovedStatus.APPROVED;
                            }

                            // The stored status is written before the verification screen starts,
                            // using the mapped approval status; for example, AppUserStatus "2"
                            // stores PENDING.
                            setVerificationStatus(emailEditText.getText().toString(), objResponseModel.getInfo().getAppUserId(), objResponseModel.getInfo().getAppUserStatus(), BaseActivity.EmailVerificationRequired.PENDING.status, status.status, objResponseModel.getMessageTitle(), objResponseModel.getMessage());
                            startActivity(intentVerify);
                            // Only an approved user leaves through the task-root check; a pending,
                            // rejected or unmapped status always calls finish() directly.
                            if (status == BaseActivity.ApprovedStatus.APPROVED) {
                                if (isTaskRoot())
                                    finish();
                                else
                                    super.onBackPressed();
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // A login status other than "1" leaves the user on this screen with the
                        // form enabled. The analytics event is sent with the server's error text,
                        // and the message is shown in a dialog built with cancelable set to false.
                        String failureMessage = objResponseModel.getError();
                        MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(),
                                getString(R.string.app_name),
                                emailEditText.getText().toString().trim(),
                                MixPanelAnalytics.getCurrentDate(),
                                true, failureMessage);
                        Bundle bundle = new Bundle();
                        bundle.putString("message", failureMessage);
                        bundle.putBoolean("cancelable", false);
                        GenericDialogFragment aGenericDialogFragment = GenericDialogFragment.newInstance(bundle);
                        aGenericDialogFragment.show(getFragmentManager(), "");
                    }

                } catch (Exception aException) {
                    // Any exception in the branches above, for example a null status or a null
                    // info object, ends here; by then the form has already been re-enabled.
                    ApiClient.showErrorDialogWithoutFinish(this);
                }
            } else {
                // A response of any other type is treated as a failure, the same as a null
                // response below.
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        // The order differs from the success path, but the result is the same: the form is
        // editable, the progress is hidden and the generic error dialog is shown.
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }


    /**
     * Covers the register button and four text fields; the repeat password field and the privacy
     * checkbox are left unchanged. Clickable, focusable in touch mode and focusable are all
     * cleared, so the fields can neither be tapped nor take focus.
     */
    private void disableViews() {
        registerButton.setEnabled(false);
        contactNumberEditText.setClickable(false);
        userNameEditText.setClickable(false);
        emailEditText.setClickable(false);
        userPasswordEditText.setClickable(false);

        contactNumberEditText.setFocusableInTouchMode(false);
        userNameEditText.setFocusableInTouchMode(false);
        emailEditText.setFocusableInTouchMode(false);
        userPasswordEditText.setFocusableInTouchMode(false);

        contactNumberEditText.setFocusable(false);
        userNameEditText.setFocusable(false);
        emailEditText.setFocusable(false);
        userPasswordEditText.setFocusable(false);
    }

    /**
     * Restores exactly the views and properties disableViews clears, so the two calls must stay
     * paired and list the same views.
     */
    private void enableViews() {
        registerButton.setEnabled(true);
        contactNumberEditText.setClickable(true);
        userNameEditText.setClickable(true);
        emailEditText.setClickable(true);
        userPasswordEditText.setClickable(true);

        contactNumberEditText.setFocusableInTouchMode(true);
        userNameEditText.setFocusableInTouchMode(true);
        emailEditText.setFocusableInTouchMode(true);
        userPasswordEditText.setFocusableInTouchMode(true);

        contactNumberEditText.setFocusable(true);
        userNameEditText.setFocusable(true);
        emailEditText.setFocusable(true);
        userPasswordEditText.setFocusable(true);
    }
}
