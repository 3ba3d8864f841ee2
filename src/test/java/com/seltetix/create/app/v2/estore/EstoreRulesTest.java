/*
 * Tests the e-store cart's arithmetic and the checkout's payment branches and error paths, using
 * EstoreSteps to build carts from product lines and read shown texts. The cart totals traced below
 * come from subtotal minus discount, plus 7%, plus weight shipping by country bracket and 2.50
 * handling. Both shipping and handling drop once the subtotal reaches 200. The checkout tests
 * cover a billing address apart from shipping, refusal over stock, bank transfer with a receipt
 * upload, web payment results and a signed-in user's server cart. They check the shared store data
 * and CreateAppApplication.selected_cart_list after each flow.
 */
package com.seltetix.create.app.v2.estore;

import static com.seltetix.create.app.v2.estore.EstoreSteps.WAIT;
import static com.seltetix.create.app.v2.estore.EstoreSteps.chooseCountry;
import static com.seltetix.create.app.v2.estore.EstoreSteps.line;
import static com.seltetix.create.app.v2.estore.EstoreSteps.openCart;
import static com.seltetix.create.app.v2.estore.EstoreSteps.store;
import static com.seltetix.create.app.v2.estore.EstoreSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.settings.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The cart arithmetic's branches and the checkout's payment branches and error paths. */
@RunWith(RobolectricTestRunner.class)
public class EstoreRulesTest {

    @Test
    public void percentageCouponIsCappedAndCanDropTheCartBelowFreeShipping() {
        // bag 120 + gift card 50 + 3 caps at 12.00 = 206.00, 2.1 kg; free shipping from 200
        ShoppingCartActivity cart = openCart(line(103, null, 1), line(105, null, 1), line(102, null, 3));
        // Country 0 is the one the coupon comment calls Singapore.
        chooseCountry(cart, R.id.country_spinner, 0);
        assertEquals("FREE", text(cart, R.id.settingTitleTV));
        assertEquals(View.GONE, cart.findViewById(R.id.deliveryTypeTV).getVisibility());
        // 206.00 × 1.07 = 220.42: at free shipping neither the weight charge nor the handling is
        // added.
        assertEquals(" ($) 220.42", text(cart, R.id.grand_total_text_view));

        applyCoupon(cart, "SAVE10");
        // 10% is 20.60, capped at 15.00: 191.00 is below 200, so Singapore's "over 1 kg" 8.00 + 2.50 handling apply
        assertEquals("($) -15.00", text(cart, R.id.discount_text_view));
        assertEquals(" ($) 8.00", text(cart, R.id.deliveryTypeTV));
        // 191.00 × 1.07 = 204.37, plus 8.00 shipping and 2.50 handling = 214.87.
        assertEquals(" ($) 214.87", text(cart, R.id.grand_total_text_view));
    }

    @Test
    public void flatCouponAndTheCouponErrors() {
        ShoppingCartActivity cart = openCart(line(102, null, 2));
        // An empty code shows the required error and no discount row.
        cart.findViewById(R.id.btn_apply).performClick();
        assertEquals(cart.getString(R.string.coupon_required_error), text(cart, R.id.couponsucessTV));
        assertEquals(View.GONE, cart.findViewById(R.id.discount_text_view).getVisibility());

        applyCoupon(cart, "NOPE");
        // An unknown code is answered with the text "Invalid coupon code.", awaited up to WAIT.
        AppTestSupport.idleUntil(() -> text(cart, R.id.couponsucessTV).equals("Invalid coupon code."), WAIT);

        // MEMBER20 with no signed-in user starts LoginActivity flagged from_estore instead of
        // applying.
        applyCoupon(cart, "MEMBER20");
        AppTestSupport.idleUntil(() -> started(cart, LoginActivity.class) != null, WAIT);
        Intent login = started(cart, LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("from_estore", false));

        applyCoupon(cart, "FLAT5");
        assertEquals("($) -5.00", text(cart, R.id.discount_text_view));
        // 24.00 - 5.00 + 7%, handling 2.50, no country chosen yet
        assertEquals(" ($) 22.83", text(cart, R.id.grand_total_text_view));
    }

    @Test
    public void weightBracketsByCountryTakeTheLargestBoundNotAboveTheWeight() {
        // 1.5 + 0.2 + 0.3 = 2.0 kg
        ShoppingCartActivity cart = openCart(line(103, null, 1), line(102, null, 1), line(101, "1012", 1));
        // At 2.0 kg, country 1 charges 18.00, country 2 charges 35.00 and country 0 charges its
        // over-1 kg 8.00.
        chooseCountry(cart, R.id.country_spinner, 1);
        assertEquals(" ($) 18.00", text(cart, R.id.deliveryTypeTV));
        chooseCountry(cart, R.id.country_spinner, 2);
        assertEquals(" ($) 35.00", text(cart, R.id.deliveryTypeTV));
        chooseCountry(cart, R.id.country_spinner, 0);
        assertEquals(" ($) 8.00", text(cart, R.id.deliveryTypeTV));
    }

    @Test
    public void aCartLighterThanTheLowestBracketPaysNoWeightCharge() {
        EstoreCategoryListActivity store = EstoreSteps.openStore(line(102, null, 1));
        // Singapore's brackets from 0.5 kg; the cap weighs 0.2 kg
        store().getAsJsonObject("weight_shipping").getAsJsonArray("rate_shipping").get(0).getAsJsonObject()
                .getAsJsonArray("weight_list").get(0).getAsJsonObject().addProperty("weight_over", "0.5");
        ShoppingCartActivity cart = EstoreSteps.cartOf(store);
        chooseCountry(cart, R.id.country_spinner, 0);
        // 12.00 + 7% + 2.50 handling
        assertEquals(" ($) 15.34", text(cart, R.id.grand_total_text_view));
    }

    @Test
    public void aProductOfOneSizeWithoutAWeightShowsItsDescriptionAndAddsToOneLine() {
        EstoreCategoryListActivity store = EstoreSteps.openStore();
        JsonObject cap = store().getAsJsonArray("products").get(1).getAsJsonObject();
        // An empty weight and a single variant are set on the cap before its product screen opens.
        cap.addProperty("weight", "");
        cap.add("attribute", JsonParser.parseString(
                "[{\"product_variant_id\": \"1021\", \"variant\": \"One size\", \"price\": \"15.00\", \"available_quantity\": 8}]"));
        // Product 1 is the cap just edited.
        EstoreTest.openProduct(store, 1);
        ProductDescriptionActivity product = (ProductDescriptionActivity) AppTestSupport.startedActivity(store);
        assertEquals("<p>Baseball cap, one size.</p>",
                shadowOf((WebView) product.findViewById(R.id.product_description_text_view)).getLastLoadData().data);

        // The product is added twice through the quantity dialog, picking list positions 1 and
        // then 2.
        for (int position : new int[]{1, 2}) {
            product.findViewById(R.id.add_to_cart_button_des).performClick();
            ListView quantities = ShadowDialog.getLatestDialog().findViewById(R.id.list_quantity);
            quantities.getAdapter().getView(position, null, quantities).performClick();
        }
        // Both adds must end as one cart line with quantity 3 and grand total 15.0.
        assertEquals(1, CreateAppApplication.selected_cart_list.size());
        assertEquals(3, CreateAppApplication.selected_cart_list.get(0).getSelectedQuantity());
        assertEquals(15.0, CreateAppApplication.selected_cart_list.get(0).getGrandTotal(), 0.001);

        // started again without its product (as after the process was ended): no crash
        ProductDescriptionActivity.setProductDetailModel(null);
        // With the product model cleared and no Intent, setup must complete without throwing.
        Robolectric.buildActivity(ProductDescriptionActivity.class).setup();
    }

    @Test
    public void aBillingAddressOfItsOwnAfterASameAsShippingNextKeepsTheShippingAddress() {
        CheckoutActivity1 address = EstoreTest.addressOf(line(102, null, 1));
        // The first next goes with billing the same as shipping; its started Intent is taken off
        // so the second next's Intent is read below.
        address.findViewById(R.id.bt_next).performClick();
        shadowOf(address).getNextStartedActivity();
        ((CheckBox) address.findViewById(R.id.ship_bill_chk_box)).setChecked(false);
        // the billing spinner, now shown, reports its hint as chosen when first laid out
        shadowOf(Looper.getMainLooper()).idle();
        // fields and values are paired by index, one billing field each.
        int[] fields = {R.id.b_edt_name, R.id.b_edt_email, R.id.b_edt_phone, R.id.b_edt_address, R.id.b_edt_city, R.id.b_edt_zip};
        String[] values = {"Bob Payer", "bob@example.com", "5550102", "2 Side Street", "Singapore", "018957"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) address.findViewById(fields[i])).setText(values[i]);
        }
        chooseCountry(address, R.id.b_country_spinner, 0);
        address.findViewById(R.id.bt_next).performClick();
        Intent payment = shadowOf(address).getNextStartedActivity();
        // Shipping keeps Anna Tester, the name addressOf entered, while billing carries the new
        // Bob Payer.
        assertEquals("Anna Tester", ((PaymentDeliveryInformationModel) payment.getSerializableExtra("shippingInformation")).getName());
        assertEquals("Bob Payer", ((PaymentDeliveryInformationModel) payment.getSerializableExtra("billingInformation")).getName());
    }

    @Test
    public void twoVariantsOfAProductKeepTheirOwnPriceStockAndEntry() {
        // T-Shirt S/Red x5 at 20.00 (stock 5) and L/Blue x1 at 22.00 (stock 4)
        ShoppingCartActivity cart = openCart(line(101, "1011", 5), line(101, "1014", 1));
        // 5 × 20.00 + 1 × 22.00 = 122.00, each variant at its own price.
        assertEquals(" ($) 122.00", text(cart, R.id.subTotalTypeTV));
        chooseCountry(cart, R.id.country_spinner, 0);
        // Checkout proceeds with S/Red at 5, its whole stock of 5.
        cart.findViewById(R.id.checkout_button).performClick();
        assertEquals(CheckoutActivity1.class.getName(), startedScreen(cart));

        EstoreSteps.cartRow(cart, 1).findViewById(R.id.cart_delete_button).performClick();
        // Deleting row 1, the L/Blue line, leaves 5 × 20.00 = 100.00, and checkout still proceeds.
        assertEquals(" ($) 100.00", text(cart, R.id.subTotalTypeTV));
        cart.findViewById(R.id.checkout_button).performClick();
        assertEquals(CheckoutActivity1.class.getName(), startedScreen(cart));
    }

    @Test
    public void aCartThatWeighsNothingPaysNoWeightShippingAtCheckout() {
        // Cash is the payment chosen on the way to the order detail.
        CheckoutActivityOrderDetail detail = EstoreTest.checkoutTo(R.id.cash_checkbox, line(105, null, 1));
        // gift card 50.00 + 7%, 0 kg: no weight charge, 2.50 handling, as the cart showed
        assertEquals("$ 56.00", text(detail, R.id.txt_grand_total));
    }

    @Test
    public void checkoutStopsWhileALineExceedsTheStock() {
        // Three bags are more than the stock allows, so checkout shows a SnackBar dialog and
        // starts nothing.
        ShoppingCartActivity cart = openCart(line(103, null, 3));
        chooseCountry(cart, R.id.country_spinner, 0);
        cart.findViewById(R.id.checkout_button).performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SnackBar, WAIT);
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void bankTransferPlacesTheOrderWithItsReceipt() throws Exception {
        CheckoutActivityOrderDetail detail = EstoreTest.checkoutTo(R.id.bt_checkbox, line(102, null, 1));
        detail.findViewById(R.id.bt_place_order).performClick();
        BankTransferActivity transfer = (BankTransferActivity) AppTestSupport.startedActivity(detail);
        // The bank details text is shown as one line.
        assertEquals("Example Bank, account 001-234567-8, Sample Store", text(transfer, R.id.bank_detail));
        // The step text names the order's total of $ 20.34.
        assertTrue(text(transfer, R.id.txt_stepOne_description).contains("$ 20.34"));

        // Camera and storage are granted first, so the upload goes on to the source dialog rather
        // than asking for permission.
        shadowOf(transfer.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        transfer.findViewById(R.id.txt_file_upload).performClick();
        // The dialog's negative button is used; the test then waits for the Intent it starts and
        // answers it with a file Uri.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(transfer).peekNextStartedActivity() != null, WAIT);
        // A five-byte file, so the store's recorded receipt_size can be checked as 5.
        File receipt = File.createTempFile("receipt", ".jpg");
        Files.write(receipt.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(transfer).receiveResult(shadowOf(transfer).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));

        transfer.findViewById(R.id.bt_next).performClick();
        AppTestSupport.idleUntil(() -> started(transfer, ThankYouActivity.class) != null, WAIT);
        ThankYouActivity thanks = (ThankYouActivity) AppTestSupport.startedActivity(transfer);
        JsonObject order = store().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("Receipt received", order.get("status").getAsString());
        assertEquals(5, order.get("receipt_size").getAsInt());
        assertEquals("Order no. " + order.get("order_id").getAsString(), text(thanks, R.id.txt_order_id));
        // Placing the order empties the shared cart list.
        assertTrue(CreateAppApplication.selected_cart_list.isEmpty());
    }

    @Test
    public void webPaymentThanksOnlyAfterThePaymentPageSucceeds() {
        CheckoutActivityOrderDetail detail = EstoreTest.checkoutTo(R.id.paypal_checkbox, line(102, null, 1));
        detail.findViewById(R.id.bt_place_order).performClick();
        AppTestSupport.idleUntil(() -> started(detail, PaypalWebViewActivity.class) != null, WAIT);
        Intent payment = shadowOf(detail).getNextStartedActivity();
        String orderId = store().getAsJsonArray("orders").get(0).getAsJsonObject().get("order_id").getAsString();
        // The payment page's post data ends with the new order's id and payment_mode=1.
        assertTrue(payment.getStringExtra("postData").endsWith("/estorePayment?order_id=" + orderId + "&payment_mode=1"));

        // A canceled result starts no screen and keeps the cart; only RESULT_OK leads to the next
        // screen and empties the cart.
        shadowOf(detail).receiveResult(payment, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(CreateAppApplication.selected_cart_list.isEmpty());
        shadowOf(detail).receiveResult(payment, Activity.RESULT_OK, null);
        AppTestSupport.build(shadowOf(detail).getNextStartedActivity());
        assertTrue(CreateAppApplication.selected_cart_list.isEmpty());
    }

    @Test
    public void aSignedInUsersCartIsKeptOnTheServer() {
        AppTestSupport.reset();
        // Signs in user "1" after the reset, so the cart goes to the server store.
        AppTestSupport.saveUser("1", "anna@example.com");
        EstoreCategoryListActivity store = EstoreSteps.openStore();
        EstoreTest.openProduct(store, 1);
        ProductDescriptionActivity cap = (ProductDescriptionActivity) AppTestSupport.startedActivity(store);
        cap.findViewById(R.id.add_to_cart_button_des).performClick();
        ListView quantities = ShadowDialog.getLatestDialog().findViewById(R.id.list_quantity);
        // Position 1 of the quantity list is stored on the server as selected_quantity "2".
        quantities.getAdapter().getView(1, null, quantities).performClick();
        AppTestSupport.idleUntil(() -> CreateAppApplication.selected_cart_list.size() == 1, WAIT);
        JsonObject line = store().getAsJsonArray("carts").get(0).getAsJsonObject();
        assertEquals("1", line.get("app_user_id").getAsString());
        assertEquals("2", line.getAsJsonObject("items").get("selected_quantity").getAsString());
        // For a signed-in user the local cart table stays empty.
        assertNull(new CartItemTable().getDataFromDb());

        cap.findViewById(R.id.add_to_cart_layout).performClick();
        ShoppingCartActivity cart = (ShoppingCartActivity) AppTestSupport.startedActivity(cap);
        AppTestSupport.idleUntil(() -> text(cart, R.id.subTotalTypeTV).equals(" ($) 24.00")
                && ((ListView) cart.findViewById(R.id.cart_list_view)).getAdapter() != null, WAIT);
        // Deleting the only line must also remove it from the server's carts.
        EstoreSteps.cartRow(cart, 0).findViewById(R.id.cart_delete_button).performClick();
        // the reply, not only the server's change, is awaited: a late reply would reach the next test
        AppTestSupport.idleUntil(() -> CreateAppApplication.selected_cart_list.isEmpty(), WAIT);
        assertEquals(0, store().getAsJsonArray("carts").size());
    }

    /** Waits for the next screen the activity starts; its class name. */
    private static String startedScreen(Activity activity) {
        // The Intent is taken off the queue, not peeked, so the next check sees only later starts.
        EstoreSteps.waitStarted(activity);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The last Intent the activity started for that screen, or null. */
    private static Intent started(Activity activity, Class<?> screen) {
        // Peeks, so the Intent stays queued; null when nothing was started, the Intent has no
        // component, or it names another class.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(screen.getName()) ? intent : null;
    }

    private static void applyCoupon(ShoppingCartActivity cart, String code) {
        // Any earlier coupon is removed first, so each call applies only the new code.
        cart.removeCoupon();
        ((EditText) cart.findViewById(R.id.ev_coupon)).setText(code);
        cart.findViewById(R.id.btn_apply).performClick();
        // MEMBER20 shows no message but starts login, so waiting for couponsucessTV would only run
        // out the WAIT time.
        if (!code.equals("MEMBER20")) {
            AppTestSupport.idleUntil(() -> cart.findViewById(R.id.couponsucessTV).getVisibility() == View.VISIBLE, WAIT);
        }
    }
}
