/*
 * Drives the edge cases of the small-module screens against the shared test data: the website
 * module with a PDF link and with no links, the split bill without a tip and with zero people, and
 * the newsletter with a malformed and an already-subscribed address. It reuses the helpers of
 * SmallModulesTest. The website checks change the data through smallModules() and then open the
 * tile. The split bill and newsletter checks open their screens through AppTestSupport and read
 * field errors, result text, dialog text or the stored sign-up list.
 */
package com.seltetix.create.app.v2.smallmodules;

import static com.seltetix.create.app.v2.settings.AccountSteps.dialogAfter;
import static com.seltetix.create.app.v2.settings.AccountSteps.waitFor;
import static com.seltetix.create.app.v2.smallmodules.SmallModulesTest.loadedUrl;
import static com.seltetix.create.app.v2.smallmodules.SmallModulesTest.open;
import static com.seltetix.create.app.v2.smallmodules.SmallModulesTest.smallModules;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches of the small modules: PDF and missing links, split bill without tip or people, newsletter checks. */
@RunWith(RobolectricTestRunner.class)
public class SmallModulesBranchesTest {

    /**
     * Replaces the links array of entry "105" under "social" in the small-modules data; the
     * website tile opened afterwards is expected to show these links, so it has to be called
     * before open().
     */
    private static void setWebsiteLinks(JsonArray links) {
        smallModules().getAsJsonObject("social").getAsJsonObject("105").add("links", links);
    }

    @Test
    public void pdfLinkGoesThroughTheViewerAndNoLinkShowsTheEmptyText() {
        // open() works on the current data without resetting it, so the data is reset here first;
        // nothing resets it before the second open, so the emptied links stay in effect there.
        AppTestSupport.reset();
        JsonArray pdf = new JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("url", "https://www.example.com/menu.pdf");
        pdf.add(link);
        setWebsiteLinks(pdf);
        Activity website = open("website");
        // Waits until the WebView has been handed a URL, since loadedUrl gives null before any
        // load.
        waitFor(() -> loadedUrl(website) != null);
        // A .pdf link is expected wrapped in the Google Docs viewer URL, with the original address
        // appended unencoded after url=.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.example.com/menu.pdf", loadedUrl(website));

        setWebsiteLinks(new JsonArray());
        Activity empty = open("website");
        // With an empty links array the empty text must become visible, the WebView must be GONE
        // and nothing may have been loaded into it.
        waitFor(() -> empty.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.social_webview).getVisibility());
        assertNull(loadedUrl(empty));
    }

    @Test
    public void splitBillWithoutTipAndWithZeroPeople() {
        Activity bill = AppTestSupport.openModuleScreen("splitbill");
        EditText people = bill.findViewById(R.id.mNumberPeopleEditText);
        TextView result = bill.findViewById(R.id.mCalResultTextView);
        ((EditText) bill.findViewById(R.id.mCheckTotalEditText)).setText("90");
        people.setText("4");
        bill.findViewById(R.id.caculate_tip_button).performClick();
        // The tip field is left empty, so the result is the total divided by the people alone: 90
        // / 4 = 22.5, shown without a trailing zero as "$ 22.5".
        assertEquals("$ 22.5", result.getText().toString());

        bill.findViewById(R.id.cancel_button).performClick();
        ((EditText) bill.findViewById(R.id.mCheckTotalEditText)).setText("90");
        // After cancel the total is typed in again, so only the zero in the people field can stop
        // the calculation.
        people.setText("0");
        bill.findViewById(R.id.caculate_tip_button).performClick();
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(bill.getString(R.string.noOfPeopleRequired), String.valueOf(people.getError()));
        // An empty result means neither the earlier "$ 22.5" nor a new figure is left on screen.
        assertEquals("", result.getText().toString());
    }

    @Test
    public void newsletterRefusesAnInvalidAndARepeatedAddress() {
        Activity newsletter = AppTestSupport.openModuleScreen("newsletter");
        EditText email = newsletter.findViewById(R.id.mEmailEditText);
        ((EditText) newsletter.findViewById(R.id.mNameEditText)).setText("Dana");
        // No dot follows the domain, and the app is expected to reject the address as invalid.
        email.setText("dana@example");
        newsletter.findViewById(R.id.mSubmitButton).performClick();
        assertEquals(newsletter.getString(R.string.validEmailRequired), String.valueOf(email.getError()));

        // The data must already hold a sign-up for this address, written here with a capital D,
        // for the refusal dialog below to appear.
        email.setText("Dana@example.com");
        assertEquals("This e-mail address is already subscribed.",
                dialogAfter(() -> newsletter.findViewById(R.id.mSubmitButton).performClick()));
        // Exactly one sign-up is expected, so neither the malformed nor the repeated address was
        // added to the list.
        assertEquals(1, smallModules().getAsJsonArray("newsletter").size());
    }
}
