/*
 * Robolectric tests walk the real estate module: the category list, a category's properties, and a
 * property's detail with its description, map, call and appointment buttons. Each screen is built
 * from the Intent the previous one started. The second test trims the backend listing so that
 * screens open a level deeper. With one category left, the category screen shows its property list
 * directly, and a category holding a single property shows that property's description instead of
 * a list, also after the activity is recreated.
 */
package com.seltetix.create.app.v2.realestate;

import static com.seltetix.create.app.v2.ListingsTestSupport.clickRow;
import static com.seltetix.create.app.v2.ListingsTestSupport.fragment;
import static com.seltetix.create.app.v2.ListingsTestSupport.listings;
import static com.seltetix.create.app.v2.ListingsTestSupport.open;
import static com.seltetix.create.app.v2.ListingsTestSupport.started;
import static com.seltetix.create.app.v2.ListingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.realestate.fragment.PropertyCategoryFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Property categories, the properties of one, a property's detail with map, call and appointment. */
@RunWith(RobolectricTestRunner.class)
public class RealEstateTest {

    @Test
    public void categoryPropertiesAndDetailWithMapCallAndAppointment() {
        PropertyCategoryListing categories = (PropertyCategoryListing) AppTestSupport.openModuleScreen("realestate");
        ListView categoryList = fragment(categories, PropertyCategoryFragment.class).getView().findViewById(R.id.real_estate_category_list);
        // Two categories come from the test data, and the first one is clicked.
        assertEquals(2, categoryList.getAdapter().getCount());

        clickRow(categoryList, 0);
        Intent propertiesIntent = started(categories);
        // The category id goes as an int extra; the default of 0 makes a missing extra fail the
        // check against 1.
        assertEquals(1, propertiesIntent.getIntExtra(PropertyListingActivity.CATEGORY_ID, 0));
        PropertyListingActivity properties = (PropertyListingActivity) AppTestSupport.build(propertiesIntent);
        ListView propertyList = fragment(properties, PropertyListingFragment.class).getView().findViewById(R.id.real_estate_category_list);
        assertEquals(2, propertyList.getAdapter().getCount());

        clickRow(propertyList, 0);
        Intent detailIntent = started(properties);
        // The property id is passed as a string extra, here 501 for the first row.
        assertEquals("501", detailIntent.getStringExtra(PropertyDescriptionActivity.PROPERTY_ID));
        PropertyDescriptionActivity detail = (PropertyDescriptionActivity) AppTestSupport.build(detailIntent);
        View view = fragment(detail, PropertyDescriptionFragment.class).getView();
        WebView description = view.findViewById(R.id.webView_real_state_desc);
        // The description HTML reaches the WebView through loadDataWithBaseURL after it is
        // fetched. The shadow keeps the last call, so the test waits for it and then checks the
        // property's title in the data.
        waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Garden View 2-room"));

        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location and both the GPS and network providers are switched on in the shadow before the
        // map is tapped.
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        view.findViewById(R.id.map_button).performClick();
        // The map tap starts ContactMapPathActivity, with the property's latitude passed as a
        // string under LATITUDE_KEY.
        Intent map = started(detail);
        assertEquals(ContactMapPathActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1.3001", map.getStringExtra(ContactMapPathActivity.LATITUDE_KEY));

        view.findViewById(R.id.real_estate_cotnact_us_button).performClick();
        // The contact button first asks for confirmation in an alert, and its positive button
        // starts the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The started Intent's data is a tel URI built from the property's phone number.
        assertEquals("tel:+6567654321", started(detail).getDataString());

        view.findViewById(R.id.real_estate_appointment_button).performClick();
        // The appointment button opens the shared AppointmentActivity booking form.
        assertEquals(AppointmentActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void oneCategoryOpensItsPropertiesAndOnePropertyItsDetail() {
        // reset comes first, because the listing is edited before the module opens, so the screens
        // load the trimmed data.
        AppTestSupport.reset();
        // Removing index 1 from the array under 120 leaves one category. The category screen then
        // holds PropertyListingFragment directly, with that category's two properties.
        listings().getAsJsonObject("property_categories").getAsJsonArray("120").remove(1);
        PropertyCategoryListing categories = (PropertyCategoryListing) open("realestate");
        ListView propertyList = fragment(categories, PropertyListingFragment.class).getView().findViewById(R.id.real_estate_category_list);
        assertEquals(2, propertyList.getAdapter().getCount());

        // category 2 holds one property: its description opens in place of the list, and again after a rotation
        Intent houses = new Intent(categories, PropertyListingActivity.class).putExtra(PropertyListingActivity.CATEGORY_ID, 2);
        // A controller is kept so the activity can be recreated later in the test.
        ActivityController<PropertyListingActivity> properties = Robolectric.buildActivity(PropertyListingActivity.class, houses).setup();
        WebView description = fragment(properties.get(), PropertyDescriptionFragment.class).getView().findViewById(R.id.webView_real_state_desc);
        // The wait requires the data to name the property, not just any loaded data.
        waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null
                && shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Hilltop bungalow"));
        properties.recreate();
        // After recreate, the test waits until no shown dialog is still showing, so the reload has
        // settled before the new fragment is read.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The recreated activity has a new fragment and WebView, and its last loaded data must
        // again be the same single property.
        WebView again = fragment(properties.get(), PropertyDescriptionFragment.class).getView().findViewById(R.id.webView_real_state_desc);
        assertTrue(shadowOf(again).getLastLoadDataWithBaseURL().data.contains("Hilltop bungalow"));
    }
}
