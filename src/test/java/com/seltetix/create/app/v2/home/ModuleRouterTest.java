/*
 * Tests how tapping a home tile routes to its module, checking the started Intent,
 * GlobalSingleton.currentlyRelationId and currentlyClicked, and the saved identifier preference.
 * It also covers the login gate on private modules, the logo link, the single settings tile of a
 * private app after the home is recreated, the numbered message dialogs, a module screen's tab
 * colour and permission callback, and the finish-all broadcast. module() finds a module entry in
 * the shared app JSON so a test can edit it before launchHome. tap() clicks the bar tile with a
 * given title and returns the Intent that click started.
 */
package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.constants.DialogFragments;
import com.seltetix.create.app.v2.home.adapter.HomeLayoutPagerAdapter;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A tapped tile opens its module through BaseActivity.openModule. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRouterTest {

    @Test
    public void settingTileOpensSettingsWithTheTileRelationAndViewId() {
        AppTestSupport.reset();
        // child_view_id is passed on as the module_view_id extra of the started Intent.
        module("setting").addProperty("child_view_id", "5");
        HomeBaseActivity home = AppTestSupport.launchHome();

        Intent intent = tap(home, "Settings");

        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("module_view_id"));
        // The tap records the tile's relation id and identifier in GlobalSingleton and persists
        // the identifier, which the following asserts read.
        assertEquals("101", GlobalSingleton.currentlyRelationId);
        assertEquals("setting", GlobalSingleton.currentlyClicked);
        assertEquals("setting", SavedPreferences.getInstance().getStringValue("identifier"));
    }

    @Test
    public void privateModuleAsksForLoginUntilAUserIsSaved() {
        AppTestSupport.reset();
        // app_access Private makes the tile require a saved user before the module opens.
        module("setting").addProperty("app_access", "Private");
        HomeBaseActivity home = AppTestSupport.launchHome();

        Intent login = tap(home, "Settings");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The read defaults to true, so a false result proves the router put the extra in with the
        // value false.
        assertFalse(login.getBooleanExtra("IS_FROM_HOME_TAG", true));

        // Once a user is saved, the same tap on the same home goes straight to settings.
        AppTestSupport.saveUser("7", "user@example.com");
        assertEquals(SettingsActivity.class.getName(), tap(home, "Settings").getComponent().getClassName());
    }

    @Test
    public void logoOpensItsLinkedModuleWithTheRelationOfThatModule() {
        AppTestSupport.reset();
        // The logo link names a module by identifier; the logo click must open that module and
        // record that module's relation id.
        AppTestSupport.appSection().getAsJsonObject("app_home").addProperty("logo_linked_module_identifier", "setting");
        HomeBaseActivity home = AppTestSupport.launchHome();

        home.findViewById(R.id.appIcon).performClick();

        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", GlobalSingleton.currentlyRelationId);
    }

    @Test
    public void recreatedHomeShowsTheAddedSettingsTileOnce() {
        // Both the paged home of layout 6 and the drawer home of layout 7 are checked.
        for (String layout : new String[]{"6", "7"}) {
            AppTestSupport.reset();
            JsonObject app = AppTestSupport.appSection();
            app.getAsJsonObject("app_config").addProperty("layout_id", layout);
            app.getAsJsonObject("app_config").addProperty("is_private", "1");
            app.getAsJsonArray("modules").remove(0);
            HomeBaseActivity home = AppTestSupport.launchHome();
            // A second activity is built from the same Intent to repeat creation; its tile list
            // must still hold only one settings entry.
            HomeBaseActivity again = Robolectric.buildActivity(home.getClass(), home.getIntent()).setup().get();

            // the paged home's tiles, the drawer's rows
            List<String> titles = layout.equals("6") ? Arrays.asList(HomeLayoutPagerAdapter.CONTENT) : HomeStartTest.shownTitles(again);
            // CONTENT is a static field, so for layout 6 it holds whatever the second creation
            // left in it.
            assertEquals(1, Collections.frequency(titles, home.getString(R.string.settingsTitle)));
        }
    }

    @Test
    public void messageDialogsShowTheirTextAndCloseWithTheirButton() {
        AppTestSupport.reset();
        HomeBaseActivity home = AppTestSupport.launchHome();
        String[] texts = {home.getString(R.string.check_internet), "Saved.", "Sent."};
        // dialog_number selects the dialog kind, 1 to 3, and each kind must show its messageText.
        for (int number = 1; number <= 3; number++) {
            Bundle args = new Bundle();
            args.putInt("dialog_number", number);
            args.putString("messageText", texts[number - 1]);
            DialogFragments dialog = new DialogFragments();
            dialog.setArguments(args);
            dialog.show(home.getFragmentManager(), "dialog");
            // Idling runs the fragment transaction, so the dialog is on screen before its text is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppTestSupport.dialogHolds(texts[number - 1]::equals));
            // Dialog 2 is closed with dismiss(); the others must close through a click on their
            // button1.
            if (number == 2) {
                dialog.dismiss();
            } else {
                dialog.getDialog().findViewById(R.id.button1).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void moduleScreenTabTakesTheBarColourAndAnInterruptedPermissionRequestIsNoGrant() {
        ModuleBaseActivity screen = (ModuleBaseActivity) AppTestSupport.openModuleScreen("setting");
        TextView tab = new TextView(screen);
        new RelativeLayout(screen).addView(tab, new RelativeLayout.LayoutParams(1, 1));
        // The tab has a RelativeLayout parent with layout params, as a tab in a real layout would;
        // the call must paint its background in the app's navigation bar colour.
        screen.setTextViewColor(tab);
        String barColour = AppTestSupport.appSection().getAsJsonObject("app_config").get("navigation_bar_color").getAsString();
        // The configured colour string is parsed with Color.parseColor, so it must be in a form
        // that parseColor accepts.
        assertEquals(Color.parseColor(barColour), ((ColorDrawable) tab.getBackground()).getColor());

        final boolean[] accepted = {false};
        screen.checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {
                accepted[0] = true;
            }

            @Override
            public void deny() {
            }
        });
        // An empty grant array is how Android reports an interrupted request; given under request
        // code 103 it must not call accept.
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[0]);
        assertFalse(accepted[0]);
    }

    @Test
    public void finishAllBroadcastClosesTheHome() {
        AppTestSupport.reset();
        HomeBaseActivity home = AppTestSupport.launchHome();
        // FINISH_ALL_ACTIVITY is the action the home listens for; the broadcast is delivered when
        // the main looper is idled.
        BroadcastUtils.send(home, "FINISH_ALL_ACTIVITY", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    private static JsonObject module(String identifier) {
        JsonArray modules = AppTestSupport.appSection().getAsJsonArray("modules");
        for (int i = 0; i < modules.size(); i++) {
            // Entries are matched on their identifier field; when nothing matches, the test fails
            // with the identifier as the message.
            if (identifier.equals(modules.get(i).getAsJsonObject().get("identifier").getAsString())) {
                return modules.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError(identifier);
    }

    /** Taps the bottom bar tile with the title; the Intent it started. */
    private static Intent tap(HomeBaseActivity home, String title) {
        // Only the bottom bar is searched, so a title that appears only in the drawer is reported
        // as missing.
        LinearLayout bar = home.findViewById(R.id.bottomBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (title.equals(((TextView) tab.findViewById(R.id.tab_title)).getText().toString())) {
                tab.performClick();
                // The started Intent is read at once, before another tap can queue a second one.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }
}
