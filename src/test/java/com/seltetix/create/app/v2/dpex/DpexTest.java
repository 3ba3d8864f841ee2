/*
 * Exercises the DPEX screen's tracking form and its volumetric weight calculator. track builds the
 * activity from the home module Intent, waits for the form, types ids and presses track. front()
 * reads the fragment in fragment_container, so each step can wait for the expected fragment.
 * screen and dpex hold the activity across a test; both are refreshed after a recreate.
 */
package com.seltetix.create.app.v2.dpex;

import static com.seltetix.create.app.v2.MiscTestSupport.dialogShows;
import static com.seltetix.create.app.v2.MiscTestSupport.misc;
import static com.seltetix.create.app.v2.MiscTestSupport.waitFor;
import static com.seltetix.create.app.v2.MiscTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.dpex.fragment.TrackingDetailFragment;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;
import com.seltetix.create.app.v2.dpex.fragment.VolumetricCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shipment tracking and the volumetric weight calculator, in the DPEX module. */
@RunWith(RobolectricTestRunner.class)
public class DpexTest {

    /**
     * Kept so the lifecycle can be driven: pause, stop, restart and recreate.
     */
    private ActivityController<DpexActivity> screen;
    private DpexActivity dpex;

    @Test
    public void trackedShipmentsShowTheirStatusAndTakeASubscription() {
        // Ids are separated by a newline; two ids must give two result rows.
        track("DPX1001\nDPX1002");
        waitFor(() -> front() instanceof TrackingDetailFragment);
        ListView rows = dpex.findViewById(R.id.tracking_detail_list);
        waitForRows(rows, 2);
        // getView with a null convertView inflates a fresh row, so its views can be inspected and
        // clicked outside the list.
        View inTransit = rows.getAdapter().getView(0, null, rows);
        assertEquals("DPX1001", ((TextView) inTransit.findViewById(R.id.tracking_id)).getText().toString());
        // The second shipment's row hides its subscribe button while the first shows one.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.subscribe).getVisibility());

        View subscribe = inTransit.findViewById(R.id.subscribe);
        subscribe.performClick();
        // The dialog's subscribe_btn sends the subscription; once done, the row's button hides and
        // the shared misc data records the tracking id.
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_btn).performClick();
        waitFor(() -> subscribe.getVisibility() == View.GONE);
        assertEquals("DPX1001", misc().getAsJsonObject("dpex").getAsJsonArray("subscriptions").get(0)
                .getAsJsonObject().get("tracking_id").getAsString());

        // Back from the results returns to the form and does not finish the activity.
        dpex.onBackPressed();
        waitFor(() -> front() instanceof TrackingFragment);
        assertFalse(dpex.isFinishing());
    }

    @Test
    public void resultsStayAfterLeavingTheAppAndLoadAgainAfterRotation() {
        track("DPX1001\nDPX1002");
        waitFor(() -> front() instanceof TrackingDetailFragment);
        waitForRows(dpex.findViewById(R.id.tracking_detail_list), 2);
        screen.pause().stop().restart().start().resume();
        // to the calculator and back: the results' screen is built again and asks once more
        dpex.findViewById(R.id.calculator_tab).performClick();
        waitFor(() -> front() instanceof VolumetricCalculator);
        dpex.onBackPressed();
        waitFor(() -> front() instanceof TrackingDetailFragment);
        waitForRows(dpex.findViewById(R.id.tracking_detail_list), 2);

        // recreate makes a new activity instance, so dpex is read again; otherwise later lookups
        // would hit the destroyed one.
        screen.recreate();
        dpex = screen.get();
        // the recreated screen shows the restored results, which ask again; back returns to the form
        waitFor(() -> front() instanceof TrackingDetailFragment);
        waitForRows(dpex.findViewById(R.id.tracking_detail_list), 2);
        // The restored results must load without the error dialog.
        assertFalse(dialogShows(dpex.getString(R.string.error_message)));
        dpex.onBackPressed();
        waitFor(() -> front() instanceof TrackingFragment);
    }

    @Test
    public void unknownIdReturnsToTheFormAndSixIdsAreRefused() {
        track("NOPE-1");
        // An unknown id shows the error message and returns to the form without closing the
        // screen.
        waitFor(() -> dialogShows(dpex.getString(R.string.error_message)) && front() instanceof TrackingFragment);
        assertFalse(dpex.isFinishing());

        EditText ids = dpex.findViewById(R.id.tracking_ids);
        // Commas and newlines both separate ids; six exceed the limit, and the field shows
        // dpex_tracking_msg_max as soon as the text is set.
        ids.setText("A,B,C\nD,E,F");
        assertEquals(dpex.getString(R.string.dpex_tracking_msg_max), String.valueOf(ids.getError()));
        dpex.findViewById(R.id.track_btn).performClick();
        // Idling runs any posted fragment change, so the check below sees the form really kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(front() instanceof TrackingFragment);
    }

    @Test
    public void calculatorGivesTheVolumetricWeight() {
        dpex = (DpexActivity) AppTestSupport.openModuleScreen("dpex");
        dpex.findViewById(R.id.calculator_tab).performClick();
        waitFor(() -> front() instanceof VolumetricCalculator);
        TextView total = dpex.findViewById(R.id.kg_value);
        ((EditText) dpex.findViewById(R.id.quantity)).setText("2");
        ((EditText) dpex.findViewById(R.id.length)).setText("50");
        ((EditText) dpex.findViewById(R.id.width)).setText("40");
        // With height still empty the weight stays 0.00.
        assertEquals("0.00", total.getText().toString());
        ((EditText) dpex.findViewById(R.id.height)).setText("30");
        // 2 × 50 × 40 × 30 = 120000, shown as 24.00, that is 120000 divided by 5000.
        assertEquals("24.00", total.getText().toString());
        EditText width = dpex.findViewById(R.id.width);
        // A lone "." is turned into "0." and the total falls back to 0.00.
        width.setText(".");
        assertEquals("0.", width.getText().toString());
        assertEquals("0.00", total.getText().toString());
    }

    /** Opens DPEX from home and tracks the ids typed in the form. */
    private void track(String ids) {
        // buildActivity with the module Intent keeps the controller for lifecycle steps.
        screen = Robolectric.buildActivity(DpexActivity.class, AppTestSupport.openModule("dpex")).setup();
        dpex = screen.get();
        waitFor(() -> front() instanceof TrackingFragment);
        ((EditText) dpex.findViewById(R.id.tracking_ids)).setText(ids);
        dpex.findViewById(R.id.track_btn).performClick();
    }

    private Object front() {
        // Null until the activity has placed its first fragment.
        return dpex.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
