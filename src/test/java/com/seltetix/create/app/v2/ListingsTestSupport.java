package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.home.HomeBaseActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Shared steps of the listings tests (cars, real estate, events, news). */
public final class ListingsTestSupport {

    private ListingsTestSupport() {
    }

    /** The backend's "listings" data (change it after AppTestSupport.reset(), before opening). */
    public static JsonObject listings() {
        return AppTestSupport.backend().data().getAsJsonObject("listings");
    }

    /** Launches the app on the current data and opens the module's screen from its home tile. */
    public static Activity open(String identifier) {
        HomeBaseActivity home = AppTestSupport.launchHome();
        home.openModule(AppTestSupport.tile(identifier), false);
        return AppTestSupport.startedActivity(home);
    }

    public static void waitFor(BooleanSupplier condition) {
        AppTestSupport.idleUntil(condition, 15000);
    }

    /** Waits for a fragment of the class (also nested) whose view is created. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), cls)) != null);
        return cls.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the row at the position of a list. */
    public static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    /** The Intent the activity started last, after the looper ran. */
    public static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first TextView under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog shown last ("" when none). */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
    }
}
