/*
 * Lets the saved user change the password. The change button hides the keypad and runs all three
 * field checks. Only when every check passes does it send the saved app user id with the old and
 * new password to the changePassword call. The button stays disabled from that request until a
 * reply, in onSuccess or onError, hides the progress view and enables it again. The reply's status
 * picks the success or error text for a dialog that back cannot close, and only a successful
 * change makes its OK button finish the screen.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * Change password of the saved user (from Settings): the old password, a new one of at least 8 characters
 * and its repetition go to changePassword; the reply's message is shown, and on success OK closes the screen.
 */
public class ChangePasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Only checked for being non-empty after trimming, and sent trimmed.
     */
    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    /**
     * Compared with the new password after both are trimmed; it is never sent itself.
     */
    private EditText confirmPasswordEditText;
    /**
     * Disabled while a request runs, so a second tap cannot send a second change; both reply
     * callbacks enable it again.
     */
    private Button changeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_change_password, getString(R.string.changePasswordTitle));
        oldPasswordEditText = (EditText) findViewById(R.id.old_password_edit_text);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);
        changeButton = (Button) findViewById(R.id.change_password_button);
        changeButton.setTypeface(TypefaceUtil.getTypeFace());
        changeButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        changeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(ChangePasswordActivity.this);
                // Nothing is sent unless every check passes; a failed check only marks its field.
                if (isValidData()) {
                    changePassword();
                }
            }
        });
    }

    /**
     * Runs every check instead of stopping at the first, so all faulty fields get their error at
     * once. Example: an empty old password, a new password of 'abc' and a confirmation of 'abcd'
     * set all three errors and return false.
     */
    private boolean isValidData() {
        boolean valid = true;
        String newPassword = newPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(oldPasswordEditText.getText().toString().trim())) {
            oldPasswordEditText.setError(getString(R.string.passwordRequired));
            valid = false;
        }
        // The length counts the trimmed text, so a new password of seven characters padded with
        // spaces still fails.
        if (newPassword.length() < 8) {
            newPasswordEditText.setError(getString(R.string.minLength));
            valid = false;
        }
        // Exact, case-sensitive comparison of both trimmed texts.
        if (!newPassword.equals(confirmPasswordEditText.getText().toString().trim())) {
            confirmPasswordEditText.setError(getString(R.string.passwordNotMatch));
            valid = false;
        }
        return valid;
    }

    private void changePassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        params.put("old_password", oldPasswordEditText.getText().toString().trim());
        params.put("new_password", newPasswordEditText.getText().toString().trim());
        // Only with a connection is the button disabled and the request sent; otherwise the screen
        // stays as it was.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            changeButton.setEnabled(false);
            ApiClient.SettingManagement.changePassword(this, genericProgressDialog, params, this);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The progress view is hidden and the button enabled before the outcome is read, so a
        // retry is possible after any failure.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        changeButton.setEnabled(true);
        // Any other reply type counts as a failure.
        if (!(data instanceof SuccessResponseModel)) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }
        SuccessResponseModel model = (SuccessResponseModel) data;
        // Status '1' in any case means changed; any other value, null included, takes the error
        // text.
        boolean changed = "1".equalsIgnoreCase(model.getStatus());
        Bundle message = new Bundle();
        message.putString("message", changed ? model.getSuccess() : model.getError());
        // Not cancelable, so the user has to press OK, which after a successful change is what
        // finishes the screen.
        message.putBoolean("cancelable", false);
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(message);
        dialog.show(getFragmentManager(), "");
        // On failure no listener is attached, and the screen stays open for another attempt.
        if (changed) {
            dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * A failed call shows the generic error dialog and leaves the fields as typed.
     */
    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        changeButton.setEnabled(true);
        ApiClient.showErrorDialogWithoutFinish(this);
    }
}
