package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.adapter.HomeLayoutPagerAdapter;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S2: a tapped tile opens its module through BaseActivity.myListener. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRouterTest {

    @Test
    public void settingTileOpensSettingsWithTheTileRelationAndViewId() {
        AppTestSupport.reset();
        module("setting").addProperty("child_view_id", "5");
        HomeBaseActivity home = AppTestSupport.launchHome();

        Intent intent = tap(home, "Settings");

        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("module_view_id"));
        assertEquals("101", GlobalSingleton.currentlyRelationId);
        assertEquals("setting", GlobalSingleton.currentlyClicked);
        assertEquals("setting", SavedPreferences.getInstance().getStringValue("identifier"));
    }

    @Test
    public void privateModuleAsksForLoginUntilAUserIsSaved() {
        AppTestSupport.reset();
        module("setting").addProperty("app_access", "Private");
        HomeBaseActivity home = AppTestSupport.launchHome();

        Intent login = tap(home, "Settings");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("IS_FROM_HOME_TAG", true));

        AppTestSupport.saveUser("7", "user@example.com");
        assertEquals(SettingsActivity.class.getName(), tap(home, "Settings").getComponent().getClassName());
    }

    @Test
    public void logoOpensItsLinkedModuleWithTheRelationOfThatModule() {
        AppTestSupport.reset();
        AppTestSupport.appSection().getAsJsonObject("app_home").addProperty("logo_linked_module_identifier", "setting");
        HomeBaseActivity home = AppTestSupport.launchHome();

        home.findViewById(R.id.appIcon).performClick();

        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", GlobalSingleton.currentlyRelationId);
    }

    @Test
    public void recreatedHomeShowsTheAddedSettingsTileOnce() {
        AppTestSupport.reset();
        JsonObject app = AppTestSupport.appSection();
        app.getAsJsonObject("app_config").addProperty("layout_id", "6");
        app.getAsJsonObject("app_config").addProperty("is_private", "1");
        app.getAsJsonArray("modules").remove(0);
        HomeBaseActivity home = AppTestSupport.launchHome();
        Robolectric.buildActivity(HomeActivityType6Activity.class, home.getIntent()).setup();

        int settings = 0;
        for (String title : HomeLayoutPagerAdapter.CONTENT) {
            settings += title.equals(home.getString(R.string.settingsTitle)) ? 1 : 0;
        }
        assertEquals(1, settings);
    }

    @Test
    public void finishAllBroadcastClosesTheHome() {
        AppTestSupport.reset();
        HomeBaseActivity home = AppTestSupport.launchHome();
        BroadcastUtils.send(home, "FINISH_ALL_ACTIVITY", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    private static JsonObject module(String identifier) {
        JsonArray modules = AppTestSupport.appSection().getAsJsonArray("modules");
        for (int i = 0; i < modules.size(); i++) {
            if (identifier.equals(modules.get(i).getAsJsonObject().get("identifier").getAsString())) {
                return modules.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError(identifier);
    }

    /** Taps the bottom bar tile with the title; the Intent it started. */
    private static Intent tap(HomeBaseActivity home, String title) {
        LinearLayout bar = home.findViewById(R.id.bottomBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (title.equals(((TextView) tab.findViewById(R.id.tab_title)).getText().toString())) {
                tab.performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }
}
