/*
 * Tests the check-in module under Robolectric, with Play services and the map fragment shadowed,
 * against the backend's contact data. user() reads and edits this device's check-in record for
 * offer "1" in place, so a test can seed the count and time of the last check-in before the
 * screens load. It can then read back what a check-in or redeem wrote. openOffer builds the list
 * and detail screens in order. checkInAt sets the position, taps Check in and hands the venue
 * screen's map callback a recording map, which makes the check-in run. Other tests cover share by
 * mail, range and timing refusals, a missing first fix, recreation by id and redeeming a full
 * offer.
 */
package com.seltetix.create.app.v2.checkin;

import static com.seltetix.create.app.v2.ContactTestSupport.contact;
import static com.seltetix.create.app.v2.ContactTestSupport.locationAt;
import static com.seltetix.create.app.v2.ContactTestSupport.mapsReady;
import static com.seltetix.create.app.v2.ContactTestSupport.shows;
import static com.seltetix.create.app.v2.ContactTestSupport.started;
import static com.seltetix.create.app.v2.ContactTestSupport.tapRow;
import static com.seltetix.create.app.v2.ContactTestSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.ContactTestSupport;
import com.seltetix.create.app.v2.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Check-in offers, reward detail, redeem and share; checking in at the venue (in range, out of range, too soon). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContactTestSupport.ShadowPlayServices.class, ContactTestSupport.ShadowMapFragment.class})
public class CheckInTest {

    /** This device's check-ins of offer "1" (Free coffee: 3 needed, 24 h apart, within 100 m of 51.5007,-0.1246). */
    private static JsonObject user() {
        // Records are keyed by device id plus "/" and the offer id, so this reads only this
        // device's check-ins of offer "1".
        String key = Utility.getDeviceId(RuntimeEnvironment.getApplication()) + "/1";
        JsonObject users = contact().getAsJsonObject("check_in_users");
        // A record with count 0 is created when absent, so callers can always set and read "count"
        // without a null check.
        if (!users.has(key)) {
            JsonObject user = new JsonObject();
            user.addProperty("count", 0);
            users.add(key, user);
        }
        return users.getAsJsonObject(key);
    }

    /** Home tile -> check-in list -> offer "1", this device having checked in count times (the last lastMs ago). */
    private static CheckInDetailActivity openOffer(int count, long lastMs) {
        // The module Intent is taken before the list is built, so the record edits below are in
        // the data when the list loads.
        Intent module = AppTestSupport.openModule("checkin");
        user().addProperty("count", count);
        // A negative lastMs writes no "last", meaning no earlier check-in time; for example
        // 3600000 stores a time one hour ago.
        if (lastMs >= 0) {
            user().addProperty("last", System.currentTimeMillis() - lastMs);
        }
        CheckInListActivity list = (CheckInListActivity) AppTestSupport.build(module);
        tapRow(list, R.id.listView1, 0);
        // The list is expected to close itself once it starts the offer's detail.
        assertTrue(list.isFinishing());
        CheckInDetailActivity detail = (CheckInDetailActivity) AppTestSupport.build(started(list));
        // The detail shows its content in a fragment, so the test waits for the count view before
        // returning.
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.imagemain) != null, ContactTestSupport.WAIT_MS);
        return detail;
    }

    /** Taps "Check in" with the user at the position and the map ready; returns the check-in screen. */
    private static CheckInLocationActivity checkInAt(CheckInDetailActivity detail, double latitude, double longitude) {
        locationAt(latitude, longitude);
        // Clearing the list means mapsReady counts only callbacks from the venue screen built
        // below.
        ContactTestSupport.ShadowMapFragment.callbacks.clear();
        detail.findViewById(R.id.checkin).performClick();
        CheckInLocationActivity venue = (CheckInLocationActivity) AppTestSupport.build(started(detail));
        // onCreate and onResume both reach the map: it is set up (and the check-in sent) once
        assertEquals(1, mapsReady());
        return venue;
    }

    @Test
    public void offerIsCheckedInAtTheVenueAndShared() {
        CheckInDetailActivity detail = openOffer(1, -1);
        // The count view reads done/needed: 1 stored check-in of the 3 needed.
        assertEquals("1/3", ((TextView) detail.findViewById(R.id.imagemain)).getText().toString());

        detail.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.email).performClick();
        // The started Intent wraps the mail Intent under EXTRA_INTENT, so the subject is read from
        // the inner one.
        Intent mail = started(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(detail.getString(R.string.checkin_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // 51.5008 lies 0.0001 degrees of latitude, about 11 m, from the venue at 51.5007, well
        // inside the 100 m range.
        CheckInLocationActivity venue = checkInAt(detail, 51.5008, -0.1246);
        waitShows(venue.getString(R.string.successfully_checked_in));
        // A successful check-in raises the stored count from 1 to 2.
        assertEquals(2, user().get("count").getAsInt());
        venue.onBackPressed();
        // Going back from the venue starts a fresh detail screen, which must show the new count.
        CheckInDetailActivity back = (CheckInDetailActivity) AppTestSupport.build(started(venue));
        AppTestSupport.idleUntil(() -> back.findViewById(R.id.imagemain) != null, ContactTestSupport.WAIT_MS);
        assertEquals("2/3", ((TextView) back.findViewById(R.id.imagemain)).getText().toString());
    }

    @Test
    public void outOfRangeAndTooSoonAreNotCheckedIn() {
        // 51.52 is about 0.0193 degrees, roughly 2 km, north of the venue, so get_closer is shown
        // and the count stays at 1.
        CheckInLocationActivity far = checkInAt(openOffer(1, -1), 51.52, -0.1246);
        AppTestSupport.idleUntil(() -> shows(far.getString(R.string.get_closer)), ContactTestSupport.WAIT_MS);
        assertEquals(1, user().get("count").getAsInt());

        CheckInLocationActivity soon = checkInAt(openOffer(1, 3600000L), 51.5007, -0.1246);
        // The last check-in was one hour ago against 24 h required, so 23 hours remain and appear
        // between the two message parts.
        waitShows(soon.getString(R.string.you_are_back_too_soon) + " 23 " + soon.getString(R.string.after_hours_checkin));
        assertEquals(1, user().get("count").getAsInt());
    }

    @Test
    public void venueWithoutAKnownFixChecksInOnTheFirstAndLocatesOnlyWhileShown() {
        CheckInDetailActivity detail = openOffer(1, -1);
        locationAt(51.5008, -0.1246);
        LocationManager lm = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
        // Clearing both last known fixes makes the venue screen start with no position at all.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ContactTestSupport.ShadowMapFragment.callbacks.clear();
        detail.findViewById(R.id.checkin).performClick();
        ActivityController<CheckInLocationActivity> venue =
                Robolectric.buildActivity(CheckInLocationActivity.class, started(detail)).setup();
        assertEquals(1, mapsReady());

        // no fix yet: the distance is checked on the first one (not from 0,0)
        locationAt(51.5008, -0.1246);
        // The fix from locationAt arrives as an update and triggers the check-in.
        waitShows(venue.get().getString(R.string.successfully_checked_in));
        assertEquals(2, user().get("count").getAsInt());
        venue.pause();
        // Location updates are expected to stop on pause and register again on resume.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        venue.resume();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // opened without its offer (as after a process restart): the screen closes
        CheckInLocationActivity.setCheckInDetailModel(null);
        // Built with no Intent and with the static offer cleared, the screen must finish during
        // onCreate.
        assertTrue(Robolectric.buildActivity(CheckInLocationActivity.class).create().get().isFinishing());
    }

    @Test
    public void offerOpenedByIdIsShownWhenRecreated() {
        AppTestSupport.openModule("checkin");
        // With the static model cleared, the detail has to load the offer from the
        // "module_view_id" extra alone.
        CheckInDetailActivity.setCheckInDetailModel(null);
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), CheckInDetailActivity.class).putExtra("module_view_id", "2");
        CheckInDetailActivity detail = (CheckInDetailActivity) AppTestSupport.build(byId);
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.imagemain) != null, ContactTestSupport.WAIT_MS);
        // the fragment as the system makes it again: from its class and arguments alone
        FragmentManager fm = detail.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.fragment_container);
        // The fragment is rebuilt from its class name and its arguments only, so any state passed
        // outside the arguments is lost.
        Fragment again = fm.getFragmentFactory().instantiate(detail.getClassLoader(), shown.getClass().getName());
        again.setArguments(shown.getArguments());
        fm.beginTransaction().replace(R.id.fragment_container, again).commitNow();
        // This device has no check-ins of offer "2", which needs 2, so "0/2" is expected.
        AppTestSupport.idleUntil(() -> "0/2".equals(((TextView) detail.findViewById(R.id.imagemain)).getText().toString()),
                ContactTestSupport.WAIT_MS);
    }

    @Test
    public void fullOfferIsRedeemedOnce() {
        // Count 3 equals the 3 needed, so the button turns into redeem.
        CheckInDetailActivity detail = openOffer(3, 0);
        Button redeem = detail.findViewById(R.id.checkin);
        // The label is compared with the app's own spelling.
        assertEquals("Reedeem", redeem.getText().toString());

        redeem.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitShows(detail.getString(R.string.successfully_reedemeed));
        // Redeeming resets the stored count to 0, and the count view shows "0/3".
        assertEquals(0, user().get("count").getAsInt());
        assertEquals("0/3", ((TextView) detail.findViewById(R.id.imagemain)).getText().toString());
        // The description web view is expected to load text starting with the reward's title.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.textview1)).getLastLoadDataWithBaseURL().data
                .startsWith("10% - Free coffee"));
    }
}
