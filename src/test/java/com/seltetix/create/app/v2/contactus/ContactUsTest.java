/*
 * Drives the contact-us screens under Robolectric, with Play Services and the map fragment
 * replaced by the shadows named in the Config. Each test reaches the detail screen of the first
 * "Head Office" contact through openReception. openReception sets the phone type and edits the
 * shared contact data before any of those screens are built. The tests then click the detail's
 * buttons and check the Intents started and the dialogs shown. For the map screen they also check
 * the fragment it hosts and its permission and location-settings prompts.
 */
package com.seltetix.create.app.v2.contactus;

import static com.seltetix.create.app.v2.ContactTestSupport.locationAt;
import static com.seltetix.create.app.v2.ContactTestSupport.mapCalls;
import static com.seltetix.create.app.v2.ContactTestSupport.mapsReady;
import static com.seltetix.create.app.v2.ContactTestSupport.shows;
import static com.seltetix.create.app.v2.ContactTestSupport.started;
import static com.seltetix.create.app.v2.ContactTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.ContactTestSupport;
import com.seltetix.create.app.v2.google_map.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Contact us, a contact's website, map and directions to a contact. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContactTestSupport.ShadowPlayServices.class, ContactTestSupport.ShadowMapFragment.class})
public class ContactUsTest {

    /**
     * Home tile -> categories -> "Head Office" contacts -> "Reception" (two numbers, e-mail, website, WhatsApp, Line),
     * without the fields named.
     */
    private static ContactDetailActivity openReception(int phoneType, String... missing) {
        // The phone type is set before any screen exists, since the call button's outcome depends
        // on it: GSM reaches the dialer, PHONE_TYPE_NONE only gets a message.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(phoneType);
        ContactCategoryListActivity categories = (ContactCategoryListActivity) AppTestSupport.openModuleScreen("contactus");
        // The fields are removed after the module screen opens and before any row is tapped, so
        // the detail screen built below reads the edited contact; with no names given the contact
        // stays whole.
        for (String field : missing) {
            // Edits the first entry of the "115" contacts array in the shared contact data; a name
            // the entry lacks leaves it unchanged.
            ContactTestSupport.contact().getAsJsonObject("contacts").getAsJsonArray("115").get(0).getAsJsonObject().remove(field);
        }
        tapRow(categories, R.id.contactlist, 0);
        // The first category row must start the contact list with category id "1".
        Intent list = started(categories);
        assertEquals("1", list.getStringExtra(ContactListActivity.CONTACT_CATEGORY_ID));
        ContactListActivity contacts = (ContactListActivity) AppTestSupport.build(list);
        tapRow(contacts, R.id.contactlist, 0);
        ContactDetailActivity detail = (ContactDetailActivity) AppTestSupport.build(started(contacts));
        // Polls until the call button exists or WAIT_MS passes, so later clicks never hit a screen
        // whose views are not yet in place.
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.callus) != null, ContactTestSupport.WAIT_MS);
        return detail;
    }

    @Test
    public void contactIsCalledMailedAndMessaged() {
        ContactDetailActivity detail = openReception(TelephonyManager.PHONE_TYPE_GSM);

        // The contact has two numbers, so the call button first shows a picker dialog;
        // second_button takes the second number.
        detail.findViewById(R.id.callus).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.second_button).performClick();
        assertTrue(shows("+44 20 7946 0001"));
        // Confirming with the positive button is what starts the ACTION_DIAL Intent read next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // the confirm dialog names the picked number, and the dialer gets that number as written
        assertEquals("tel:+44 20 7946 0001", dial.getDataString());

        detail.findViewById(R.id.email).performClick();
        // The mail Intent arrives wrapped in EXTRA_INTENT, as a chooser carries it, so it is
        // unwrapped before its recipients are read.
        Intent mail = started(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        detail.findViewById(R.id.whatsApp).performClick();
        // WhatsApp's button is expected to open WhatsApp's Play Store page here, while Line's
        // opens the contact's own Line link.
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", started(detail).getDataString());
        detail.findViewById(R.id.btnLine).performClick();
        assertEquals("https://line.me/ti/p/~example", started(detail).getDataString());
    }

    @Test
    public void contactWithoutPrimaryNumberOrAddressIsShownAfterRotationAndCalled() {
        // The detail Intent is reused to build a second screen that goes through setup and
        // recreate, so the contact without p_contact_no and address must survive a rotation.
        Intent intent = openReception(TelephonyManager.PHONE_TYPE_GSM, "p_contact_no", "address").getIntent();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().recreate().get();
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.callus) != null, ContactTestSupport.WAIT_MS);
        // With no address the map button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.viewmap).getVisibility());

        // With one number left, the call goes straight to the confirm dialog with no picker, still
        // naming the remaining number.
        detail.findViewById(R.id.callus).performClick();
        assertTrue(shows("+44 20 7946 0001"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("tel:+44 20 7946 0001", started(detail).getDataString());
    }

    @Test
    public void phoneWithoutRadioIsToldCallingIsNotSupported() {
        ContactDetailActivity detail = openReception(TelephonyManager.PHONE_TYPE_NONE);
        detail.findViewById(R.id.callus).performClick();
        assertTrue(shows(detail.getString(R.string.callingNotSupported)));
        // Only the message appears; no activity is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void websiteOpensInTheApp() {
        ContactDetailActivity detail = openReception(TelephonyManager.PHONE_TYPE_GSM);
        detail.findViewById(R.id.viewwebsite).performClick();
        Intent intent = started(detail);
        // The address travels under URL_KEY, and the web screen loads exactly that address into
        // its WebView.
        assertEquals("http://www.example.com", intent.getStringExtra(ContactWebsiteActivity.URL_KEY));
        ContactWebsiteActivity site = (ContactWebsiteActivity) AppTestSupport.build(intent);
        WebView webView = site.findViewById(R.id.view_website_web_view);
        assertEquals("http://www.example.com", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void mapShowsTheContactAndGivesDirections() {
        ContactDetailActivity detail = openReception(TelephonyManager.PHONE_TYPE_GSM);
        // The device location is set before the map opens, so the map screen can show the map at
        // once rather than ask for location.
        locationAt(51.5, -0.12);
        detail.findViewById(R.id.viewmap).performClick();
        // The controller is kept so the screen can be paused and resumed after the directions are
        // opened.
        ActivityController<ContactMapPathActivity> screen = Robolectric.buildActivity(ContactMapPathActivity.class, started(detail)).setup();
        ContactMapPathActivity mapScreen = screen.get();
        AppTestSupport.idleUntil(() -> mapScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MapFragment, ContactTestSupport.WAIT_MS);

        // mapsReady() and mapCalls come from the shadowed map support; the marker entry holds the
        // contact's address and its coordinates.
        assertTrue(mapsReady() > 0);
        assertTrue(mapCalls.toString().contains("marker 1 Main Street, London lat/lng: (51.5007,-0.1246)"));
        mapScreen.findViewById(R.id.directions).performClick();
        // Directions use the contact's coordinates as the destination of a Google Maps directions
        // link.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=51.5007,-0.1246", started(mapScreen).getDataString());
        // back from the directions: the same one map
        screen.pause().resume();
        // Idling the main looper lets any fragment change posted on resume run before the back
        // stack is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mapScreen.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void mapWithoutLocationAsksForPermissionThenForSettings() {
        ContactDetailActivity detail = openReception(TelephonyManager.PHONE_TYPE_GSM);
        detail.findViewById(R.id.viewmap).performClick();
        ContactMapPathActivity mapScreen = (ContactMapPathActivity) AppTestSupport.build(started(detail));
        // With no location given, lay_map is shown, which holds the btnAllow prompt.
        assertEquals(View.VISIBLE, mapScreen.findViewById(R.id.lay_map).getVisibility());

        // denied for good: the app's settings are offered
        mapScreen.findViewById(R.id.btnAllow).performClick();
        // -1 is PERMISSION_DENIED; the screen answers with the permission message and attaches no
        // map fragment.
        mapScreen.onRequestPermissionsResult(105, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(shows(mapScreen.getString(R.string.location_permission_required)));
        assertFalse(mapScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MapFragment);

        // granted with location off: the location settings are offered
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers are switched off so the granted path finds location disabled.
        LocationManager lm = (LocationManager) mapScreen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // 0 is PERMISSION_GRANTED.
        mapScreen.onRequestPermissionsResult(105, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertTrue(shows(mapScreen.getString(R.string.get_location)));
        // The dialog's button1 starts the location settings screen; it is started from the
        // application, so it is read from the application's shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
