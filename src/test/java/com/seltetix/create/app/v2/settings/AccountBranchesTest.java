/*
 * Tests the refusal branches of log-in and registration against the test backend, using the
 * AccountSteps helpers. dialogAfter runs an action and returns the next alert's message,
 * confirmDialog presses its OK button, pref reads a saved preference and user reads a backend user
 * record. Each test resets the data first. It then sets "approval_required" or
 * "email_verification" in app_config before the login screen opens, so the screens see the flag.
 * Registration is built from the intent that login starts for a result, and its result is handed
 * back to login with receiveResult.
 */
package com.seltetix.create.app.v2.settings;

import static com.seltetix.create.app.v2.settings.AccountSteps.appConfig;
import static com.seltetix.create.app.v2.settings.AccountSteps.confirmDialog;
import static com.seltetix.create.app.v2.settings.AccountSteps.dialogAfter;
import static com.seltetix.create.app.v2.settings.AccountSteps.pref;
import static com.seltetix.create.app.v2.settings.AccountSteps.user;
import static com.seltetix.create.app.v2.settings.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The log-in and registration branches: wrong password, address taken, approval required, e-mail verification required. */
@RunWith(RobolectricTestRunner.class)
public class AccountBranchesTest {

    @Test
    public void wrongPasswordIsRefusedAndAnUnapprovedUserIsNotLoggedIn() {
        AppTestSupport.reset();
        // The flag is set after the reset and before the login screen opens, so that screen sees
        // it.
        appConfig().addProperty("approval_required", "1");
        LoginActivity login = AccountTest.openLogin();

        assertEquals("Invalid e-mail address or password.",
                dialogAfter(() -> AccountTest.logIn(login, "anna@example.com", "wrong-password")));
        // Closes the error so the next attempt begins with no message showing.
        confirmDialog();
        // Ben's password is right, but with approval required the reply is a pending message
        // instead of a log-in.
        assertEquals("Approval pending\nYour account is waiting for the approval of the app owner.",
                dialogAfter(() -> AccountTest.logIn(login, "ben@example.com", "password123")));
        // No user id is saved and login stays open, so the pending user stays logged out.
        assertEquals("", pref("app_user_id"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeringATakenAddressOrFailingShowsWhyAndGivesTheFormBack() {
        AppTestSupport.reset();
        LoginActivity login = AccountTest.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        UserRegistrationActivity registration = (UserRegistrationActivity) AppTestSupport.build(
                shadowOf(login).getNextStartedActivityForResult().intent);

        assertEquals("This e-mail address is already registered.",
                AccountTest.register(registration, "Anna Again", "anna@example.com"));
        // After a refusal the register button is enabled again and the activity stays open, so the
        // form can be corrected and sent.
        assertTrue(registration.findViewById(R.id.register_button).isEnabled());
        assertFalse(registration.isFinishing());

        confirmDialog();
        // the server fails (its user list is unreadable): the error dialog, and the form to try again
        AppTestSupport.backend().data().addProperty("users", "unreadable");
        // A server failure shows the app's generic error string, not a message from the reply.
        assertEquals(registration.getString(R.string.error_message),
                AccountTest.register(registration, "Anna Again", "anna.again@example.com"));
        assertTrue(registration.findViewById(R.id.register_button).isEnabled());
    }

    @Test
    public void registrationWaitingForApprovalShowsTheMessageInsteadOfLoggingIn() {
        AppTestSupport.reset();
        appConfig().addProperty("approval_required", "1");
        LoginActivity login = AccountTest.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        UserRegistrationActivity registration = (UserRegistrationActivity) AppTestSupport.build(toRegister.intent);

        // The reply's text is not checked here; what matters is what the finished registration
        // sends back.
        AccountTest.register(registration, "Finn Later", "finn@example.com");
        confirmDialog();
        waitFor(registration::isFinishing);
        Intent result = shadowOf(registration).getResultIntent();
        // "ApprovedStatus" "2" is how the pending state reaches login in the result intent.
        assertEquals("2", result.getStringExtra("ApprovedStatus"));
        // Handing that result to login brings up the pending message instead of logging the user
        // in.
        assertEquals("Approval pending\nYour account is waiting for the approval of the app owner.", dialogAfter(() ->
                shadowOf(login).receiveResult(toRegister.intent, shadowOf(registration).getResultCode(), result)));
        assertEquals("", pref("app_user_id"));
        // The backend still stored the new user, with status "2".
        assertEquals("2", user("finn@example.com").get("app_user_status").getAsString());
    }

    @Test
    public void registrationWithVerificationLogsInOnceTheCodeIsRight() {
        AppTestSupport.reset();
        appConfig().addProperty("email_verification", "1");
        LoginActivity login = AccountTest.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        UserRegistrationActivity registration = (UserRegistrationActivity) AppTestSupport.build(
                shadowOf(login).getNextStartedActivityForResult().intent);

        AccountTest.register(registration, "Gus Checked", "gus@example.com");
        confirmDialog();
        waitFor(registration::isFinishing);
        // With verification on, registration starts the verification screen directly, marked with
        // fromRegistration "1", instead of only returning to login.
        Intent toVerify = shadowOf(registration).getNextStartedActivity();
        assertEquals("1", toVerify.getStringExtra("fromRegistration"));
        // email_verification_status "1" is saved before any code is checked.
        assertEquals("1", pref("email_verification_status"));
        EmailVerificationActivity verification = (EmailVerificationActivity) AppTestSupport.build(toVerify);
        EditText code = verification.findViewById(R.id.verification_code_edit_text);

        // A wrong code is refused with a message and leaves the user logged out.
        code.setText("000000x");
        assertEquals("The verification code is wrong.",
                dialogAfter(() -> verification.findViewById(R.id.verify_button).performClick()));
        confirmDialog();
        assertEquals("", pref("app_user_id"));
        // The right code is read from the backend record created by the registration.
        code.setText(user("gus@example.com").get("verification_code").getAsString());
        verification.findViewById(R.id.verify_button).performClick();
        waitFor(verification::isFinishing);

        // Only a correct code logs in: the user id is saved, user_verify becomes "1" locally and
        // in the backend, and the pending status preference is cleared to "".
        assertEquals("4", pref("app_user_id"));
        assertEquals("1", pref("user_verify"));
        assertEquals("", pref("email_verification_status"));
        assertEquals("1", user("gus@example.com").get("user_verify").getAsString());
    }
}
