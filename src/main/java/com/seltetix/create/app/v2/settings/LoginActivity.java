/*
 * Logs a user in by e-mail and password and decides where the app goes next. The login button
 * validates both fields, sends the login call with device details and stays disabled until
 * onSuccess or onError. A successful, allowed reply saves the user through saveUser, then loggedIn
 * either opens the home or returns RESULT_OK, and finishes. The registration and forgot-password
 * screens share one request code, so onActivityResult handles a new registration from either.
 * onRestart completes the login whenever a user id is found saved.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * Log-in screen. Started with "IS_FROM_HOME_TAG" true for a private home (a login opens the home),
 * otherwise for a module, the e-store or the food cart ("from_estore", "from_Food_Order"): a login
 * then returns RESULT_OK to the starter. The user is saved in the preferences app_user_id, email,
 * app_user_status and user_verify. Links: forgot password, register (whose result logs the new user in).
 */
public class LoginActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * One request code for both the register and forgot-password screens; onActivityResult ignores
     * every other code.
     */
    private static final int REGISTER_REQUEST = 40;

    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButton;
    /**
     * Set once from the intent; it decides both where loggedIn goes and what back does.
     */
    private boolean isFromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_login, getString(R.string.loginTitle));
        isFromHome = getIntent().getBooleanExtra("IS_FROM_HOME_TAG", false);

        emailEditText = (EditText) findViewById(R.id.login_email_edit_text);
        passwordEditText = (EditText) findViewById(R.id.login_password_edit_text);
        loginButton = (Button) findViewById(R.id.login_button);
        TextView forgotTextView = (TextView) findViewById(R.id.tv_forgot_password);
        TextView registerTextView = (TextView) findViewById(R.id.tv_register);

        emailEditText.setTypeface(TypefaceUtil.getTypeFace());
        passwordEditText.setTypeface(TypefaceUtil.getTypeFace());
        loginButton.setTypeface(TypefaceUtil.getTypeFace());
        loginButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        loginButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(LoginActivity.this);
                if (isValidData()) {
                    login();
                }
            }
        });
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any "title" but "change" gives the forgot-password screen. Started for a result so
                // that a registration begun from there comes back here (it forwards the result).
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                intent.putExtra("title", "forgot");
                startActivityForResult(intent, REGISTER_REQUEST);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, UserRegistrationActivity.class), REGISTER_REQUEST);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Both checks always run, so both fields can show their error in one pass; the password is
     * only checked for being non-empty, not for length.
     */
    private boolean isValidData() {
        boolean valid = true;
        if (!Common.isValidEmailAddress(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.validEmailRequired));
            valid = false;
        }
        if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            passwordEditText.setError(getString(R.string.passwordRequired));
            valid = false;
        }
        return valid;
    }

    /** The same parameters as the login that follows a registration. */
    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("email", emailEditText.getText().toString().trim());
        params.put("password", passwordEditText.getText().toString().trim());
        params.put("device_id", Utility.getDeviceId(this));
        params.put("device_type", "Android");
        params.put("registration_id", Utility.GCMIntentRegister());
        // device_token is always sent empty and device_type is always "Android".
        params.put("device_token", "");
        params.put("ip", Utility.getIPAddress(true));
        // Without a connection nothing is sent and the button stays enabled.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            loginButton.setEnabled(false);
            ApiClient.SettingManagement.login(this, genericProgressDialog, params, this);
        }
    }

    @Override
    public void onSuccess(Object responseObject) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        loginButton.setEnabled(true);
        // A reply that is not a LoginRegisterModel counts as a failure.
        if (!(responseObject instanceof LoginRegisterModel)) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }
        // Any exception while reading the reply, such as a null status or info, ends in the
        // generic error dialog instead of a crash.
        try {
            LoginRegisterModel model = (LoginRegisterModel) responseObject;
            // Unless the status is '1' in any case, the server's error text is shown and nothing
            // is saved.
            if (!model.getStatus().equalsIgnoreCase("1")) {
                showMessage(model.getError());
                return;
            }
            LoginRegisterModel.Info info = model.getInfo();
            // A user not (yet) approved is not logged in; the reply says why (pending or rejected).
            if ("1".equals(globalSingleton.getAppConfigModel().getApprovalRequired())
                    && !"1".equals(info.getAppUserStatus())) {
                showMessage(joined(model.getMessageTitle(), model.getMessage()));
                return;
            }
            // The saved e-mail is the typed one, not one taken from the reply.
            String email = emailEditText.getText().toString().trim();
            // Saving comes before loggedIn, and loggedIn finishes this screen before the
            // verification screen starts, so verification opens over the home or the starter
            // rather than over the login form.
            saveUser(email, info.getAppUserId(), info.getAppUserStatus(), info.getUserVerify());
            loggedIn();
            // An address still to verify: the verification screen opens on top.
            if ("1".equals(globalSingleton.getAppConfigModel().getEmailVerification())
                    && !"1".equals(info.getUserVerify())) {
                Intent verify = new Intent(this, EmailVerificationActivity.class);
                verify.putExtra("Email", email);
                verify.putExtra("AppUserId", info.getAppUserId());
                verify.putExtra("AppUserStatus", info.getAppUserStatus());
                startActivity(verify);
            }
        } catch (Exception e) {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        loginButton.setEnabled(true);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * The result of a registration: approval_required "0" logs the new user in; "1" logs in an approved
     * user and shows the approval message (register_title, register_message) otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration result with data is handled; a cancelled or other result
        // leaves the login screen as it is.
        if (requestCode != REGISTER_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Approved when the app needs no approval, or when the ApprovedStatus extra, compared as
        // text, equals the APPROVED status. Example: approval_required '1' with ApprovedStatus
        // equal to APPROVED still logs the user in.
        boolean approved = "0".equals(data.getStringExtra("approval_required"))
                || String.valueOf(BaseActivity.ApprovedStatus.APPROVED.status)
                .equals(String.valueOf(data.getExtras().get("ApprovedStatus")));
        if (approved) {
            String status = data.getStringExtra("AppUserStatus");
            // A missing AppUserStatus is saved as '1', and user_verify is saved empty because the
            // result carries no verification state.
            saveUser(data.getStringExtra("Email"), data.getStringExtra("AppUserId"), status == null ? "1" : status, "");
            loggedIn();
        } else {
            // Not approved: nothing is saved and the screen stays, showing the approval message.
            showMessage(joined(data.getStringExtra("register_title"), data.getStringExtra("register_message")));
        }
    }

    /** A user saved while this screen was covered (e-mail verification after a registration) completes the login. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-empty saved user id counts as logged in; onRestart runs each time the screen comes
        // back after being stopped.
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            loggedIn();
        }
    }

    /**
     * The id and e-mail are stored as given; a null status or verify value is stored as an empty
     * string.
     */
    private void saveUser(String email, String appUserId, String appUserStatus, String userVerify) {
        sp.saveStringValue(appUserId, "app_user_id");
        sp.saveStringValue(email, "email");
        sp.saveStringValue(appUserStatus == null ? "" : appUserStatus, "app_user_status");
        sp.saveStringValue(userVerify == null ? "" : userVerify, "user_verify");
    }

    /** From a private home's start the home opens; otherwise the starter gets RESULT_OK. */
    private void loggedIn() {
        if (isFromHome) {
            Intent home = new Intent(this, HomeSelectorActivity.class);
            // With CLEAR_TOP, an existing home in the task is brought up and the activities above
            // it are closed instead of a second home being stacked.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        } else {
            // The result carries an empty intent, so starters only learn that a login happened.
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    /**
     * Joins with a line break and skips an empty part: ('Pending', '') gives 'Pending', ('',
     * 'Wait') gives 'Wait', and ('A', 'B') gives A, a line break, then B.
     */
    private static String joined(String title, String message) {
        if (TextUtils.isEmpty(title)) return message;
        return TextUtils.isEmpty(message) ? title : title + "\n" + message;
    }

    /** From a private home's start, back leaves the app. */
    @Override
    public void onBackPressed() {
        if (isFromHome) {
            // finishAffinity closes this activity and every one below it in the task that shares
            // its affinity.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
