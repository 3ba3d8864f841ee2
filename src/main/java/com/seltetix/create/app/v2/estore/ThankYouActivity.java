/*
 * Ends the order flow by wiping the just-placed order from the shared cart state, then showing the
 * order number and a payment note. The cart is cleared in onCreate before any view is read. Both
 * the button and back lead home, so the finished checkout cannot be reopened from here.
 */
package com.seltetix.create.app.v2.estore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * Shown once an order is placed (extras "OrderID", "paymentMode"). The order is done, so the cart
 * is emptied here for every payment path, and the open cart and product screens are closed.
 */
public class ThankYouActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarThankyou(false, R.layout.activity_thank_you, getString(R.string.estore_thank_you_title));
        // Runs right after the layout is set, so the cart is already empty however the screen is
        // left afterwards.
        clearCart();

        TextView message = findViewById(R.id.txt_thank_you);
        message.setTypeface(TypefaceUtil.getTypeFace());
        TextView orderId = findViewById(R.id.txt_order_id);
        orderId.setTypeface(TypefaceUtil.getTypeFace());
        orderId.setText(getString(R.string.estore_order_number, getIntent().getStringExtra("OrderID")));
        TextView paymentNote = findViewById(R.id.txt_payment_note);
        paymentNote.setTypeface(TypefaceUtil.getTypeFace());
        // Payment mode 5 picks the bank-transfer note; any other value, including 0 when the extra
        // is missing, picks the general note.
        paymentNote.setText(getIntent().getIntExtra("paymentMode", 0) == 5
                ? R.string.estore_thank_you_bank_transfer : R.string.estore_thank_you_note);

        Button home = findViewById(R.id.btn_continue_shopping);
        home.setTypeface(TypefaceUtil.getTypeFace());
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToHome();
            }
        });
    }

    /**
     * Only guests, with no app user id, keep their cart in the device table, so only then is that
     * table wiped. In both cases the in-memory cart, express flag, delivery address, discount and
     * coupon are reset, and the "clear_estore" broadcast lets listening screens react to the
     * emptied cart.
     */
    private void clearCart() {
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            new CartItemTable().deleteAllItems();
        }
        CreateAppApplication.selected_cart_list.clear();
        CreateAppApplication.isExpress = false;
        CreateAppApplication.delivery_address = "";
        EstoreUtils.setDiscountAmount(0);
        EstoreUtils.setCouponCode(null);
        BroadcastUtils.send(this, "clear_estore", null);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the continue button instead of returning into the completed checkout.
        navigateToHome();
    }
}
