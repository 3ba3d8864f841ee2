/*
 * Tests the account screens reached from the settings tile: log-in and log-out, registration,
 * forgot password, change password, and profile editing with e-mail verification. openSettings
 * launches home and opens the "setting" tile, and openLogin goes on through the login row. logIn
 * and register fill a form and press its button. The tests follow the intents each screen starts,
 * build the target activities with AppTestSupport, and check both saved preferences and the
 * backend's user records. The helpers are package-private so AccountBranchesTest can reuse them;
 * they never reset anything themselves, so callers reset and adjust data first.
 */
package com.seltetix.create.app.v2.settings;

import static com.seltetix.create.app.v2.settings.AccountSteps.confirmDialog;
import static com.seltetix.create.app.v2.settings.AccountSteps.dialogAfter;
import static com.seltetix.create.app.v2.settings.AccountSteps.pref;
import static com.seltetix.create.app.v2.settings.AccountSteps.user;
import static com.seltetix.create.app.v2.settings.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Log in / out, register, forgot password, change password, my profile with e-mail verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The "setting" tile of the home screen (data already reset and changed as needed). */
    static SettingsActivity openSettings() {
        HomeBaseActivity home = AppTestSupport.launchHome();
        home.openModule(AppTestSupport.tile("setting"), false);
        return (SettingsActivity) AppTestSupport.startedActivity(home);
    }

    /** Settings' login row, logged out. */
    static LoginActivity openLogin() {
        SettingsActivity settings = openSettings();
        // The row opens the login screen only while no user is saved; when logged in, the same row
        // logs out.
        settings.findViewById(R.id.login_text_view).performClick();
        return (LoginActivity) AppTestSupport.startedActivity(settings);
    }

    /**
     * Only fills and presses; the reply arrives later, so callers wait for finishing or catch the
     * message with dialogAfter.
     */
    static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Fills and sends the registration form; returns the register reply's message. */
    static String register(UserRegistrationActivity registration, String name, String email) {
        ((EditText) registration.findViewById(R.id.user_name_edit_text)).setText(name);
        ((EditText) registration.findViewById(R.id.contact_number_edit_text)).setText("5550199");
        ((EditText) registration.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) registration.findViewById(R.id.user_password_edit_text)).setText("secret-pass");
        ((EditText) registration.findViewById(R.id.user_repassword_edit_text)).setText("secret-pass");
        ((CheckBox) registration.findViewById(R.id.checkPrivacy)).setChecked(true);
        // The contact number, matching passwords and privacy box are fixed, so only the name and
        // address decide the server's reply.
        return dialogAfter(() -> registration.findViewById(R.id.register_button).performClick());
    }

    @Test
    public void loginSavesTheUserAndLogoutForgetsIt() {
        AppTestSupport.reset();
        SettingsActivity settings = openSettings();
        TextView row = settings.findViewById(R.id.login_text_view);
        // Logged out, the row shows the login title.
        assertEquals(settings.getString(R.string.loginTitle), row.getText().toString());
        row.performClick();
        Intent toLogin = shadowOf(settings).getNextStartedActivity();
        // The login intent carries from_estore true.
        assertTrue(toLogin.getBooleanExtra("from_estore", false));
        LoginActivity login = (LoginActivity) AppTestSupport.build(toLogin);

        logIn(login, "anna@example.com", "password123");
        // A good log-in finishes with RESULT_OK after saving Anna's id "1" and her address.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1", pref("app_user_id"));
        assertEquals("anna@example.com", pref("email"));

        // A new settings screen reads the saved user, so the row turns into log-out and the
        // profile row appears.
        SettingsActivity loggedIn = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView logout = loggedIn.findViewById(R.id.login_text_view);
        assertEquals(loggedIn.getString(R.string.logout), logout.getText().toString());
        assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.profile_text_view).getVisibility());
        // Logging out clears the user id and starts the settings screen again.
        logout.performClick();
        assertEquals("", pref("app_user_id"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredUserIsLoggedInAndStored() {
        AppTestSupport.reset();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        UserRegistrationActivity registration = (UserRegistrationActivity) AppTestSupport.build(toRegister.intent);

        // A plain registration, with no approval or verification, replies with a thank-you that
        // uses the given name.
        assertEquals("Thank you for registering, Eve New.", register(registration, "Eve New", "eve@example.com"));
        confirmDialog();
        waitFor(registration::isFinishing);
        Intent result = shadowOf(registration).getResultIntent();
        // approval_required "0" in the result lets login log the new user in as soon as it
        // receives the result.
        assertEquals("0", result.getStringExtra("approval_required"));
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(registration).getResultCode(), result);

        // After receiveResult the new user's id "4" and address are saved and login finishes; the
        // backend keeps the name.
        assertEquals("4", pref("app_user_id"));
        assertEquals("eve@example.com", pref("email"));
        assertTrue(login.isFinishing());
        assertEquals("Eve New", user("eve@example.com").get("name").getAsString());
    }

    @Test
    public void forgotPasswordAnswersAndClosesOnceTheMessageIsConfirmed() {
        AppTestSupport.reset();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppTestSupport.build(
                shadowOf(login).getNextStartedActivityForResult().intent);
        EditText email = forgot.findViewById(R.id.forgot_email_edit_text);
        View send = forgot.findViewById(R.id.forgot_password_button);

        email.setText("nobody@example.com");
        // An unknown address is refused with a message that needs confirming before the next try.
        assertEquals("No account uses this e-mail address.", dialogAfter(send::performClick));
        confirmDialog();
        email.setText("anna@example.com");
        assertEquals("A link to reset your password has been sent to anna@example.com.", dialogAfter(send::performClick));
        // After a successful send the screen stays open until the message is confirmed, and only
        // then finishes.
        assertFalse(forgot.isFinishing());
        confirmDialog();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() {
        AppTestSupport.reset();
        // Saving Anna as user "1" makes settings show the change-password row.
        AppTestSupport.saveUser("1", "anna@example.com");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.change_password_text_view).performClick();
        ChangePasswordActivity change = (ChangePasswordActivity) AppTestSupport.startedActivity(settings);
        EditText old = change.findViewById(R.id.old_password_edit_text);
        ((EditText) change.findViewById(R.id.new_password_edit_text)).setText("newpassword1");
        ((EditText) change.findViewById(R.id.confirm_password_edit_text)).setText("newpassword1");
        View send = change.findViewById(R.id.change_password_button);

        old.setText("not-my-password");
        // The current password is checked against the backend before any change.
        assertEquals("The current password is wrong.", dialogAfter(send::performClick));
        confirmDialog();
        old.setText("password123");
        assertEquals("Your password has been changed.", dialogAfter(send::performClick));
        // The backend holds the new password before the message is confirmed, and the screen
        // finishes only after confirming.
        assertEquals("newpassword1", user("anna@example.com").get("password").getAsString());
        confirmDialog();
        assertTrue(change.isFinishing());
    }

    @Test
    public void profileIsEditedAndTheEmailVerified() {
        AppTestSupport.reset();
        AppTestSupport.saveUser("3", "cora@example.com");
        // user_verify "0" makes the profile offer the verify-email link.
        SavedPreferences.getInstance().saveStringValue("0", "user_verify");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.profile_text_view).performClick();
        MyProfileActivity profile = (MyProfileActivity) AppTestSupport.startedActivity(settings);
        EditText name = profile.findViewById(R.id.profile_name_edit_text);
        Button button = profile.findViewById(R.id.profile_submit_button);
        // The profile is filled from the backend after the screen opens, so the test waits until
        // the stored name appears.
        waitFor(() -> "Cora Newcomer".equals(name.getText().toString()));

        // The first press only switches to editing, which enables the name field; the next press
        // sends the change.
        button.performClick();
        assertTrue(name.isEnabled());
        name.setText("Cora Renamed");
        assertEquals("Your profile has been updated.", dialogAfter(button::performClick));
        confirmDialog();
        // After the update is confirmed the fields are locked again, and the backend holds the new
        // name.
        assertFalse(name.isEnabled());
        assertEquals("Cora Renamed", user("cora@example.com").get("name").getAsString());
        // Entering edit mode again keeps the updated name instead of reloading the old one.
        button.performClick();
        assertEquals("Cora Renamed", name.getText().toString());

        TextView verify = profile.findViewById(R.id.tv_verify_email);
        assertEquals(View.VISIBLE, verify.getVisibility());
        verify.performClick();
        // Verification is started for a result, so the profile learns the outcome through
        // receiveResult.
        ShadowActivity.IntentForResult toVerify = shadowOf(profile).getNextStartedActivityForResult();
        EmailVerificationActivity verification = (EmailVerificationActivity) AppTestSupport.build(toVerify.intent);
        ((EditText) verification.findViewById(R.id.verification_code_edit_text)).setText("482913");
        verification.findViewById(R.id.verify_button).performClick();
        waitFor(verification::isFinishing);
        shadowOf(profile).receiveResult(toVerify.intent, shadowOf(verification).getResultCode(),
                shadowOf(verification).getResultIntent());

        // Once the result reaches the profile, user_verify is "1" locally and in the backend, and
        // the verify link is hidden.
        assertEquals("1", pref("user_verify"));
        assertEquals(View.GONE, verify.getVisibility());
        assertEquals("1", user("cora@example.com").get("user_verify").getAsString());
    }
}
