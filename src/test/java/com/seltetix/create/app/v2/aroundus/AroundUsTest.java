/*
 * Walks the around-us module under Robolectric, with Play services and the map fragment shadowed
 * so map screens can be built here. Each test moves from the category list to an outlet list, then
 * to an outlet's detail, by tapping a row and building the Intent the screen started. It then
 * gives the device a position and waits for the map fragment. Pending map callbacks get a map that
 * records engine calls, and the tests check the recorded marker, the location-off dialog and how
 * many map entries stay on the back stack.
 */
package com.seltetix.create.app.v2.aroundus;

import static com.seltetix.create.app.v2.ContactTestSupport.locationAt;
import static com.seltetix.create.app.v2.ContactTestSupport.mapCalls;
import static com.seltetix.create.app.v2.ContactTestSupport.mapsReady;
import static com.seltetix.create.app.v2.ContactTestSupport.shows;
import static com.seltetix.create.app.v2.ContactTestSupport.started;
import static com.seltetix.create.app.v2.ContactTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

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

/** Around-us categories, the outlets of one, an outlet on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContactTestSupport.ShadowPlayServices.class, ContactTestSupport.ShadowMapFragment.class})
public class AroundUsTest {

    // Polls, up to WAIT_MS, until the container holds a MapFragment, so mapsReady is only called
    // once the screen has put its map in place.
    private static void waitForMap(FragmentActivity activity) {
        AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MapFragment, ContactTestSupport.WAIT_MS);
    }

    /** Categories -> "Restaurants" outlets -> the first outlet's screen (started, not built). */
    private static Intent openOutlet() {
        // Returns the outlet's Intent unbuilt so a caller can set the location or providers before
        // the detail screen is created.
        AroundUsCategoryListActivity categories = (AroundUsCategoryListActivity) AppTestSupport.openModuleScreen("aroundus");
        tapRow(categories, R.id.contactlist, 0);
        Intent outlets = started(categories);
        // The first category row is expected to carry its id as the string extra "category_id",
        // here "1".
        assertEquals("1", outlets.getStringExtra("category_id"));
        AroundUsOutletListActivity list = (AroundUsOutletListActivity) AppTestSupport.build(outlets);
        tapRow(list, R.id.contactlist, 0);
        return started(list);
    }

    @Test
    public void outletOfACategoryIsShownOnTheMap() {
        Intent outlet = openOutlet();
        // Set after the taps but before the detail is built, so the screen sees permission
        // granted, both providers on and a fix at creation.
        locationAt(51.5, -0.12);
        AroundUsDetailActivity detail = (AroundUsDetailActivity) AppTestSupport.build(outlet);
        waitForMap(detail);
        // Exactly one callback is expected: the detail screen asks for its map once.
        assertEquals(1, mapsReady());
        // The fake engine writes a marker as "marker <title> <position>", and LatLng prints as
        // "lat/lng: (lat,lng)", so this matches the outlet's title and coordinates.
        assertTrue(mapCalls.toString().contains("marker Riverside Grill lat/lng: (51.5079,-0.0877)"));
    }

    @Test
    public void outletMapIsShownOnceAProviderIsTurnedOn() {
        Intent outlet = openOutlet();
        locationAt(51.5, -0.12);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off after locationAt enabled them, so the detail finds no
        // provider and shows the get_location dialog instead of a map.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The controller is kept so the test can pause and resume the same instance.
        ActivityController<AroundUsDetailActivity> detail = Robolectric.buildActivity(AroundUsDetailActivity.class, outlet).setup();
        assertTrue(shows(detail.get().getString(R.string.get_location)));

        // back from the settings with network location on: the map, and only one however often the screen returns
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A pause and resume stands for returning from the location settings with the network
        // provider now on.
        detail.pause().resume();
        waitForMap(detail.get());
        // A second return must not push another map: the back stack count stays at 1.
        detail.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void categoryWithOneOutletOpensItsMapDirectly() {
        AroundUsCategoryListActivity categories = (AroundUsCategoryListActivity) AppTestSupport.openModuleScreen("aroundus");
        // The second category is expected to hold a single outlet, so the outlet list shows the
        // map itself rather than starting a detail screen.
        tapRow(categories, R.id.contactlist, 1);
        AroundUsOutletListActivity outlet = (AroundUsOutletListActivity) AppTestSupport.build(started(categories));
        waitForMap(outlet);
    }
}
