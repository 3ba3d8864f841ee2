/*
 * Drives the car listings screens through the backend data: the category list, a category's cars,
 * and a car's detail with its call and contact buttons. Rows are tapped on the ListView inside
 * each screen's fragment, and the Intent started by that tap builds the next screen. Values are
 * read from the fragment views. The second test removes a category from the backend data before
 * launch and builds a screen for a one-car category to check that the list is skipped, also after
 * recreation.
 */
package com.seltetix.create.app.v2.car;

import static com.seltetix.create.app.v2.ListingsTestSupport.clickRow;
import static com.seltetix.create.app.v2.ListingsTestSupport.fragment;
import static com.seltetix.create.app.v2.ListingsTestSupport.listings;
import static com.seltetix.create.app.v2.ListingsTestSupport.open;
import static com.seltetix.create.app.v2.ListingsTestSupport.started;
import static com.seltetix.create.app.v2.ListingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.fragment.CarCategoryFragment;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Car categories, the cars of one, a car's detail with call and "contact me"; the one-entry shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class CarListingsTest {

    @Test
    public void categoryCarsAndDetailWithCallAndContact() {
        CarCategoryListActivity categories = (CarCategoryListActivity) AppTestSupport.openModuleScreen("car");
        // Waits for the category fragment's view, then takes its list, which reuses the
        // real_estate_category_list id.
        ListView categoryList = fragment(categories, CarCategoryFragment.class).getView().findViewById(R.id.real_estate_category_list);
        assertEquals(2, categoryList.getAdapter().getCount());

        clickRow(categoryList, 0);
        Intent carsIntent = started(categories);
        // The category id travels as an int extra; the default 0 makes a missing extra fail the
        // check.
        assertEquals(1, carsIntent.getIntExtra(CarListingActivity.CAR_CATEGORY_ID, 0));
        CarListingActivity cars = (CarListingActivity) AppTestSupport.build(carsIntent);
        ListView carList = fragment(cars, CarListFragment.class).getView().findViewById(R.id.real_estate_category_list);
        assertEquals(2, carList.getAdapter().getCount());

        clickRow(carList, 0);
        CarDetailActivity detail = (CarDetailActivity) AppTestSupport.build(started(cars));
        View view = fragment(detail, CarDetailFragment.class).getView();
        // The detail scroll view becomes visible only when the car data is shown, so the field
        // checks wait for it.
        waitFor(() -> view.findViewById(R.id.scroll_car_detail).getVisibility() == View.VISIBLE);
        assertEquals("Toyota", text(view, R.id.car_brand_value_text_view));
        assertEquals("42000 km", text(view, R.id.milege_text_view));
        // The price is shown with a currency sign and thousands separator, and the mileage with a
        // " km" suffix.
        assertEquals("$99,011", text(view, R.id.total_text_view));

        view.findViewById(R.id.agent_call_now_button).performClick();
        // The call button first opens a confirmation dialog, and only its positive button starts
        // the dial Intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+6561234567", dial.getDataString());

        view.findViewById(R.id.agent_contact_me_button).performClick();
        assertEquals(AppointmentActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void oneCategoryOpensItsCarsAndOneCarItsDetail() {
        // reset() restores the backend data, and the edit below must come before open() so the
        // launched app sees it.
        AppTestSupport.reset();
        // Removing index 1 of the "119" array leaves one category, so the category screen is
        // expected to show that category's cars directly.
        listings().getAsJsonObject("car_categories").getAsJsonArray("119").remove(1);
        CarCategoryListActivity categories = (CarCategoryListActivity) open("car");
        ListView carList = fragment(categories, CarListFragment.class).getView().findViewById(R.id.real_estate_category_list);
        assertEquals(2, carList.getAdapter().getCount());
        // The title view shows the single category's name in place of a generic heading.
        assertEquals("Sedans", text(categories.getWindow().getDecorView(), R.id.mytext));

        // category 2 holds one car: its detail opens in place of the list, and again after a rotation
        Intent suvs = new Intent(categories, CarListingActivity.class).putExtra(CarListingActivity.CAR_CATEGORY_ID, 2);
        // Built through a controller so the test can recreate it like a rotation.
        ActivityController<CarListingActivity> cars = Robolectric.buildActivity(CarListingActivity.class, suvs).setup();
        View view = fragment(cars.get(), CarDetailFragment.class).getView();
        waitFor(() -> "Mazda".equals(text(view, R.id.car_brand_value_text_view)));
        cars.recreate();
        // Waits until no dialog recorded by Robolectric is still showing, so the recreated screen
        // is read after it is done with its dialogs.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("Mazda", text(fragment(cars.get(), CarDetailFragment.class).getView(), R.id.car_brand_value_text_view));
    }

    /**
     * Throws if the id is missing from root or its view is not a TextView, which fails the test at
     * that field.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
