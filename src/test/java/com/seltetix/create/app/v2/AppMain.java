package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.home.HomeSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, with Robolectric as the Android host, against the backend that is already running
 * (README: start the backend first): the launcher loads the config, opens the home screen, and this prints what the
 * home screen shows. Run by name only (README), not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

    @Test
    public void run() {
        HomeSelectorActivity selector = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> shadowOf(selector).peekNextStartedActivity() != null, 30000);
        Activity home = AppTestSupport.startedActivity(selector);
        AppTestSupport.idleUntil(() -> true, 0);
        System.out.println("Home screen: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
