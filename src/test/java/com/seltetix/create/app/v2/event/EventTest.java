/*
 * Tests the event module against the shared listings data, which the backend serves and changes.
 * openEvent resets the app, opens the list from home, taps a row and builds the detail screen that
 * row starts. The detail screen's tabs (about, gallery, RSVP, map) are reached by moving its
 * pager. The RSVP tests send the form and then read the backend's attendee and seat counts back
 * from the same JSON. A further test points the app at an unreachable address to check the failure
 * path, and puts that setting back afterwards.
 */
package com.seltetix.create.app.v2.event;

import static com.seltetix.create.app.v2.ListingsTestSupport.clickRow;
import static com.seltetix.create.app.v2.ListingsTestSupport.dialogMessage;
import static com.seltetix.create.app.v2.ListingsTestSupport.fragment;
import static com.seltetix.create.app.v2.ListingsTestSupport.listings;
import static com.seltetix.create.app.v2.ListingsTestSupport.open;
import static com.seltetix.create.app.v2.ListingsTestSupport.started;
import static com.seltetix.create.app.v2.ListingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.event.fragment.EventAboutFragment;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.fragment.EventGalleryFragment;
import com.seltetix.create.app.v2.event.fragment.EventListFragment;
import com.seltetix.create.app.v2.google_map.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The events and an event's tabs (about, gallery, map); RSVP, with the seats running out. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Test
    public void eventListAndDetailTabs() {
        // Row 0 is the Winter Fair event, whose detail loads two gallery images.
        EventDetailActivity detail = openEvent(0);
        EventDetailFragment tabs = fragment(detail, EventDetailFragment.class);
        assertEquals(2, detail.getGalleryImages().size());

        TextView date = fragment(detail, EventAboutFragment.class).getView().findViewById(R.id.eventDateTextView);
        assertEquals("20 Dec 2030", date.getText().toString());
        ViewPager gallery = fragment(detail, EventGalleryFragment.class).getView().findViewById(R.id.pager);
        assertEquals(2, gallery.getAdapter().getCount());

        // Page 3 is the map tab, whose title shows the event's name.
        tabs.mViewPager.setCurrentItem(3);
        TextView mapTitle = fragment(detail, MapFragment.class).getView().findViewById(R.id.map_title);
        assertEquals("Winter Fair", mapTitle.getText().toString());
    }

    @Test
    public void eventTabsComeBackAfterRotation() {
        AppTestSupport.reset();
        EventsListActivity list = (EventsListActivity) open("event");
        clickRow(fragment(list, EventListFragment.class).getView().findViewById(R.id.mEventListView), 0);
        // The detail activity is built through a controller, so that recreate() can mimic a
        // rotation. It uses the same intent the list started.
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class, started(list)).setup();
        waitFor(() -> fragment(detail.get(), EventDetailFragment.class).mViewPager.getAdapter() != null);
        detail.recreate();
        // After recreation the data reloads behind a progress dialog; the date is read only once
        // no dialog is showing and the about view exists again.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                && detail.get().findViewById(R.id.eventDateTextView) != null);
        assertEquals("20 Dec 2030", ((TextView) detail.get().findViewById(R.id.eventDateTextView)).getText().toString());
    }

    @Test
    public void anEventThatCannotBeLoadedShowsTheErrorWithoutTabs() {
        AppTestSupport.reset();
        AppTestSupport.launchHome();
        // a tile linked to an event the backend no longer holds
        linkedEvent("799");
        waitFor(() -> dialogMessage().equals(RuntimeEnvironment.getApplication().getString(R.string.error_message)));
        // a tile linked to an event while the backend can't be reached
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        String baseUrl = System.getProperty("base_url");
        // An address where no connection can be made makes the request fail at the network level.
        System.setProperty("base_url", "http://127.0.0.1:1");
        try {
            EventDetailFragment offline = linkedEvent("701");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
            // On failure the tabs are never set up, so the pager has no adapter.
            assertNull(offline.mViewPager.getAdapter());
        } finally {
            // The old base_url is put back, or cleared if it was unset, so the later tests reach
            // the backend again.
            if (baseUrl == null) {
                System.clearProperty("base_url");
            } else {
                System.setProperty("base_url", baseUrl);
            }
        }
    }

    @Test
    public void rsvpTakesASeat() {
        EventDetailActivity detail = openEvent(0);
        rsvp(detail, "Ann Lim", "ann@example.com");
        waitFor(() -> dialogMessage().equals(detail.getString(R.string.event_attendee_success_message)));
        JsonObject event = event(0);
        // The seat count drops to 0 and the attendee count rises to 5; the attendee list for event
        // 701 grows from one to two.
        assertEquals("0", event.get("seats_left").getAsString());
        assertEquals("5", event.get("event_attendees").getAsString());
        assertEquals(2, listings().getAsJsonObject("attendees").getAsJsonArray("701").size());
    }

    @Test
    public void noSeatsOrAPastEventRefuseTheRsvp() {
        // the last seat goes to someone else while the form is open: the backend refuses
        EventDetailActivity winterFair = openEvent(0);
        // The seat is taken in the backend data after the screen has loaded, so the form still
        // opens but the backend refuses the RSVP.
        event(0).addProperty("seats_left", "0");
        rsvp(winterFair, "Ann Lim", "ann@example.com");
        waitFor(() -> dialogMessage().equals("No seats are left for this event."));
        assertEquals(1, listings().getAsJsonObject("attendees").getAsJsonArray("701").size());

        EventDetailActivity full = openEvent(1);
        // Page 2 is the RSVP tab; for this event the screen itself reports no seats and disables
        // the submit button.
        fragment(full, EventDetailFragment.class).mViewPager.setCurrentItem(2);
        waitFor(() -> dialogMessage().equals(full.getString(R.string.no_seat_available)));
        assertFalse(full.findViewById(R.id.EventSubmitButton).isEnabled());

        EventDetailActivity past = openEvent(2);
        EventDetailFragment pastTabs = fragment(past, EventDetailFragment.class);
        pastTabs.mViewPager.setCurrentItem(2);
        waitFor(() -> dialogMessage().equals(past.getString(R.string.event_already_done)));
        // Confirming the past-event notice sends the pager back to the first tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> pastTabs.mViewPager.getCurrentItem() == 0);
    }

    /** Opens the event module from home on fresh data and the event of the row; its tabs are built. */
    private static EventDetailActivity openEvent(int row) {
        AppTestSupport.reset();
        EventsListActivity list = (EventsListActivity) open("event");
        ListView events = fragment(list, EventListFragment.class).getView().findViewById(R.id.mEventListView);
        // All three events are listed. Row 0 is open with seats, row 1 is full and row 2 is
        // already over.
        assertEquals(3, events.getAdapter().getCount());
        clickRow(events, row);
        EventDetailActivity detail = (EventDetailActivity) AppTestSupport.build(started(list));
        // Tapping a row finishes the list, so the detail screen is the only one left.
        assertTrue(list.isFinishing());
        EventDetailFragment tabs = fragment(detail, EventDetailFragment.class);
        waitFor(() -> tabs.mViewPager.getAdapter() != null);
        return detail;
    }

    /** The event screen that a home tile linked to one event ("module_view_id") opens. */
    private static EventDetailFragment linkedEvent(String id) {
        // module_view_id makes the list activity show that one event's detail fragment in place of
        // the list.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), EventsListActivity.class).putExtra("module_view_id", id);
        return fragment((EventsListActivity) AppTestSupport.build(tile), EventDetailFragment.class);
    }

    private static void rsvp(EventDetailActivity detail, String name, String email) {
        // The form fields exist only once the RSVP tab (page 2) is shown, so the pager is moved
        // before they are filled.
        fragment(detail, EventDetailFragment.class).mViewPager.setCurrentItem(2);
        ((EditText) detail.findViewById(R.id.mAttendeeNameEditText)).setText(name);
        ((EditText) detail.findViewById(R.id.mAttendeeEmailEditText)).setText(email);
        ((EditText) detail.findViewById(R.id.mAttendeePhoneEditText)).setText("+6590000002");
        detail.findViewById(R.id.EventSubmitButton).performClick();
    }

    private static JsonObject event(int index) {
        // This returns the backend's own entry, not a copy, so changes made to it here change what
        // the backend answers next.
        return listings().getAsJsonObject("events").getAsJsonArray("121").get(index).getAsJsonObject();
    }
}
