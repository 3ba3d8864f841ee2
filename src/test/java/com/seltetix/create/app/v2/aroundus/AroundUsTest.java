package com.seltetix.create.app.v2.aroundus;

import static com.seltetix.create.app.v2.ContactTestSupport.locationAt;
import static com.seltetix.create.app.v2.ContactTestSupport.mapCalls;
import static com.seltetix.create.app.v2.ContactTestSupport.mapsReady;
import static com.seltetix.create.app.v2.ContactTestSupport.started;
import static com.seltetix.create.app.v2.ContactTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.ContactTestSupport;
import com.seltetix.create.app.v2.google_map.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C6: around-us categories, the outlets of one, an outlet on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContactTestSupport.ShadowPlayServices.class, ContactTestSupport.ShadowMapFragment.class})
public class AroundUsTest {

    private static void waitForMap(FragmentActivity activity) {
        AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MapFragment, ContactTestSupport.WAIT_MS);
    }

    @Test
    public void outletOfACategoryIsShownOnTheMap() {
        AroundUsCategoryListActivity categories = (AroundUsCategoryListActivity) AppTestSupport.openModuleScreen("aroundus");
        tapRow(categories, R.id.contactlist, 0);
        Intent outlets = started(categories);
        assertEquals("1", outlets.getStringExtra("category_id"));
        AroundUsOutletListActivity list = (AroundUsOutletListActivity) AppTestSupport.build(outlets);
        tapRow(list, R.id.contactlist, 0);

        locationAt(51.5, -0.12);
        AroundUsDetailActivity detail = (AroundUsDetailActivity) AppTestSupport.build(started(list));
        waitForMap(detail);
        assertEquals(1, mapsReady());
        assertTrue(mapCalls.toString().contains("marker Riverside Grill lat/lng: (51.5079,-0.0877)"));
    }

    @Test
    public void categoryWithOneOutletOpensItsMapDirectly() {
        AroundUsCategoryListActivity categories = (AroundUsCategoryListActivity) AppTestSupport.openModuleScreen("aroundus");
        tapRow(categories, R.id.contactlist, 1);
        AroundUsOutletListActivity outlet = (AroundUsOutletListActivity) AppTestSupport.build(started(categories));
        waitForMap(outlet);
    }
}
