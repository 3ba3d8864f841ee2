/*
 * Robolectric tests of the QR loyalty cards. The list opens a card screen whose scan button starts
 * a scanner for a result; the test answers with scanned text, and reads the stamps held in the
 * test backend through MiscTestSupport.stamps. A wrong code adds no stamp, while the merchant's
 * code adds one until the card is full; then scanning is disabled and redeeming enabled, and a
 * confirmed redeem sets the stamps back to zero. The second test edits the backend's rewards and
 * replays the list screen's lifecycle by hand.
 */
package com.seltetix.create.app.v2.qr;

import static com.seltetix.create.app.v2.MiscTestSupport.dialogShows;
import static com.seltetix.create.app.v2.MiscTestSupport.misc;
import static com.seltetix.create.app.v2.MiscTestSupport.stamps;
import static com.seltetix.create.app.v2.MiscTestSupport.waitFor;
import static com.seltetix.create.app.v2.MiscTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A QR card is stamped by scanning the merchant's code until full, then redeemed. */
@RunWith(RobolectricTestRunner.class)
public class QrRewardTest {

    @Test
    public void scansStampTheCardUntilItIsRedeemed() {
        Activity list = AppTestSupport.openModuleScreen("qr");
        ListView cards = list.findViewById(R.id.listView1);
        // The test waits for both cards before clicking the first one, which is card 11 in the
        // stamp checks.
        waitForRows(cards, 2);
        cards.performItemClick(null, 0, 0);
        QrLoyaltyRewardActivity card = (QrLoyaltyRewardActivity) AppTestSupport.startedActivity(list);

        scan(card, "SOMETHING-ELSE");
        // A wrong secret shows the wrongSecretCode dialog, and card 11's stamp count stays at 0.
        waitFor(() -> dialogShows(card.getString(R.string.wrongSecretCode)));
        assertEquals(0, stamps("11"));

        scan(card, "QR-SMOOTHIE-7");
        // A valid scan adds one stamp and shows rewardSuccessMsg; with a single stamp, redeem
        // stays disabled.
        waitFor(() -> stamps("11") == 1 && dialogShows(card.getString(R.string.rewardSuccessMsg)));
        assertFalse(card.findViewById(R.id.redeem_button).isEnabled());
        scan(card, "QR-SMOOTHIE-7");
        // In this data the second stamp fills the card, which enables redeem and disables scan.
        waitFor(() -> card.findViewById(R.id.redeem_button).isEnabled());
        assertFalse(card.findViewById(R.id.scan_button).isEnabled());

        card.findViewById(R.id.redeem_button).performClick();
        // Redeem asks for confirmation first, and its positive button carries out the redeem.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogShows(card.getString(R.string.successfully_reedemeed)));
        // After a redeem the stamps are back at 0 and scanning is enabled again.
        assertEquals(0, stamps("11"));
        assertTrue(card.findViewById(R.id.scan_button).isEnabled());
    }

    @Test
    public void aReloadWithNoCardsLeftShowsTheEmptyText() {
        // A controller is built here instead of using openModuleScreen, so the test can drive
        // pause, stop and restart itself; openModule supplies the launching Intent.
        ActivityController<QRListActivity> screen = Robolectric.buildActivity(QRListActivity.class, AppTestSupport.openModule("qr")).setup();
        ListView cards = screen.get().findViewById(R.id.listView1);
        waitForRows(cards, 2);
        // Reward 124 is removed from the backend only after the first load, so only the lifecycle
        // replay below can notice that it is gone.
        misc().getAsJsonObject("rewards").remove("124");
        // back from a card screen: onStart lists the cards again
        screen.pause().stop().restart().start().resume();
        // After the reload the empty text is visible and the list has no rows.
        waitFor(() -> screen.get().findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getCount());
    }

    /** Taps scan, checks the scanner is asked for, and hands back the scanned text. */
    private static void scan(QrLoyaltyRewardActivity card, String text) {
        card.findViewById(R.id.scan_button).performClick();
        Intent scan = shadowOf(card).getNextStartedActivityForResult().intent;
        // The scan button must ask for SCAN_ACTION. The result then returns RESULT_OK with the
        // text under SCAN_RESULT, the way a scanner app would reply.
        assertEquals(QrLoyaltyRewardActivity.SCAN_ACTION, scan.getAction());
        shadowOf(card).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(QrLoyaltyRewardActivity.SCAN_RESULT, text));
    }
}
