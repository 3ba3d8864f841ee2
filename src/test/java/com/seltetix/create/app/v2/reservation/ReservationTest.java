/*
 * Robolectric tests of the booking form ReservationActivity. It is reached from the reservation
 * tile and, as its subclass AppointmentActivity, from a car detail's contact button. fillAndSubmit
 * picks the first outlet from a dialog, fills the text fields, and sets a date one year ahead and
 * a time through the picker callbacks. It then submits and waits until the backend's food section
 * holds one reservation and the submit button is enabled again. Stored bookings are read back as
 * JSON from that section.
 */
package com.seltetix.create.app.v2.reservation;

import static com.seltetix.create.app.v2.ListingsTestSupport.clickRow;
import static com.seltetix.create.app.v2.ListingsTestSupport.fragment;
import static com.seltetix.create.app.v2.ListingsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarDetailActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.fragment.CarCategoryFragment;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The table reservation from its tile and the appointment from a car's "contact me": outlets, then the form is stored. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @Test
    public void reservationNeedsTheFieldsThenBooksTheChosenOutlet() {
        ReservationActivity screen = (ReservationActivity) AppTestSupport.openModuleScreen("reservation");
        screen.findViewById(R.id.reservation_submit_button).performClick();
        // Submitting the empty form sets nameRequired as the error on the name field.
        assertEquals(screen.getString(R.string.nameRequired), ((EditText) screen.findViewById(R.id.reservation_name_edit_text)).getError().toString());

        // a past date is only let go by the alert's OK, which clears it
        screen.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) - 1, 5, 15);
        AlertDialog past = ShadowAlertDialog.getLatestAlertDialog();
        // Back does not close the alert, so only its OK button clears it.
        past.onBackPressed();
        assertTrue(past.isShowing());
        past.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditText date = screen.findViewById(R.id.reservaion_date_text_view);
        // OK empties the date field; the test waits up to one second for that.
        AppTestSupport.idleUntil(() -> date.getText().length() == 0, 1000);

        fillAndSubmit(screen);
        JsonObject booking = reservations().get(0).getAsJsonObject();
        // The first outlet is contactus id 1. The date is stored as year-month-day with month 5
        // written as 06, and the time as hours:minutes:seconds from onTimeSet(18, 30).
        assertEquals("1", booking.get("contactus_id").getAsString());
        assertEquals("4", booking.get("num_of_persons").getAsString());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-06-15", booking.get("date").getAsString());
        assertEquals("18:30:00", booking.get("time").getAsString());
    }

    @Test
    public void appointmentFromACarIsTheSameBookingForm() {
        CarCategoryListActivity categories = (CarCategoryListActivity) AppTestSupport.openModuleScreen("car");
        // Row 0 of the car categories, then row 0 of its cars, lead to a car detail; each screen
        // is built from the previous one's started Intent.
        clickRow(fragment(categories, CarCategoryFragment.class).getView().findViewById(R.id.real_estate_category_list), 0);
        CarListingActivity cars = (CarListingActivity) AppTestSupport.build(started(categories));
        clickRow(fragment(cars, CarListFragment.class).getView().findViewById(R.id.real_estate_category_list), 0);
        CarDetailActivity detail = (CarDetailActivity) AppTestSupport.build(started(cars));
        fragment(detail, CarDetailFragment.class).getView().findViewById(R.id.agent_contact_me_button).performClick();
        // The contact button starts AppointmentActivity, which fillAndSubmit accepts as a
        // ReservationActivity.
        AppointmentActivity appointment = (AppointmentActivity) AppTestSupport.build(started(detail));

        fillAndSubmit(appointment);
        // The appointment is stored in the same reservations array, with the name typed into the
        // form.
        assertEquals("Ann Smith", reservations().get(0).getAsJsonObject().get("name").getAsString());
    }

    private static void fillAndSubmit(ReservationActivity screen) {
        EditText outlet = screen.findViewById(R.id.location_edit_text);
        // Each poll clicks the outlet field again until the latest dialog is showing and holds the
        // outlet list, for up to 15 seconds.
        AppTestSupport.idleUntil(() -> {
            outlet.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.oultet_list_view) != null;
        }, 15000);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.oultet_list_view)).performItemClick(null, 0, 0);
        // Picking row 0 writes that outlet's name into the field.
        assertEquals("Springfield Main Street", outlet.getText().toString());

        ((EditText) screen.findViewById(R.id.reservation_name_edit_text)).setText("Ann Smith");
        ((EditText) screen.findViewById(R.id.reservation_email_edit_text)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.reservation_no_of_people_edit_text)).setText("4");
        ((EditText) screen.findViewById(R.id.reservation_phone_edit_text)).setText("5551234567");
        // The picker callbacks are called directly with a null picker. Month 5 one year ahead
        // keeps the date in the future.
        screen.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) + 1, 5, 15);
        screen.onTimeSet(null, 18, 30);
        screen.findViewById(R.id.reservation_submit_button).performClick();
        // the reply, which enables the form again, is awaited too, so that none reaches the next test
        AppTestSupport.idleUntil(() -> reservations().size() == 1
                && screen.findViewById(R.id.reservation_submit_button).isEnabled(), 15000);
    }

    private static JsonArray reservations() {
        // Reservations from both screens land in this array of the backend's food section.
        return AppTestSupport.backend().section("food").getAsJsonArray("reservations");
    }
}
