/*
 * Tests the beacon flow. Launching the app must start BackgroundScanService, which loads the known
 * beacons. A beacon reported through ProximityManager raises a notification under its minor value,
 * and that notification's Intent opens BeaconDetailActivity with its content pages and a button to
 * the linked module. An unknown beacon raises nothing, and an action without a URL adds no page.
 * beacon() builds an IBeaconDevice that carries only an id and a minor, and see() runs the shared
 * steps of launch, service start and announcement for both tests.
 */
package com.seltetix.create.app.v2.kontakt;

import static com.seltetix.create.app.v2.ContactTestSupport.contact;
import static com.seltetix.create.app.v2.ContactTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonObject;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.ContactTestSupport;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app scans for beacons; a beacon seen gives its notification, its content pages and its module. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

    /**
     * Only the id and the minor carry data; the Parcelable methods do nothing.
     */
    private static IBeaconDevice beacon(final String uniqueId, final int minor) {
        return new IBeaconDevice() {
            public String getUniqueId() {
                return uniqueId;
            }

            public int getMinor() {
                return minor;
            }

            public int describeContents() {
                return 0;
            }

            public void writeToParcel(Parcel dest, int flags) {
            }
        };
    }

    /** Launches the app, runs the scan service it starts and lets the stand-in radio see the beacon. */
    private static NotificationManager see(String uniqueId, int minor) {
        // see() resets the data first, so a test's own data edits must come after it, as in the
        // second test.
        AppTestSupport.reset();
        AppTestSupport.launchHome();
        Application app = RuntimeEnvironment.getApplication();
        // The home starts the scan service, which is taken from the shadow and created by hand,
        // since Robolectric does not run started services on its own.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundScanService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BackgroundScanService.class, service).create();
        // The service fills deviceStatusList with the known beacons asynchronously; waiting for
        // bcn1 ensures the announcement below has a known beacon to match.
        AppTestSupport.idleUntil(() -> BackgroundScanService.deviceStatusList.containsKey("bcn1"), ContactTestSupport.WAIT_MS);

        // The device is reported as seen, with null for the region.
        ProximityManager.announce(beacon(uniqueId, minor), null);
        // Idling the main looper lets the service handle the announcement and post its
        // notification.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void beaconSeenGivesNotificationPagesAndModule() {
        NotificationManager notifications = see("bcn1", 7);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Welcome! See what is on today.", shadowOf(notification).getContentText().toString());
        // The notification channel is registered under the app name string.
        assertNotNull(notifications.getNotificationChannel(RuntimeEnvironment.getApplication().getString(R.string.app_name)));

        // The content intent's saved Intent is what a tap on the notification would send, and it
        // carries the beacon id.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("bcn1", open.getStringExtra("beacon_id"));
        BeaconDetailActivity detail = (BeaconDetailActivity) AppTestSupport.build(open);
        // The pages load asynchronously, so the test waits for both the pager and its adapter.
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.pager) != null
                && ((ViewPager) detail.findViewById(R.id.pager)).getAdapter() != null, ContactTestSupport.WAIT_MS);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());

        detail.findViewById(R.id.navigateButton).performClick();
        // The navigate button opens the contact category list and finishes the detail screen.
        assertEquals(ContactCategoryListActivity.class.getName(), started(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unknownBeaconIsIgnoredAndActionWithoutUrlIsSkipped() {
        JsonObject noUrl = new JsonObject();
        noUrl.addProperty("type", "BROWSER");
        // Beacon "other" is not among the known beacons, so nothing is posted under its minor 9.
        NotificationManager notifications = see("other", 9);
        assertNull(shadowOf(notifications).getNotification(9));

        // The BROWSER action without a URL is added to bcn1's actions before the detail screen
        // loads them, and the page count stays at 2.
        contact().getAsJsonArray("beacons").get(0).getAsJsonObject().getAsJsonArray("actions").add(noUrl);
        // The Intent is built by hand with the same extra the notification would carry.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BeaconDetailActivity.class).putExtra("beacon_id", "bcn1");
        BeaconDetailActivity detail = (BeaconDetailActivity) AppTestSupport.build(open);
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.pager) != null
                && ((ViewPager) detail.findViewById(R.id.pager)).getAdapter() != null, ContactTestSupport.WAIT_MS);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
