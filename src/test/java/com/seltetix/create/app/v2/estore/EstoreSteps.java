package com.seltetix.create.app.v2.estore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.estore.fragment.EstoreCategoryListFragment;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the e-store tests: the store from its home tile, a guest cart, rows and footer of the cart. */
final class EstoreSteps {

    static final long WAIT = 15000;

    private EstoreSteps() {
    }

    /** The sample e-store (relation 111) in the backend's data. */
    static JsonObject store() {
        return AppTestSupport.backend().section("estore").getAsJsonObject("111");
    }

    /** A product of the sample data as a cart line: quantity and (optional) variant of the product. */
    static EstoreProductModel line(int productId, String variantId, int quantity) {
        for (JsonElement e : store().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("product_id").getAsInt() == productId) {
                EstoreProductModel model = EstoreProductModel.fromJson(e.toString());
                model.setSelectedQuantity(quantity);
                model.setSelectedVariantID(variantId);
                return model;
            }
        }
        throw new AssertionError("no product " + productId);
    }

    /** Opens the e-store from its home tile with the guest cart lines stored on the device first. */
    static EstoreCategoryListActivity openStore(EstoreProductModel... guestCart) {
        AppTestSupport.reset();
        EstoreUtils.setDiscountAmount(0);
        for (EstoreProductModel model : guestCart) {
            new CartItemTable().insertData(model);
        }
        final EstoreCategoryListActivity store = (EstoreCategoryListActivity) AppTestSupport.openModuleScreen("estore");
        AppTestSupport.idleUntil(() -> top(store) instanceof EstoreCategoryListFragment, WAIT);
        return store;
    }

    /** Opens the store and its cart (the action bar's cart icon); waits for the verified lines. */
    static ShoppingCartActivity openCart(EstoreProductModel... guestCart) {
        return cartOf(openStore(guestCart));
    }

    /** The open store's cart (the action bar's cart icon); waits for the verified lines. */
    static ShoppingCartActivity cartOf(EstoreCategoryListActivity store) {
        store.findViewById(R.id.add_to_cart_layout).performClick();
        final ShoppingCartActivity cart = (ShoppingCartActivity) AppTestSupport.startedActivity(store);
        // the verify reply (which the coupon check needs) sets the list's adapter
        AppTestSupport.idleUntil(() -> text(cart, R.id.grand_total_text_view).length() > 0
                && ((MaterialSpinner) cart.findViewById(R.id.country_spinner)).getAdapter() != null
                && ((ListView) cart.findViewById(R.id.cart_list_view)).getAdapter() != null, WAIT);
        return cart;
    }

    /** Picks the country at index of the shipping countries (as the spinner reports a pick) and waits. */
    static void chooseCountry(Activity activity, int spinnerId, int index) {
        MaterialSpinner spinner = activity.findViewById(spinnerId);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, index + 1, index + 1);
        AppTestSupport.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        }, WAIT);
    }

    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and taps its row. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A fresh view of the cart line at position, wired like the shown one. */
    static View cartRow(ShoppingCartActivity cart, int position) {
        ListView list = cart.findViewById(R.id.cart_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the main looper until the activity has started another one. */
    static void waitStarted(Activity activity) {
        AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, WAIT);
    }
}
