/*
 * Runs the feedback form end to end: a first submit flags the malformed email, the empty phone and
 * the empty date, and the date callback refuses a future day and writes a past one without zero
 * padding. Once corrected, the form is sent, the success dialog appears, and the stored entry in
 * the misc feedback array holds the smiley's label and the date text. The test ends by checking
 * that the date field cannot take typed text and that the picker it opens is capped at the current
 * year.
 */
package com.seltetix.create.app.v2.feedback;

import static com.seltetix.create.app.v2.MiscTestSupport.dialogShows;
import static com.seltetix.create.app.v2.MiscTestSupport.misc;
import static com.seltetix.create.app.v2.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.create.app.i_safe_qehs.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The feedback form: smiley, date of visit, the fields checked, then stored by the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void checkedFormIsStoredWithItsSmiley() {
        FeedbackActivity form = (FeedbackActivity) AppTestSupport.openModuleScreen("feedback");
        // Before any smiley is checked, the submit button is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.submit).getVisibility());
        ((RadioButton) form.findViewById(R.id.sad)).setChecked(true);
        EditText date = form.findViewById(R.id.date);
        EditText email = form.findViewById(R.id.email);
        ((EditText) form.findViewById(R.id.name)).setText("Dee");
        // This address has no top-level domain, so it fails the email check with
        // validEmailRequired; the phone is left empty and is flagged too.
        email.setText("dee@example");
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.validEmailRequired), String.valueOf(email.getError()));
        assertNotNull(((EditText) form.findViewById(R.id.phone)).getError());
        assertNotNull(date.getError());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A day after today is refused, and the field stays empty.
        form.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("", date.getText().toString());
        // The month is zero-based as in Calendar, so 0 is written as 1; neither month nor day is
        // zero-padded, giving 2026-1-5.
        form.onDateSet(null, 2026, 0, 5);
        assertEquals("2026-1-5", date.getText().toString());
        email.setText("dee@example.com");
        ((EditText) form.findViewById(R.id.phone)).setText("555 0101");
        form.findViewById(R.id.submit).performClick();

        waitFor(() -> dialogShows(form.getString(R.string.feedback_success_msg)));
        // The entry is read back from the misc feedback array, where the smiley is saved by its
        // label, Sad, not by the button id.
        JsonObject stored = misc().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Sad", stored.get("smiley").getAsString());
        assertEquals("2026-1-5", stored.get("date").getAsString());
        // the date keeps opening the picker instead of taking typed text, up to this year after an earlier one
        assertFalse(date.isFocusable());
        form.onDateSet(null, 2020, 2, 4);
        date.performClick();
        // The picker is shown as a fragment; running pending transactions makes it findable by
        // DATEPICKER_TAG at once.
        form.getSupportFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) form.getSupportFragmentManager().findFragmentByTag(FeedbackActivity.DATEPICKER_TAG);
        assertNotNull(picker);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getMaxYear());
    }
}
