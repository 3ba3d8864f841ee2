package com.seltetix.create.app.v2.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Shared steps of the account and small-module tests. */
public final class AccountSteps {

    private AccountSteps() {
    }

    public static void waitFor(BooleanSupplier condition) {
        AppTestSupport.idleUntil(condition, 10000);
    }

    /** Runs the action and returns the text of the message dialog (GenericDialogFragment or the app's error dialog) it leads to. */
    public static String dialogAfter(Runnable action) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps OK on the message dialog shown last. */
    public static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    public static String pref(String key) {
        return SavedPreferences.getInstance().getStringValue(key);
    }

    /** The backend's user with the e-mail address, or null. */
    public static JsonObject user(String email) {
        for (JsonElement e : AppTestSupport.backend().data().getAsJsonArray("users")) {
            if (email.equals(e.getAsJsonObject().get("email").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject appConfig() {
        return AppTestSupport.appSection().getAsJsonObject("app_config");
    }
}
