/*
 * Checks three things about launching the app. It picks the home activity for the configured
 * layout_id and shows the module titles in sort order. The type 8 home splits its modules between
 * a five-tile bottom bar and a drawer. A backend error shows an error dialog whose positive button
 * finishes the launcher. Each case resets the shared test data with AppTestSupport.reset() and
 * edits the app section JSON before launching, so those edits must come before launchHome.
 * shownTitles collects the visible titles, bar first and then drawer, and ModuleRouterTest uses it
 * too.
 */
package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.adapter.HomeLayoutPagerAdapter;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher loads the config from the backend and opens the home of its layout. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void startOpensTheHomeOfEachLayoutWithTheModuleTitlesInSortOrder() {
        // Each row pairs a layout_id with the home class expected for it; layouts 1 and 9 both map
        // to the type 1 home.
        Object[][] layouts = {{"1", HomeActivityType1Activity.class}, {"9", HomeActivityType1Activity.class},
                {"2", HomeActivityType2Activity.class}, {"6", HomeActivityType6Activity.class},
                {"7", HomeActivityType7Activity.class}, {"8", HomeType8Activity.class}};
        for (Object[] layout : layouts) {
            // The reset is inside the loop so that each layout launches on fresh data and state,
            // not on the previous pass's edits.
            AppTestSupport.reset();
            JsonObject app = AppTestSupport.appSection();
            app.getAsJsonObject("app_config").addProperty("layout_id", (String) layout[0]);
            // the first module of the data sorts last
            app.getAsJsonArray("modules").get(0).getAsJsonObject().addProperty("sort_order", 100);

            HomeBaseActivity home = AppTestSupport.launchHome();

            assertEquals(layout[1], home.getClass());
            List<String> expected = new ArrayList<>();
            // Titles are collected in data order; for the sorted homes the first is moved to the
            // end below, to match its sort_order of 100.
            for (JsonElement module : app.getAsJsonArray("modules")) {
                expected.add(module.getAsJsonObject().get("title").getAsString());
            }
            if (home instanceof HomeActivityType6Activity) {
                // the paged home shows the modules in the order of the data
                assertEquals(expected, Arrays.asList(HomeLayoutPagerAdapter.CONTENT));
                // For this data the pager holds three pages.
                assertEquals(3, ((HomeActivityType6Activity) home).mAdapter.getCount());
            } else {
                // For example, titles A, B and C with A's sort_order raised to 100 are expected as
                // B, C, A.
                expected.add(expected.remove(0));
                // The layout id in the message tells which pass of the loop failed.
                assertEquals("layout " + layout[0], expected, shownTitles(home));
            }
        }
    }

    @Test
    public void typeEightBarHoldsFiveTilesAndTheDrawerTheOthers() {
        AppTestSupport.reset();
        AppTestSupport.appSection().getAsJsonObject("app_config").addProperty("layout_id", "8");
        HomeBaseActivity home = AppTestSupport.launchHome();
        // With the default data, the bar holds five tiles and the drawer 22 rows.
        assertEquals(5, ((LinearLayout) home.findViewById(R.id.bottomBar)).getChildCount());
        assertEquals(22, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    @Test
    public void backendErrorGivesTheErrorDialog() {
        AppTestSupport.reset();
        // the app asks for its own id "1": the backend knows no such app
        AppTestSupport.appSection().getAsJsonObject("app_config").addProperty("application_id", "2");
        // The selector is built directly rather than through launchHome, because the launch is
        // expected to stop at the error.
        HomeSelectorActivity selector = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();
        // The config request completes asynchronously, so the looper is pumped until a dialog
        // exists or 15000 ms pass.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(selector.getString(R.string.error_message), shadowOf(dialog).getMessage().toString());
        // No home is started after the error.
        assertNull(shadowOf(selector).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click queued before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.isFinishing());
    }

    /** Titles of the bottom bar tiles, then of the drawer rows. */
    static List<String> shownTitles(HomeBaseActivity home) {
        List<String> titles = new ArrayList<>();
        LinearLayout bar = home.findViewById(R.id.bottomBar);
        // The null checks let the helper serve homes that have no bottom bar or no drawer,
        // returning only the titles that exist.
        for (int i = 0; bar != null && i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.tab_title)).getText().toString());
        }
        ListView drawer = home.findViewById(R.id.left_drawer);
        Adapter adapter = drawer == null ? null : drawer.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows whose item is not an AppModuleModel are skipped, so only module titles are
            // collected.
            if (adapter.getItem(i) instanceof AppModuleModel) {
                titles.add(((AppModuleModel) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }
}
