/*
 * Robolectric tests of the food ordering module opened from its home tile. They cover categories
 * and tabbed product pages, a cart kept in the FoodOrderUtil singleton, the cart review in
 * MyOrderFragment, checkout in FoodCheckoutFragment, order history, coupons and the payment
 * hand-off. Each test first calls open or openCart, which empty the singleton cart, reset the
 * backend and may edit its food data for relation 112 before the home screen opens. The field food
 * holds the FoodCategoryActivity, and the fragment at the top of its fragment_container tells
 * which step is showing. Lists and totals fill asynchronously, so helpers find views by item and
 * size names and poll through idle; totals are compared as the exact strings the screens show.
 */
package com.seltetix.create.app.v2.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodCheckoutFragment;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;
import com.seltetix.create.app.v2.restaurant.fragment.OrderHistoryDetailFragment;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The food module from its home tile, against the backend's food data (relation 112). */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest {

    /**
     * The food screen under test. open sets it, the recreate test replaces it, and every helper
     * reads it.
     */
    private FoodCategoryActivity food;

    @Test
    public void browseCategoriesTabsAndItemDetail() {
        open(null);
        ListView categories = food.findViewById(R.id.hotelBookingListView);
        // There are two categories; clicking row 1 shows ProductListFragment, whose pages include
        // the one listing Fried Rice.
        assertEquals(2, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 1);
        ListView rice = productList("Fried Rice");
        assertTrue(top() instanceof ProductListFragment);

        // taps within a second of the (clock's) start are dropped as repeats
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        rice.performItemClick(null, 0, 0);
        // Tapping a product opens a detail dialog with the item's name and description.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Fried Rice", ((TextView) detail.findViewById(R.id.itemName)).getText().toString());
        assertEquals("Wok-fried rice with egg.", ((TextView) detail.findViewById(R.id.foodItemDetailTextView)).getText().toString());
        // Spring Rolls is found on another page of the same tabbed product list.
        assertNotNull(productList("Spring Rolls"));
    }

    @Test
    public void addAndRemoveItemsUpdatesCartBadgeAndTotal() {
        open(null);
        openCategory(0);
        tapSize("Spring Rolls", "Small", R.id.btn_plus, 2);
        tapSize("Spring Rolls", "Large", R.id.btn_plus, 1);
        // Small costs 4.00 and Large 7.00, so 2 x 4.00 + 7.00 = 15.00. The badge shows 2 because
        // it counts size lines, not the 3 units.
        assertEquals("2", text(R.id.badge_icon_text));
        assertEquals(": $ 15.00", text(R.id.total_cart_amount));

        tapSize("Spring Rolls", "Large", R.id.btn_minus, 1);
        assertEquals("1", text(R.id.badge_icon_text));
        // Removing the Large leaves 2 x 4.00 = 8.00 and one size line, so the badge shows 1.
        assertEquals(": $ 8.00", text(R.id.total_cart_amount));
        // cartQuantity reads the first size entry of item 11, the Small, which holds 2.
        assertEquals(2, cartQuantity("11"));

        // the item's max order (5) stops the sixth
        tapSize("Spring Rolls", "Small", R.id.btn_plus, 4);
        // Four more taps would make 6; the quantity stays at 5 and a product_limit toast is shown.
        assertEquals(5, cartQuantity("11"));
        assertEquals(food.getString(R.string.product_limit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartReviewLeavesOutUnavailableSizesAndTotalsTaxAndDelivery() {
        openCart(null, "Spring Rolls", "Small", 2, "Fried Rice", "Regular", 1, "Chicken Wings", "Regular", 1);
        // The review lists all three items, including the unavailable wings, even though they are
        // left out of the total.
        assertEquals(3, ((ViewGroup) food.findViewById(R.id.order_list)).getChildCount());
        assertEquals("Store is open", text(R.id.delivery_time));
        // both ways are offered, pickup first
        assertEquals(View.VISIBLE, food.findViewById(R.id.radioSelfPickup).getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.radioHomeDelivery).getVisibility());
        // 2 x 4.00 + 10.00; the unavailable wings are not counted; VAT 10% and service 5% on top
        assertEquals("18.00", text(R.id.sub_total));
        // 18.00 x 1.15 = 20.70. Pickup is selected, so no delivery charge is added.
        assertEquals("20.70", text(R.id.grand_total));

        food.findViewById(R.id.radioHomeDelivery).performClick();
        // Home delivery adds the 3.00 charge after taxes: 20.70 + 3.00 = 23.70.
        assertEquals("23.70", text(R.id.grand_total));

        // a changed quantity rebuilds the totals (pickup again): 2 x 4.00 + 2 x 10.00 plus 15%
        orderRow("Fried Rice").findViewById(R.id.btn_plus).performClick();
        // 28.00 x 1.15 = 32.20. The rebuild falls back to pickup, so no delivery charge appears.
        assertEquals("32.20", text(R.id.grand_total));
        // Item 21 is Fried Rice, now 2 after the tap.
        assertEquals(2, cartQuantity("21"));
    }

    @Test
    public void checkoutByCashOnDeliveryStoresTheOrderAndShowsItInTheHistory() {
        openCart(null, "Spring Rolls", "Small", 2, "Fried Rice", "Regular", 1);
        food.findViewById(R.id.radioHomeDelivery).performClick();
        proceed();
        fillDelivery();

        food.findViewById(R.id.cod).performClick();
        // Cash on delivery stores the order and then empties the singleton cart, so an empty cart
        // shows that the request has finished.
        idle(() -> FoodOrderUtil.getInstance().restaurantCartMap.isEmpty());
        JsonObject order = orders().get(0).getAsJsonObject();
        // 23.70 matches the review total with delivery. Downtown is location 1 of city 1, as
        // picked in fillDelivery, and the device id is what ties the order to this device's
        // history.
        assertEquals("23.70", order.get("total_price").getAsString());
        assertEquals("3.00", order.get("delivery_charges").getAsString());
        assertEquals("Downtown", order.getAsJsonObject("user").get("location_name").getAsString());
        assertEquals(Utility.getDeviceId(food), order.get("device_id").getAsString());
        assertEquals(2, order.getAsJsonArray("orders").size());

        Dialog placed = ShadowDialog.getLatestDialog();
        // The confirmation text begins with the order number the backend assigned, and its button
        // leads to the history.
        assertTrue(((TextView) placed.findViewById(R.id.textView1)).getText().toString()
                .startsWith("Your order no: " + order.get("order_number").getAsString()));
        placed.findViewById(R.id.button1).performClick();
        idle(() -> top() instanceof FoodOrderHistoryFragment && historyList().getAdapter() != null);
        // The history lists the single order placed by this device.
        assertEquals(1, historyList().getAdapter().getCount());
    }

    @Test
    public void aSignedInUsersAddressIsFilledInAndPayPalClearsTheCartOnItsResult() {
        openCart(m -> {
            // User 7 is saved, and an address under key 7 is added to the food data before the
            // screen opens. Checkout then fills the form from that address.
            AppTestSupport.saveUser("7", "user@example.com");
            m.add("addresses", com.google.gson.JsonParser.parseString("{\"7\":{\"name\":\"Ann Smith\",\"mobile\":\"5551234\","
                    + "\"address\":\"2 Elm Road\",\"pincode\":\"12345\",\"city_name\":\"Shelbyville\",\"location_name\":\"Old Town\"}}"));
        }, "Fried Rice", "Regular", 2);
        food.findViewById(R.id.radioHomeDelivery).performClick();
        proceed();
        idle(() -> "2 Elm Road".equals(text(R.id.address)));
        android.widget.Spinner city = food.findViewById(R.id.city_spinner);
        android.widget.Spinner location = food.findViewById(R.id.location_spinner);
        // The filled city spinner sits at position 2, the saved address's city.
        assertEquals(2, city.getSelectedItemPosition());
        // a city picked after the fill offers its own locations
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        city.setSelection(1);
        // City 1 offers three locations and city 2 offers two. Location 1 of city 2 is the one the
        // stored order then carries.
        idle(() -> location.getAdapter().getCount() == 3);
        city.setSelection(2);
        idle(() -> location.getAdapter().getCount() == 2);
        location.setSelection(1);

        food.findViewById(R.id.payal).performClick();
        // The payment option stores the order first and then starts PaypalWebViewActivity for a
        // result. Other screens started for a result are skipped.
        Intent payment = startedForResult(PaypalWebViewActivity.class);
        assertEquals(1, orders().size());
        assertEquals("Old Town", orders().get(0).getAsJsonObject().getAsJsonObject("user").get("location_name").getAsString());
        assertEquals("user@example.com", orders().get(0).getAsJsonObject().getAsJsonObject("user").get("email").getAsString());
        // postData is the payment URL made from the order number, the business id and the payment
        // method.
        assertEquals("https://shop.example/restaurantOrders/payment/order_number/" + orders().get(0).getAsJsonObject().get("order_number").getAsString()
                + "/business_id/shop@example.com/payment_method/paypal", payment.getStringExtra("postData"));
        // The cart stays full until the payment screen returns.
        assertEquals(1, FoodOrderUtil.getInstance().restaurantCartMap.size());

        shadowOf(food).receiveResult(payment, Activity.RESULT_OK, null);
        // RESULT_OK from the payment screen empties the cart.
        idle(() -> FoodOrderUtil.getInstance().restaurantCartMap.isEmpty());
    }

    @Test
    public void orderHistoryFromTheFoodMenuShowsThisDevicesOrdersAndTheirDetail() {
        open(null);
        JsonObject mine = order("F2001", Utility.getDeviceId(food));
        // One order is added with this device's id and another with a different id, so only the
        // first should be listed.
        AppTestSupport.backend().section("food").getAsJsonObject("112").getAsJsonArray("orders").add(mine);
        AppTestSupport.backend().section("food").getAsJsonObject("112").getAsJsonArray("orders").add(order("F2002", "another-device"));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        // The shadow ActivityManager is given one running task of two activities before the menu
        // is used.
        shadowOf((ActivityManager) food.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        food.findViewById(R.id.Btn3).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with its order_history item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.order_history));
        idle(() -> top() instanceof FoodOrderHistoryFragment && historyList().getAdapter() != null);
        assertEquals(1, historyList().getAdapter().getCount());

        historyList().performItemClick(null, 0, 0);
        idle(() -> top() instanceof OrderHistoryDetailFragment && food.findViewById(R.id.history_item_container) != null);
        ViewGroup items = food.findViewById(R.id.history_item_container);
        assertEquals("Fried Rice", ((TextView) items.getChildAt(0).findViewById(R.id.item)).getText().toString());
        // The line total is 2 x 10.00 = 20.00. The second row of the charges is the delivery
        // charge, and booking_status 0 shows as Pending.
        assertEquals("20.00", ((TextView) items.getChildAt(0).findViewById(R.id.total)).getText().toString());
        ViewGroup charges = food.findViewById(R.id.history_charges_container);
        assertEquals("Delivery charges", ((TextView) charges.getChildAt(1).findViewById(R.id.tax_title)).getText().toString());
        assertEquals("Pending", text(R.id.order_status));
    }

    // --- the rules the cart and checkout rest on ---

    @Test
    public void withoutPickupTheDeliveryChargeIsAddedOnceAndNotAboveTheFreeDeliveryAmount() {
        // Setting is_self_pickup to 0 removes pickup, so delivery is charged from the first total.
        openCart(m -> m.getAsJsonObject("settings").addProperty("is_self_pickup", "0"), "Fried Rice", "Regular", 1);
        // 10.00 + 15% + 3.00 delivery
        assertEquals("14.50", text(R.id.grand_total));

        // Four taps raise Fried Rice from 1 to 5, or 50.00 before taxes, which no longer gets a
        // delivery charge.
        for (int i = 0; i < 4; i++) {
            orderRow("Fried Rice").findViewById(R.id.btn_plus).performClick();
        }
        // 50.00 + 15% is above the free-delivery amount of 50
        assertEquals("57.50", text(R.id.grand_total));
    }

    @Test
    public void belowTheMinimumOrderCheckoutStays() {
        openCart(null, "Spring Rolls", "Small", 1);
        // One Small is 4.00 x 1.15 = 4.60, which is below the minimum order.
        assertEquals("4.60", text(R.id.grand_total));
        food.findViewById(R.id.proceed_checkout).performClick();
        // 100 ms of idling gives any fragment change time to run, so MyOrderFragment still on top
        // shows that checkout stayed.
        AppTestSupport.idleUntil(() -> true, 100);
        assertTrue(top() instanceof MyOrderFragment);
    }

    @Test
    public void aClosedStoreRefusesCheckout() {
        // A closing time of 00:00 makes the review report the store as closed.
        openCart(m -> m.getAsJsonObject("schedule").addProperty("close", "00:00"), "Fried Rice", "Regular", 2);
        assertEquals("Store is closed", text(R.id.delivery_time));
        food.findViewById(R.id.proceed_checkout).performClick();
        // Proceeding while closed shows the check_store alert and keeps the review on top.
        assertEquals(food.getString(R.string.check_store),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(top() instanceof MyOrderFragment);
    }

    @Test
    public void aCouponAsksAGuestToLogInThenTakesItsCappedPercentageBeforeTaxes() {
        // Six Fried Rice make 60.00.
        openCart(null, "Fried Rice", "Regular", 6);
        ((TextView) food.findViewById(R.id.ev_coupon)).setText("FOOD10");
        food.findViewById(R.id.btn_apply).performClick();
        // A guest who applies a coupon is sent to LoginActivity for a result, flagged with
        // from_Food_Order.
        Intent login = startedForResult(com.seltetix.create.app.v2.settings.LoginActivity.class);
        assertTrue(login.getBooleanExtra("from_Food_Order", false));

        AppTestSupport.saveUser("7", "user@example.com");
        // User 7 is saved before RESULT_OK is returned, so the coupon still in the field is then
        // applied.
        shadowOf(food).receiveResult(login, Activity.RESULT_OK, null);
        idle(() -> food.findViewById(R.id.couponsucessTV).getVisibility() == View.VISIBLE);
        // 60.00 - 10% capped at 5.00 = 55.00, plus 15%
        assertEquals("63.25", text(R.id.grand_total));
    }

    @Test
    public void anUnknownCouponShowsTheServersErrorAndAMissingFieldStopsCheckout() {
        openCart(null, "Fried Rice", "Regular", 2);
        AppTestSupport.saveUser("7", "user@example.com");
        TextView code = food.findViewById(R.id.ev_coupon);
        code.setText("NOPE");
        food.findViewById(R.id.btn_apply).performClick();
        // The backend refuses NOPE; its error goes on the coupon field and the subtotal stays 2 x
        // 10.00 = 20.00.
        idle(() -> code.getError() != null);
        assertEquals("20.00", text(R.id.sub_total));

        food.findViewById(R.id.radioHomeDelivery).performClick();
        proceed();
        ((TextView) food.findViewById(R.id.name)).setText("");
        // With the name cleared, cash on delivery stops with name_required and stores no order.
        food.findViewById(R.id.cod).performClick();
        assertEquals(food.getString(R.string.name_required), ((TextView) food.findViewById(R.id.name)).getError().toString());
        assertTrue(orders().isEmpty());

        // an order the server refuses (here: no lines) keeps the cart and shows the server's message
        fillDelivery();
        // Emptying the checkout list held by MyOrderFragment makes the request carry no lines.
        MyOrderFragment.getOrderCheckout().clear();
        food.findViewById(R.id.cod).performClick();
        idle(() -> AppTestSupport.dialogHolds("The order is empty."::equals));
        // The cart keeps its one item and checkout stays on screen.
        assertEquals(1, FoodOrderUtil.getInstance().restaurantCartMap.size());
        assertTrue(top() instanceof FoodCheckoutFragment);
    }

    @Test
    public void aCouponThatTakesTheOrderBelowTheMinimumStopsCheckoutOnlyWhileItIsOn() {
        // 4.00 + 7.00 = 11.00 meets the minimum of 10, until the coupon is applied.
        openCart(null, "Spring Rolls", "Small", 1, "Spring Rolls", "Large", 1);
        AppTestSupport.saveUser("7", "user@example.com");
        ((TextView) food.findViewById(R.id.ev_coupon)).setText("FLAT2");
        food.findViewById(R.id.btn_apply).performClick();
        TextView applied = food.findViewById(R.id.couponsucessTV);
        idle(() -> applied.getVisibility() == View.VISIBLE);
        // 11.00 - 2.00 is below the minimum order of 10
        food.findViewById(R.id.proceed_checkout).performClick();
        AppTestSupport.idleUntil(() -> true, 100);
        // With the coupon on, checkout does not leave the review.
        assertTrue(top() instanceof MyOrderFragment);

        ((android.text.Spanned) applied.getText()).getSpans(0, applied.length(), android.text.style.ClickableSpan.class)[0].onClick(applied);
        // Without the coupon the total is 11.00 x 1.15 = 12.65, and checkout proceeds.
        assertEquals("12.65", text(R.id.grand_total));
        food.findViewById(R.id.proceed_checkout).performClick();
        idle(() -> top() instanceof FoodCheckoutFragment);
    }

    @Test
    public void theCartKeepsToTheItemsMaximumAndALongPressTakesOneStepAndTotalsAgain() {
        openCart(null, "Spring Rolls", "Small", 5, "Fried Rice", "Regular", 2);
        // a stored quantity above the maximum order (5) is shown, totalled and kept at the maximum
        FoodOrderUtil.getInstance().restaurantCartMap.get("11").getAttribute().get(0).setQuantity(7);
        orderRow("Fried Rice").findViewById(R.id.btn_plus).performClick();
        // The row is capped at 5 x 4.00 = 20.00, the subtotal is 20.00 + 3 x 10.00 = 50.00, and 5
        // is written back to the cart.
        assertEquals("20.00", ((TextView) orderRow("Spring Rolls").findViewById(R.id.total)).getText().toString());
        assertEquals("50.00", text(R.id.sub_total));
        assertEquals(5, cartQuantity("11"));

        longPress(orderRow("Fried Rice").findViewById(R.id.btn_plus));
        // Each long press moves one step, like a tap: from 3 to 4, then back to 3.
        assertEquals(4, cartQuantity("21"));
        longPress(orderRow("Fried Rice").findViewById(R.id.btn_minus));
        assertEquals(3, cartQuantity("21"));
        // 5 x 4.00 + 3 x 10.00 plus 15%
        assertEquals("57.50", text(R.id.grand_total));
    }

    @Test
    public void idrPricesWithDecimalsAreTotalledAsWholeNumbers() {
        openCart(m -> {
            AppTestSupport.appSection().getAsJsonObject("app_config").addProperty("currency", "IDR");
            // Products index 2 is Fried Rice, whose Regular size is priced 10.50 under IDR.
            m.getAsJsonArray("products").get(2).getAsJsonObject().getAsJsonArray("attribute").get(0).getAsJsonObject().addProperty("size_price", "10.50");
        }, "Fried Rice", "Regular", 2);
        // 21.00 plus 15%
        assertEquals("21", text(R.id.sub_total));
        // 2 x 10.50 = 21.00 shows as 21, and 21.00 x 1.15 = 24.15 shows as 24.
        assertEquals("24", text(R.id.grand_total));
    }

    @Test
    public void afterTheScreenIsRecreatedEachTabListsItsOwnCategoryAndFillsTheCart() {
        open(null);
        openCategory(0);
        // The activity controller is read from the shadow's private field, so the instance created
        // by recreate can be reached.
        org.robolectric.android.controller.ActivityController<?> screen = org.robolectric.util.ReflectionHelpers.getField(shadowOf(food), "controller");
        FoodCategoryActivity before = food;
        food.recreate();
        // recreate swaps in a new instance, so the test waits until the controller holds it and
        // points food at it.
        idle(() -> screen.get() != before);
        food = (FoodCategoryActivity) screen.get();
        assertNotNull(productList("Fried Rice"));
        tapSize("Fried Rice", "Regular", R.id.btn_plus, 1);
        // The new instance lists Fried Rice, and a tap adds one size line to the cart.
        assertEquals("1", text(R.id.badge_icon_text));
    }

    // --- helpers ---

    private void open(Consumer<JsonObject> change) {
        // The cart lives in a singleton outside the activity, so it is cleared here before each
        // test.
        FoodOrderUtil.getInstance().resetData();
        AppTestSupport.reset();
        if (change != null) {
            // The edit goes to the food data of relation 112 before launchHome, so the screens
            // load the changed data.
            change.accept(AppTestSupport.backend().section("food").getAsJsonObject("112"));
        }
        HomeBaseActivity home = AppTestSupport.launchHome();
        home.openModule(AppTestSupport.tile("food"), false);
        food = (FoodCategoryActivity) AppTestSupport.startedActivity(home);
        // The test waits until the category list has an adapter.
        idle(() -> {
            ListView list = food.findViewById(R.id.hotelBookingListView);
            return list != null && list.getAdapter() != null;
        });
    }

    /** Opens the food module, puts (item, size, quantity) triples in the cart from the lists and opens the cart. */
    private void openCart(Consumer<JsonObject> change, Object... items) {
        open(change);
        openCategory(0);
        // Arguments are read three at a time as item, size and quantity; anything else in those
        // slots fails the casts.
        for (int i = 0; i < items.length; i += 3) {
            tapSize((String) items[i], (String) items[i + 1], R.id.btn_plus, (Integer) items[i + 2]);
        }
        food.findViewById(R.id.checkout_btn).performClick();
        // The wait needs MyOrderFragment on top with non-empty grand total and delivery time,
        // since those fill after the fragment appears.
        idle(() -> top() instanceof MyOrderFragment && text(R.id.grand_total).length() > 0 && text(R.id.delivery_time).length() > 0);
    }

    private void openCategory(int position) {
        ((ListView) food.findViewById(R.id.hotelBookingListView)).performItemClick(null, position, position);
        productList("Spring Rolls");
        productList("Fried Rice");
    }

    private FoodCheckoutFragment proceed() {
        food.findViewById(R.id.proceed_checkout).performClick();
        // Checkout is ready once its city spinner has an adapter.
        idle(() -> top() instanceof FoodCheckoutFragment
                && ((android.widget.Spinner) food.findViewById(R.id.city_spinner)).getAdapter() != null);
        return (FoodCheckoutFragment) top();
    }

    private void fillDelivery() {
        ((TextView) food.findViewById(R.id.name)).setText("Ann Smith");
        ((TextView) food.findViewById(R.id.mobile_no)).setText("5551234");
        ((TextView) food.findViewById(R.id.email)).setText("ann@example.com");
        ((TextView) food.findViewById(R.id.address)).setText("2 Elm Road");
        ((TextView) food.findViewById(R.id.pincode)).setText("12345");
        android.widget.Spinner city = food.findViewById(R.id.city_spinner);
        // Picking city 1 loads its three locations; location 1 is then selected and the test waits
        // until the selection holds.
        city.setSelection(1);
        idle(() -> ((android.widget.Spinner) food.findViewById(R.id.location_spinner)).getAdapter() != null
                && ((android.widget.Spinner) food.findViewById(R.id.location_spinner)).getAdapter().getCount() == 3);
        ((android.widget.Spinner) food.findViewById(R.id.location_spinner)).setSelection(1);
        idle(() -> ((android.widget.Spinner) food.findViewById(R.id.location_spinner)).getSelectedItemPosition() == 1);
    }

    /** The Intent of the class that the food screen started for a result (earlier starts are passed over). */
    private Intent startedForResult(Class<?> cls) {
        // A one-element array lets the lambda keep a match across polls.
        Intent[] found = new Intent[1];
        idle(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            // The for-result starts are taken in order until one matches; the others are consumed
            // and skipped.
            while (found[0] == null && (started = shadowOf(food).getNextStartedActivityForResult()) != null) {
                if (cls.getName().equals(started.intent.getComponent().getClassName())) {
                    found[0] = started.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Fragment top() {
        // The fragment in fragment_container shows the current step of the flow.
        return food.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The product page (ListView) that lists the item, once loaded. */
    private ListView productList(String itemName) {
        ListView[] found = new ListView[1];
        idle(() -> {
            // The test polls until ProductListFragment is on top with a view, then scans each
            // child page's listview for the item name.
            if (!(top() instanceof ProductListFragment) || top().getView() == null) {
                return false;
            }
            for (Fragment page : top().getChildFragmentManager().getFragments()) {
                ListView list = page.getView() == null ? null : page.getView().findViewById(R.id.listview);
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (itemName.equals(((ProductListInfo) list.getAdapter().getItem(i)).getItemName())) {
                        found[0] = list;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Builds the item's row view from the adapter and clicks the given button inside the matching
     * size line, the given number of times; an unknown size gets no clicks.
     */
    private void tapSize(String itemName, String sizeName, int button, int times) {
        ListView list = productList(itemName);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (itemName.equals(((ProductListInfo) list.getAdapter().getItem(i)).getItemName())) {
                ViewGroup sizes = list.getAdapter().getView(i, null, list).findViewById(R.id.size_container);
                for (int s = 0; s < sizes.getChildCount(); s++) {
                    if (sizeName.equals(((TextView) sizes.getChildAt(s).findViewById(R.id.item_size)).getText().toString())) {
                        for (int t = 0; t < times; t++) {
                            sizes.getChildAt(s).findViewById(button).performClick();
                        }
                    }
                }
            }
        }
    }

    private View orderRow(String itemName) {
        // Finds the review row whose item_name matches, and fails the test if no row matches.
        ViewGroup rows = food.findViewById(R.id.order_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (itemName.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + itemName);
    }

    private static void longPress(View button) {
        button.performLongClick();
        // The main looper is idled after the long click, so any work it posted runs before the
        // cart is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int cartQuantity(String itemId) {
        // Reads the first size entry of the item's cart line; the item must be in the cart.
        return FoodOrderUtil.getInstance().restaurantCartMap.get(itemId).getAttribute().get(0).getQuantity();
    }

    private ListView historyList() {
        return food.findViewById(R.id.order_history_list);
    }

    private JsonArray orders() {
        return AppTestSupport.backend().section("food").getAsJsonObject("112").getAsJsonArray("orders");
    }

    private String text(int id) {
        TextView view = food.findViewById(id);
        // A missing view reads as an empty string, which openCart's wait treats as not yet filled.
        return view == null ? "" : view.getText().toString();
    }

    private static JsonObject order(String number, String deviceId) {
        // A backend order for Fried Rice: two at 10.00 with VAT and a 3.00 delivery charge, status
        // 0, owned by the given device.
        JsonObject order = com.google.gson.JsonParser.parseString("{\"order_number\":\"" + number + "\",\"created_at\":\"2026-12-01 12:30:00\","
                + "\"booking_status\":\"0\",\"sub_total\":\"20.00\",\"total_price\":\"26.00\",\"currency_code\":\"$\","
                + "\"delivery_charges\":\"3.00\",\"discount\":\"0\",\"taxes\":[{\"tax_name\":\"VAT\",\"tax_percent\":\"10\",\"tax_total\":\"2.00\"}],"
                + "\"orders\":[{\"item_name\":\"Fried Rice\",\"quantity\":\"2\",\"size_price\":\"10.00\"}]}").getAsJsonObject();
        order.addProperty("device_id", deviceId);
        return order;
    }

    private static void idle(BooleanSupplier condition) {
        // Every wait in this class polls for up to 15 seconds.
        AppTestSupport.idleUntil(condition, 15000);
    }
}
