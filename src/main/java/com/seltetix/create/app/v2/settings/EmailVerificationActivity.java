/*
 * Checks the code mailed to the user. The verify button sends the trimmed code with the app user
 * id from the intent, and the resend link asks for a new code. Both replies go to a Reply whose
 * flag tells which call it answers. A failed status shows the error text and a successful resend
 * shows the success text. A successful verify runs verified, which marks the user verified in the
 * preferences, clears the pending verification keys and sets RESULT_OK; how the screen then closes
 * depends on the registration extra and the approval setting.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * E-mail verification: the code sent to "Email" is typed in and checked with verifyEmail (resend with
 * resendVerificationCode). On success user_verify becomes "1" and RESULT_OK (with data) goes back. After a
 * registration ("fromRegistration" "1") the new user is then saved (logged in), unless the app requires
 * approval and the user ("AppUserStatus") is not approved: then the approval message ("register_title",
 * "register_message") is shown instead.
 */
public class EmailVerificationActivity extends ModuleBaseActivity {

    /**
     * Holds the code the user types; read and trimmed on each verify tap.
     */
    private EditText codeEditText;
    /**
     * Read once from the starting intent; each is null if the starter left that extra out.
     */
    private String email, appUserId, appUserStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_email_verification, getString(R.string.verifyEmailTitle));
        email = getIntent().getStringExtra("Email");
        appUserId = getIntent().getStringExtra("AppUserId");
        appUserStatus = getIntent().getStringExtra("AppUserStatus");

        TextView messageTextView = (TextView) findViewById(R.id.tv_verification_message);
        codeEditText = (EditText) findViewById(R.id.verification_code_edit_text);
        Button verifyButton = (Button) findViewById(R.id.verify_button);
        TextView resendTextView = (TextView) findViewById(R.id.tv_resend_code);

        messageTextView.setTypeface(TypefaceUtil.getTypeFace());
        // The e-mail from the intent is formatted into the sent-code message.
        messageTextView.setText(getString(R.string.verificationCodeSent, email));
        verifyButton.setTypeface(TypefaceUtil.getTypeFace());
        verifyButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        verifyButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(EmailVerificationActivity.this);
                String code = codeEditText.getText().toString().trim();
                // An empty code after trimming only marks the field; no request is made.
                if (TextUtils.isEmpty(code)) {
                    codeEditText.setError(getString(R.string.verificationCodeRequired));
                } else {
                    verify(code);
                }
            }
        });
        // The resend request sends only the app user id and skips the connection check that verify
        // makes.
        resendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("app_user_id", appUserId);
                ApiClient.SettingManagement.resendVerificationCode(EmailVerificationActivity.this,
                        genericProgressDialog, params, new Reply(false));
            }
        });
    }

    private void verify(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_user_id", appUserId);
        params.put("verification_code", code);
        // Without a connection the verify request is not sent.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.SettingManagement.verifyEmail(this, genericProgressDialog, params, new Reply(true));
        }
    }

    /**
     * The verified flag and the result are set before any branch, so even when the approval
     * message is shown the starter later gets RESULT_OK.
     */
    private void verified() {
        sp.saveStringValue("1", "user_verify");
        // The pending state kept by setVerificationStatus is over.
        for (String key : new String[]{"verification_email", "verification_app_user_id", "verification_app_user_status",
                "email_verification_status", "approved_status", "verification_message_title", "verification_message"}) {
            sp.removeValue(key);
        }
        setResult(RESULT_OK, new Intent());
        // Only after a registration is the user saved; from anywhere else the screen just finishes
        // with the result.
        if ("1".equals(getIntent().getStringExtra("fromRegistration"))) {
            // Approval required and a status other than '1' (null counts as not approved): the
            // user is not saved, and the screen closes only when OK on the message is pressed.
            if ("1".equals(globalSingleton.getAppConfigModel().getApprovalRequired()) && !"1".equals(appUserStatus)) {
                String title = getIntent().getStringExtra("register_title");
                String message = getIntent().getStringExtra("register_message");
                // Title and message are joined by a line break, or the message stands alone when
                // there is no title.
                showMessage(TextUtils.isEmpty(title) ? message : title + "\n" + message, true);
                return;
            }
            sp.saveStringValue(appUserId, "app_user_id");
            sp.saveStringValue(email, "email");
            // A null status is stored as an empty string.
            sp.saveStringValue(appUserStatus == null ? "" : appUserStatus, "app_user_status");
        }
        finish();
    }

    /**
     * Overloads the base showMessage, which returns the dialog; with finishOnOk, OK also finishes
     * the screen.
     */
    private void showMessage(String message, final boolean finishOnOk) {
        GenericDialogFragment dialog = showMessage(message);
        if (finishOnOk) {
            dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
        }
    }

    /** Answer of verifyEmail (isVerify) or resendVerificationCode. */
    private class Reply implements ApiInterface.OnComplete {
        /**
         * True for verifyEmail and false for resendVerificationCode; it decides what a successful
         * status does.
         */
        private final boolean isVerify;

        Reply(boolean isVerify) {
            this.isVerify = isVerify;
        }

        @Override
        public void onSuccess(Object data) {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            if (!(data instanceof SuccessResponseModel)) {
                ApiClient.showErrorDialogWithoutFinish(EmailVerificationActivity.this);
                return;
            }
            SuccessResponseModel model = (SuccessResponseModel) data;
            // Any status other than '1' in any case shows the error text, whichever call answered,
            // and keeps the screen open.
            if (!"1".equalsIgnoreCase(model.getStatus())) {
                showMessage(model.getError(), false);
            } else if (isVerify) {
                verified();
            } else {
                showMessage(model.getSuccess(), false);
            }
        }

        @Override
        public void onError(RestError restError) {
            // A failed call shows the generic error dialog; the screen stays open for another try.
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(EmailVerificationActivity.this);
        }
    }
}
