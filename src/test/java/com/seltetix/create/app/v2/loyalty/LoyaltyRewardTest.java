/*
 * Tests the loyalty card module against the misc backend data. A correct secret code lights one
 * star and stores one stamp, and a wrong code or a second stamp on the same card adds none. A full
 * card is redeemed back to zero stamps and then offers a Facebook feed share, and a tile with a
 * child view id opens that card directly. openCard resets the data, seeds the stamps this device
 * holds on one card, launches home and opens the card from the list; enterCode taps the next dull
 * star and submits a code; lit counts the stars of type 1.
 */
package com.seltetix.create.app.v2.loyalty;

import static com.seltetix.create.app.v2.MiscTestSupport.dialogShows;
import static com.seltetix.create.app.v2.MiscTestSupport.find;
import static com.seltetix.create.app.v2.MiscTestSupport.misc;
import static com.seltetix.create.app.v2.MiscTestSupport.stamps;
import static com.seltetix.create.app.v2.MiscTestSupport.waitFor;
import static com.seltetix.create.app.v2.MiscTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The loyalty cards, a stamp with the secret code, redeem of a full card and its share on Facebook. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyRewardTest {

    /**
     * The test sets this as the app logo in openCard and expects it back as the picture of the
     * share.
     */
    private static final String LOGO = "https://example.com/logo.png";

    @Test
    public void secretCodeStampsTheCard() {
        LoyaltyRewardActivity card = openCard(0, 0);
        GridView stars = card.findViewById(R.id.gridView1);
        // In the test data the first card has five stars.
        assertEquals(5, stars.getAdapter().getCount());

        enterCode(card, "1234");

        // The stamp is saved asynchronously, so the test waits for the lit star and only then
        // checks the stored count and the success dialog.
        waitFor(() -> lit(stars) == 1);
        assertEquals(1, stamps("1"));
        waitFor(() -> dialogShows(card.getString(R.string.rewardSuccessMsg)));
    }

    @Test
    public void wrongCodeAndTooSoonAddNoStamp() {
        LoyaltyRewardActivity card = openCard(1, 0);
        GridView stars = card.findViewById(R.id.gridView1);
        enterCode(card, "0000");
        // The code 0000 is refused with the wrongSecretCode dialog and adds nothing.
        waitFor(() -> dialogShows(card.getString(R.string.wrongSecretCode)));

        enterCode(card, "5678");
        waitFor(() -> stamps("2") == 1 && lit(stars) == 1);
        // one stamp a day on this card: the second is answered "not allowed now" (203) and adds no star
        enterCode(card, "5678");
        waitFor(() -> dialogShows(card.getString(R.string.not_allow_now)));
        assertEquals(1, lit(stars));
        assertEquals(1, stamps("2"));
    }

    @Test
    public void fullCardIsRedeemedAndShared() {
        // Five seeded stamps fill the first card, matching its five stars.
        LoyaltyRewardActivity card = openCard(0, 5);
        assertEquals(5, lit(card.findViewById(R.id.gridView1)));

        card.findViewById(R.id.redeem_button).performClick();
        // Redeeming asks for confirmation, and the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> dialogShows(card.getString(R.string.successfully_reedemeed)));
        // A successful redeem sets the stored count back to 0, dulls every star and disables the
        // redeem button.
        assertEquals(0, stamps("1"));
        assertEquals(0, lit(card.findViewById(R.id.gridView1)));
        assertFalse(card.findViewById(R.id.redeem_button).isEnabled());

        // a device grants the manifest's INTERNET permission at install; Robolectric does not
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The share button sits in the success dialog, which is the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_facebook).performClick();
        Intent share = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The Facebook login activity receives the web dialog arguments in this bundle; the action
        // must be feed and its params must carry the card's details.
        Bundle dialog = share.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        assertEquals("feed", dialog.getString(NativeProtocol.WEB_DIALOG_ACTION));
        Bundle feed = dialog.getBundle(NativeProtocol.WEB_DIALOG_PARAMS);
        assertEquals(card.getString(R.string.app_name), feed.getString("name"));
        // The description keeps the HTML markup of the card text.
        assertEquals("<p>Collect 5 stamps and get a <b>free coffee</b>.</p>", feed.getString("description"));
        assertEquals(LOGO, feed.getString("picture"));
    }

    @Test
    public void aTileOfOneCardOpensThatCard() {
        AppTestSupport.reset();
        HomeBaseActivity home = AppTestSupport.launchHome();
        AppModuleModel tile = AppTestSupport.tile("loyalty");
        // Child view id 2 names the second card, so the module opens it without the list; that
        // card has three stars.
        tile.setChildViewId("2");
        home.openModule(tile, false);
        LoyaltyRewardActivity card = (LoyaltyRewardActivity) AppTestSupport.startedActivity(home);
        GridView stars = card.findViewById(R.id.gridView1);
        waitFor(() -> stars.getAdapter() != null && stars.getAdapter().getCount() == 3);
    }

    /** Opens the loyalty module from home on fresh data, this device holding the stamps on the card at the position. */
    private static LoyaltyRewardActivity openCard(int position, int stamps) {
        AppTestSupport.reset();
        JsonObject held = new JsonObject();
        held.addProperty("count", stamps);
        // The key is the card number (position + 1), a bar, the device id and a trailing bar; for
        // example, position 0 gives "1|" followed by the device id and "|". It must match the
        // module's key, or the card shows no stamps.
        misc().getAsJsonObject("stamps").add((position + 1) + "|" + Utility.getDeviceId(RuntimeEnvironment.getApplication()) + "|", held);
        AppTestSupport.appSection().getAsJsonObject("app_config").addProperty("logo", LOGO);
        HomeBaseActivity home = AppTestSupport.launchHome();
        home.openModule(AppTestSupport.tile("loyalty"), false);
        Activity list = AppTestSupport.startedActivity(home);
        ListView cards = list.findViewById(R.id.listView1);
        waitForRows(cards, 2);
        // A click on the row at this position opens that card, with the id argument equal to the
        // position.
        cards.performItemClick(null, position, position);
        return (LoyaltyRewardActivity) AppTestSupport.startedActivity(list);
    }

    /** Taps the first dull star and enters the code in the secret code dialog. */
    private static void enterCode(LoyaltyRewardActivity card, String code) {
        GridView stars = card.findViewById(R.id.gridView1);
        // Stars light from index 0, so the number of lit stars is the index of the first dull one.
        stars.performItemClick(null, lit(stars), lit(stars));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The code field is found by its type in the dialog's decor view.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static int lit(GridView stars) {
        int lit = 0;
        for (int i = 0; i < stars.getAdapter().getCount(); i++) {
            // Type 1 marks a lit star, and any other type counts as dull.
            lit += ((StarDetail) stars.getAdapter().getItem(i)).getType() == 1 ? 1 : 0;
        }
        return lit;
    }
}
