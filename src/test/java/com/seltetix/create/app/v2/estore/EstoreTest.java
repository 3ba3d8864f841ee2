/*
 * Drives the e-store as a guest through the sample backend data, starting from a fresh app state
 * each time (via EstoreSteps.openStore). The tests cover browsing, the product screen with its
 * variant picker, cart totals with shipping and a coupon, cash-on-delivery checkout, and order
 * history. They read results from screen text and from the local cart table. After an order, they
 * also read the backend's JSON, which the app's requests change. The private steps chain the
 * screens in the order the app needs: store, category, product, variant picker; or cart, country,
 * address, payment, order detail.
 */
package com.seltetix.create.app.v2.estore;

import static com.seltetix.create.app.v2.estore.EstoreSteps.WAIT;
import static com.seltetix.create.app.v2.estore.EstoreSteps.cartRow;
import static com.seltetix.create.app.v2.estore.EstoreSteps.chooseCountry;
import static com.seltetix.create.app.v2.estore.EstoreSteps.line;
import static com.seltetix.create.app.v2.estore.EstoreSteps.openCart;
import static com.seltetix.create.app.v2.estore.EstoreSteps.openStore;
import static com.seltetix.create.app.v2.estore.EstoreSteps.row;
import static com.seltetix.create.app.v2.estore.EstoreSteps.store;
import static com.seltetix.create.app.v2.estore.EstoreSteps.text;
import static com.seltetix.create.app.v2.estore.EstoreSteps.top;
import static com.seltetix.create.app.v2.estore.EstoreSteps.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.fragment.EstoreOrderHistoryFragment;
import com.seltetix.create.app.v2.estore.fragment.EstoreSubCategoryListFragment;
import com.seltetix.create.app.v2.estore.fragment.ProductListFragmentNew;
import com.seltetix.create.app.v2.estore.fragment.ProductVariantFragment;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;

/** The e-store from its home tile (relation 111 of the sample data), as a guest. */
@RunWith(RobolectricTestRunner.class)
public class EstoreTest {

    @Test
    public void e1BrowseCategoriesSubcategoriesAndProducts() {
        // openStore has already waited for the category fragment, so the category list exists when
        // it is looked up.
        EstoreCategoryListActivity store = openStore();
        RecyclerView categories = store.findViewById(R.id.estore_category_list);
        assertEquals(3, categories.getAdapter().getItemCount());
        // row() lays the RecyclerView out before fetching a holder; without that layout the third
        // row, "More", would have no view holder to read.
        assertEquals("More", ((TextView) row(categories, 2).findViewById(R.id.category_name)).getText().toString());

        // The first category lists products directly, while the second opens a level of
        // subcategories, so the two taps lead to different fragments.
        row(categories, 0).performClick();
        assertEquals(2, products(store).getItemCount());

        // Back pops the product list, but the category list is rebuilt; the wait needs both the
        // list view to exist and the product fragment to be gone before row 1 can be tapped.
        store.onBackPressed();
        AppTestSupport.idleUntil(() -> store.findViewById(R.id.estore_category_list) != null
                && !(top(store) instanceof ProductListFragmentNew), WAIT);
        row((RecyclerView) store.findViewById(R.id.estore_category_list), 1).performClick();
        AppTestSupport.idleUntil(() -> top(store) instanceof EstoreSubCategoryListFragment, WAIT);
        RecyclerView subcategories = top(store).getView().findViewById(R.id.estore_category_list);
        assertEquals(2, subcategories.getAdapter().getItemCount());
        row(subcategories, 0).performClick();
        // The first subcategory's first product is checked by name, through the same wait-for-rows
        // helper that the top-level category used.
        assertEquals("Leather Bag", ((com.seltetix.create.app.v2.estore.model.EstoreProductModel)
                products(store).getItem(0)).getProductName());
    }

    @Test
    public void e2ProductDetailVariantsAddToCartAndBuyNow() {
        EstoreCategoryListActivity store = openStore();
        // Product 0 of the first category is the T-Shirt, whose two images fill the pager once the
        // detail data loads.
        openProduct(store, 0);
        ProductDescriptionActivity product = (ProductDescriptionActivity) AppTestSupport.startedActivity(store);
        assertEquals("T-Shirt", text(product, R.id.product_name_text_view));
        AppTestSupport.idleUntil(() -> ((ViewPager) product.findViewById(R.id.pager)).getAdapter() != null, WAIT);
        assertEquals(2, ((ViewPager) product.findViewById(R.id.pager)).getAdapter().getCount());

        // Add to cart opens the variant picker. The choice here is size index 1, colour index 0
        // and one plus tap, and the test expects that to give variant 1012 with a quantity of 2.
        product.findViewById(R.id.add_to_cart_button_des).performClick();
        chooseVariant(product, 1, 0, 1);
        assertEquals(1, CreateAppApplication.selected_cart_list.size());
        assertEquals("1012", CreateAppApplication.selected_cart_list.get(0).getSelectedVariantID());
        assertEquals(2, CreateAppApplication.selected_cart_list.get(0).getSelectedQuantity());
        // The line is kept in both the in-memory list and the cart table, so both are checked.
        assertEquals(1, new CartItemTable().getDataFromDb().size());

        // Buy now goes through the same picker; the first size and colour with no extra taps adds
        // a second line, then the cart screen is started.
        product.findViewById(R.id.purchase_button).performClick();
        chooseVariant(product, 0, 0, 0);
        assertEquals(2, CreateAppApplication.selected_cart_list.size());
        assertEquals(2, new CartItemTable().getDataFromDb().size());
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(product).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void e3CartQuantitiesRemoveCouponWeightShippingAndTotals() {
        // Product 102 is bought twice with no variant and product 101 once as variant 1012; the
        // cart verifies the lines with the backend before the totals appear.
        ShoppingCartActivity cart = openCart(line(102, null, 2), line(101, "1012", 1));
        // 2 x 12.00 (group price) + 20.00; GST 7%
        assertEquals(" ($) 44.00", text(cart, R.id.subTotalTypeTV));
        // Tax is 7% of 44.00, which gives 3.08.
        assertEquals(" ($) 3.08", text(cart, R.id.taxTypeTV));

        chooseCountry(cart, R.id.country_spinner, 0);
        // weight 0.7 kg to Singapore: bracket "over 0" = 5.00, plus 2.50 handling
        assertEquals(" ($) 5.00", text(cart, R.id.deliveryTypeTV));
        // 44.00 + 3.08 + 5.00 + 2.50 = 54.58.
        assertEquals(" ($) 54.58", text(cart, R.id.grand_total_text_view));
        assertEquals("Spend $ 156.00 more to get free shipping", text(cart, R.id.settingTitleTV));

        // cartRow builds a fresh view from the adapter, which is wired to the same handlers, so
        // tapping it changes the shown cart. Plus on row 0 raises product 102 from 2 to 3.
        cartRow(cart, 0).findViewById(R.id.cart_plus_button).performClick();
        assertEquals(3, new CartItemTable().getDataFromDb().get(0).getSelectedQuantity());
        cartRow(cart, 1).findViewById(R.id.cart_delete_button).performClick();
        // After deleting row 1 (product 101) one line is left, and the subtotal becomes 3 × 12.00
        // = 36.00.
        assertEquals(1, new CartItemTable().getDataFromDb().size());
        assertEquals(" ($) 36.00", text(cart, R.id.subTotalTypeTV));

        ((EditText) cart.findViewById(R.id.ev_coupon)).setText("SAVE10");
        // Applying the coupon sends a request; the discount text stays empty until the reply
        // arrives, hence the wait.
        cart.findViewById(R.id.btn_apply).performClick();
        AppTestSupport.idleUntil(() -> text(cart, R.id.discount_text_view).length() > 0, WAIT);
        // The discount of 3.60 is a tenth of the 36.00 subtotal.
        assertEquals("($) -3.60", text(cart, R.id.discount_text_view));
        // 32.40 + 7% + 5.00 + 2.50
        assertEquals(" ($) 42.17", text(cart, R.id.grand_total_text_view));
    }

    @Test
    public void e4CheckoutCashOnDeliveryPlacesTheOrderThanksAndEmptiesTheCart() {
        // One unit of product 102, paid by cash, taken through cart, address and payment to the
        // order detail screen.
        CheckoutActivityOrderDetail detail = checkoutTo(R.id.cash_checkbox, line(102, null, 1));
        // 12.00 + 7% + 5.00 (Singapore, 0.2 kg) + 2.50 handling
        assertEquals("$ 20.34", text(detail, R.id.txt_grand_total));

        // Placing the order posts it to the backend; the thank-you screen is started only after
        // the reply, so the test waits for it.
        detail.findViewById(R.id.bt_place_order).performClick();
        waitStarted(detail);
        ThankYouActivity thanks = (ThankYouActivity) AppTestSupport.startedActivity(detail);
        // The new order is read back from the backend data, so the order number, total and payment
        // method are checked on the server side and not only on screen.
        JsonObject order = store().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("Order no. " + order.get("order_id").getAsString(), text(thanks, R.id.txt_order_id));
        assertEquals(20.34, order.get("grand_total").getAsDouble(), 0.001);
        assertEquals("Cash on delivery", order.get("payment_method").getAsString());
        // The backend lowered the stock of the ordered product; the test expects the second
        // product of the sample data to have 7 left.
        assertEquals(7, store().getAsJsonArray("products").get(1).getAsJsonObject().get("available_quantity").getAsInt());
        assertTrue(CreateAppApplication.selected_cart_list.isEmpty());
        // After the order the cart table reads back as null, not as an empty list, and the
        // in-memory cart is cleared too.
        assertNull(new CartItemTable().getDataFromDb());
    }

    @Test
    public void e5OrderHistoryFromTheStoreMenuSplitsCurrentAndPastOrders() {
        // Orders are added to the backend data only after the store opens, so the device id comes
        // from a running activity. Only the history request, which comes later, sees them.
        EstoreCategoryListActivity store = openStore();
        JsonArray orders = store().getAsJsonArray("orders");
        String device = FoodOrderUtil.getInstance().getDeviceId(store);
        orders.add(order("1001", device, "Pending"));
        orders.add(order("1002", device, "Completed"));
        // This order matches on status but not on device, so it must not appear in this device's
        // history.
        orders.add(order("1003", "another-device", "Pending"));
        // The shadow ActivityManager is given a task with two activities before the menu is used,
        // so the running-task query does not come back empty.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        shadowOf((ActivityManager) store.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        store.findViewById(R.id.Btn3).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the order history item, just as a tap
        // in the shown menu would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.order_history));
        EstoreOrderHistoryActivity history = (EstoreOrderHistoryActivity) AppTestSupport.startedActivity(store);
        AppTestSupport.idleUntil(() -> top(history) instanceof EstoreOrderHistoryFragment
                && ((ExpandableListView) history.findViewById(R.id.estore_order_history_list)).getExpandableListAdapter() != null, WAIT);
        ExpandableListView list = history.findViewById(R.id.estore_order_history_list);
        // The current tab holds only 1001: 1002 is completed and 1003 belongs to another device.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("1001", ((com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel.Info)
                list.getExpandableListAdapter().getGroup(0)).getOrderId());
        // The past tab swaps the same list's data, so the first group becomes the completed order
        // 1002.
        history.findViewById(R.id.tv_past_view).performClick();
        assertEquals("1002", ((com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel.Info)
                list.getExpandableListAdapter().getGroup(0)).getOrderId());
    }

    // --- steps ---

    private static ProductListFragmentNew productList(EstoreCategoryListActivity store) {
        // The cast holds only once the product list is the top fragment; callers reach this
        // through products(), which waits for that.
        return (ProductListFragmentNew) top(store);
    }

    /** Waits for the product list that a category tap opened; its adapter. */
    private static com.seltetix.create.app.v2.estore.adapter.EstoreProductListRecyclerAdapter products(EstoreCategoryListActivity store) {
        // The wait also needs at least one row, so the adapter is returned only after the product
        // data has loaded; a category with no products would time out after WAIT.
        AppTestSupport.idleUntil(() -> top(store) instanceof ProductListFragmentNew
                && productList(store).getProductAdapter().getItemCount() > 0, WAIT);
        return productList(store).getProductAdapter();
    }

    /** Taps the first category (clothing) and then its product at position. */
    static void openProduct(EstoreCategoryListActivity store, int position) {
        // The category list is the first screen of the store, so this must run before any other
        // tap has replaced the top fragment.
        row((RecyclerView) store.findViewById(R.id.estore_category_list), 0).performClick();
        products(store);
        // The product grid is looked up inside the top fragment's view, which at this point is the
        // product list.
        row((RecyclerView) top(store).getView().findViewById(R.id.product_grid_view), position).performClick();
    }

    /** In the open variant picker: size and colour by index, quantity up by plus taps, then done. */
    static void chooseVariant(ProductDescriptionActivity product, int size, int colour, int plus) {
        // The picker is a fragment with the tag "variant", added after the button tap, so it may
        // not exist yet.
        AppTestSupport.idleUntil(() -> product.getSupportFragmentManager().findFragmentByTag("variant") != null, WAIT);
        View picker = product.getSupportFragmentManager().findFragmentByTag("variant").getView();
        RecyclerView types = picker.findViewById(R.id.rv_variants);
        // Row 0 of the picker is the size type and row 1 the colour type; each row holds its own
        // horizontal list, which is laid out before its option is tapped.
        row((RecyclerView) row(types, 0).findViewById(R.id.rvType), size).performClick();
        row((RecyclerView) row(types, 1).findViewById(R.id.rvType), colour).performClick();
        for (int i = 0; i < plus; i++) {
            picker.findViewById(R.id.variant_plus_button).performClick();
        }
        picker.findViewById(R.id.variant_done_button).performClick();
        // Done counts as finished when the tagged fragment is gone, is no longer the picker, or is
        // detached; any of these means the cart has been updated.
        AppTestSupport.idleUntil(() -> !(product.getSupportFragmentManager().findFragmentByTag("variant") instanceof ProductVariantFragment)
                || !product.getSupportFragmentManager().findFragmentByTag("variant").isAdded(), WAIT);
    }

    /** Cart with the lines, Singapore, check out, address, the payment method's tick, next: the order detail. */
    static CheckoutActivityOrderDetail checkoutTo(int paymentCheckbox, com.seltetix.create.app.v2.estore.model.EstoreProductModel... lines) {
        // Each screen is started by the one before it, so the steps must run in this order; the
        // payment tick has to be set before next is pressed.
        CheckoutActivity1 address = addressOf(lines);
        address.findViewById(R.id.bt_next).performClick();
        CheckoutActivityPayment payment = (CheckoutActivityPayment) AppTestSupport.startedActivity(address);
        payment.findViewById(paymentCheckbox).performClick();
        payment.findViewById(R.id.bt_next).performClick();
        return (CheckoutActivityOrderDetail) AppTestSupport.startedActivity(payment);
    }

    /** Cart with the lines, Singapore, check out: the address screen with the shipping address filled in. */
    static CheckoutActivity1 addressOf(com.seltetix.create.app.v2.estore.model.EstoreProductModel... lines) {
        ShoppingCartActivity cart = openCart(lines);
        // A shipping country has to be chosen in the cart before checkout, because the delivery
        // charge depends on it.
        chooseCountry(cart, R.id.country_spinner, 0);
        cart.findViewById(R.id.checkout_button).performClick();
        waitStarted(cart);
        CheckoutActivity1 address = (CheckoutActivity1) AppTestSupport.startedActivity(cart);
        // The address form shows its country spinner only after its own data has loaded; picking a
        // country before then would have no effect.
        AppTestSupport.idleUntil(() -> address.findViewById(R.id.s_country_spinner).getVisibility() == View.VISIBLE, WAIT);
        chooseCountry(address, R.id.s_country_spinner, 0);
        // Fields and values are parallel arrays, matched by index, so both must keep the same
        // order and length.
        int[] fields = {R.id.s_edt_name, R.id.s_edt_email, R.id.s_edt_phone, R.id.s_edt_address, R.id.s_edt_city, R.id.s_edt_zip};
        String[] values = {"Anna Tester", "anna@example.com", "5550101", "1 Main Street", "Singapore", "018956"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) address.findViewById(fields[i])).setText(values[i]);
        }
        return address;
    }

    /**
     * Builds a history entry in the backend's order format. The device id decides which device's
     * history shows it, and the items list is empty.
     */
    private static JsonObject order(String id, String device, String status) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("order_date", "2026-12-01 10:00");
        order.addProperty("status", status);
        order.addProperty("grand_total", "20.34");
        order.addProperty("currency", "$");
        order.addProperty("app_user_id", "");
        order.addProperty("device_id", device);
        order.add("items", new JsonArray());
        return order;
    }
}
