/*
 * Checks the three buttons of the layout-3 home screen: call us, directions and tell a friend.
 * buttons() resets the app data and sets layout_id to "3" before the home is launched. The test
 * then clicks each button child in turn and follows the started Intents into the call list, the
 * directions list and the tell-a-friend screen.
 */
package com.seltetix.create.app.v2.contactus;

import static com.seltetix.create.app.v2.ContactTestSupport.shows;
import static com.seltetix.create.app.v2.ContactTestSupport.started;
import static com.seltetix.create.app.v2.ContactTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.ContactTestSupport;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.home.HomeActivityType3Activity;
import com.seltetix.create.app.v2.tellafriend.TellAfriendNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home type 3 buttons call us, directions and tell a friend. */
@RunWith(RobolectricTestRunner.class)
public class HomeType3Test {

    private static ViewGroup buttons() {
        // The layout is edited after the reset and before launchHome, so the home that launches
        // reads layout 3 and is a HomeActivityType3Activity.
        AppTestSupport.reset();
        AppTestSupport.appSection().getAsJsonObject("app_config").addProperty("layout_id", "3");
        HomeActivityType3Activity home = (HomeActivityType3Activity) AppTestSupport.launchHome();
        return home.findViewById(R.id.button_layout);
    }

    @Test
    public void homeButtonsCallDirectAndTellAFriend() {
        // GSM makes calling available, so tapping a contact row shows its call dialog.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        ViewGroup buttons = buttons();
        // The third contact of "115" loses its primary number, so its row must fall back to its
        // secondary number.
        ContactTestSupport.contact().getAsJsonObject("contacts").getAsJsonArray("115").get(2).getAsJsonObject().remove("p_contact_no");
        // Exactly three buttons are expected; indexes 0 to 2 are clicked below.
        assertEquals(3, buttons.getChildCount());
        HomeActivityType3Activity home = (HomeActivityType3Activity) buttons.getContext();

        // two contact categories: call us lists the contacts of all of them
        buttons.getChildAt(0).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, ContactTestSupport.WAIT_MS);
        Intent callUs = started(home);
        // Call us and directions both open Home3CallUsActivity; the "value" extra tells it which
        // list to act as, "callus" here.
        assertEquals("callus", callUs.getStringExtra("value"));
        Home3CallUsActivity list = (Home3CallUsActivity) AppTestSupport.build(callUs);
        ListView rows = list.findViewById(R.id.contactlist);
        // The list is ready only once its adapter holds three contacts, gathered from both
        // categories.
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3, ContactTestSupport.WAIT_MS);
        // each contact's own number heads its call dialog (the dialog used to keep the first one's), also the
        // secondary one of a contact without a primary number
        for (int i = 0; i < 3; i++) {
            tapRow(list, R.id.contactlist, i);
            // Each tapped row's dialog must show that row's own getCallNumber().
            assertTrue(shows(((ContactDetailModel) rows.getAdapter().getItem(i)).getCallNumber()));
        }

        buttons.getChildAt(1).performClick();
        Home3CallUsActivity directions = (Home3CallUsActivity) AppTestSupport.build(started(home));
        ListView places = directions.findViewById(R.id.contactlist);
        AppTestSupport.idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() == 3, ContactTestSupport.WAIT_MS);
        tapRow(directions, R.id.contactlist, 0);
        Intent map = started(directions);
        // A directions row opens the map screen and passes the row's latitude under LATITUDE_KEY.
        assertEquals(ContactMapPathActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(((ContactDetailModel) places.getAdapter().getItem(0)).getLatitude(),
                map.getStringExtra(ContactMapPathActivity.LATITUDE_KEY));

        buttons.getChildAt(2).performClick();
        Intent tell = started(home);
        // The third button opens the tell-a-friend screen with the title "Tell a Friend".
        assertEquals(TellAfriendNewActivity.class.getName(), tell.getComponent().getClassName());
        assertEquals("Tell a Friend", tell.getStringExtra("title"));
    }
}
