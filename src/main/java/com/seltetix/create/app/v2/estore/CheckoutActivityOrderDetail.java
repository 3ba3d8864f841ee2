/*
 * Shows the cart's lines and the totals from EstoreUtils, then sends the order. onCreate reads the
 * checkout choices from the intent into fields. buildOrder turns those fields and the shared cart
 * list into one request, and placeOrder routes it by payment mode. The static getShippingCharge
 * and getGrandTotal read the store settings held in EstoreCategoryListActivity, so the figures
 * shown and the figures sent come from the same code. orderId is set only after the server accepts
 * the order, and it is what the thank-you screen receives.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * Last checkout step: the order's lines and final figures (same shipping rules as the cart), then
 * the order is placed. Cash on delivery goes to the thank-you screen; bank transfer goes to
 * BankTransferActivity, which places the order with its receipt; web payments place the order and
 * open the payment page, and a paid order goes to the thank-you screen.
 */
public class CheckoutActivityOrderDetail extends ModuleBaseActivity {

    /**
     * Payment mode values compared here. paymentMode also indexes the estore_payment_modes array,
     * so it must be within that array's range.
     */
    private static final int CASH_ON_DELIVERY = 0;
    private static final int BANK_TRANSFER = 5;
    /**
     * Request code that ties the payment page's result to onActivityResult.
     */
    private static final int WEB_PAYMENT_REQUEST = 100;

    private int paymentMode;
    private String deliveryType;
    private boolean isExpress;
    private double weightPrice;
    private PaymentDeliveryInformationModel shippingInformation;
    private PaymentDeliveryInformationModel billingInformation;
    private String remarkMsg;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_checkout_order_detail, getString(R.string.check_out));
        Intent intent = getIntent();
        // A missing extra falls back to cash on delivery.
        paymentMode = intent.getIntExtra("paymentMode", CASH_ON_DELIVERY);
        deliveryType = intent.getStringExtra("deliveryType");
        isExpress = intent.getBooleanExtra("isExpress", false);
        weightPrice = intent.getDoubleExtra("weightPrice", 0.0);
        shippingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("billingInformation");
        remarkMsg = intent.getStringExtra("remarkMsg");

        LinearLayout lines = findViewById(R.id.order_items_container);
        // Each line shows the quantity, the name and the unit price times the quantity. For
        // example, 2 at 15.5 prints "2 x" and the name, followed by the formatted 31.0.
        for (EstoreProductModel model : CreateAppApplication.selected_cart_list) {
            TextView line = new TextView(this);
            line.setTypeface(TypefaceUtil.getTypeFace());
            line.setText(model.getSelectedQuantity() + " x " + model.getProductName() + "   "
                    + format(EstoreUtils.getUnitPrice(model) * model.getSelectedQuantity()));
            lines.addView(line);
        }
        setText(R.id.txt_shipping_address, address(shippingInformation));
        setText(R.id.txt_billing_address, address(billingInformation));
        setText(R.id.txt_payment_method, getResources().getStringArray(R.array.estore_payment_modes)[paymentMode]);
        setText(R.id.txt_subtotal, format(EstoreUtils.getSubTotalAmount()));
        setText(R.id.txt_discount, "-" + format(EstoreUtils.getDiscountAmount()));
        // The discount row is hidden when no discount applies, although its text is still set.
        findViewById(R.id.discount_row).setVisibility(EstoreUtils.getDiscountAmount() > 0 ? View.VISIBLE : View.GONE);
        setText(R.id.txt_tax, format(EstoreUtils.getTotalTaxes()));
        setText(R.id.txt_shipping, format(getShippingCharge(isExpress, weightPrice)));
        setText(R.id.txt_grand_total, format(getGrandTotal(isExpress, weightPrice)));

        Button placeOrder = findViewById(R.id.bt_place_order);
        placeOrder.setTypeface(TypefaceUtil.getTypeFace());
        placeOrder.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        placeOrder.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    /**
     * The order's delivery charge: nothing once free shipping applies; else by shipping type:
     * 1 the lines' (express) charges, 2 the flat price, 3 the weight bracket plus handling fee.
     */
    public static double getShippingCharge(boolean isExpress, double weightPrice) {
        // Free shipping is checked first and wins over every shipping type.
        if (EstoreUtils.isFreeShipping()) {
            return 0;
        }
        // SHIPPING_TYPE is the store setting loaded by the category list screen. A type that
        // matches no case charges nothing.
        switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
            case ShoppingCartActivity.NO_DELIVERY:
                return EstoreUtils.getProductDeliveryTotal(isExpress ? 3 : 2);
            case ShoppingCartActivity.NORMAL_DELIVERY:
                return EstoreUtils.getProductDeliveryTotal(1);
            case ShoppingCartActivity.EXPRESS_DELIVERY:
                // Example: a weight price of 10 and a handling fee of 2.5 give 12.5.
                return weightPrice + EstoreCategoryListActivity.HANDLING_FEE;
            default:
                return 0;
        }
    }

    /**
     * The discounted subtotal plus taxes plus shipping. For example, a subtotal of 100 discounted
     * to 90, taxes of 9 and shipping of 5 give 104. The screen shows the undiscounted subtotal and
     * the discount as separate rows.
     */
    public static double getGrandTotal(boolean isExpress, double weightPrice) {
        return EstoreUtils.getDiscountedSubTotalAmount() + EstoreUtils.getTotalTaxes()
                + getShippingCharge(isExpress, weightPrice);
    }

    /**
     * Prefixes the store currency. For IDR, in any letter case, the amount is cast to int, which
     * drops the fraction, so 15000.75 shows as IDR 15000. Other currencies go through EstoreUtils'
     * decimal formatter.
     */
    private String format(double amount) {
        String currency = globalSingleton.getCurrency();
        return currency + " " + ("IDR".equalsIgnoreCase(currency)
                ? String.valueOf((int) amount) : EstoreUtils.getDecimalFormatter().format(amount));
    }

    private void setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setTypeface(TypefaceUtil.getTypeFace());
        textView.setText(text);
    }

    /**
     * A missing address shows as empty text.
     */
    private static String address(PaymentDeliveryInformationModel info) {
        if (info == null) {
            return "";
        }
        return info.getName() + "\n" + info.getAdress() + "\n" + info.getCity() + " " + info.getZipcode()
                + "\n" + info.getCountryCode() + "\n" + info.getPhone() + "\n" + info.getEmail();
    }

    /**
     * Copies every figure as a string computed by the same methods the screen uses, so the request
     * matches what the user saw.
     */
    private OrderInfoRequestModel buildOrder() {
        OrderInfoRequestModel order = new OrderInfoRequestModel();
        order.applicationId = ApiParameters.getAppId(this);
        order.appUserId = ApiParameters.getAppUserId(this);
        order.deviceId = FoodOrderUtil.getInstance().getDeviceId(this);
        order.relationId = GlobalSingleton.currentlyRelationId;
        for (EstoreProductModel model : CreateAppApplication.selected_cart_list) {
            OrderInfoRequestModel.Item item = new OrderInfoRequestModel.Item();
            item.productId = String.valueOf(model.getProductId());
            // A line without a variant is sent with an empty variant id.
            item.productVariantId = model.getSelectedVariantID() == null ? "" : model.getSelectedVariantID();
            item.productName = model.getProductName();
            item.quantity = String.valueOf(model.getSelectedQuantity());
            item.price = String.valueOf(EstoreUtils.getUnitPrice(model));
            order.items.add(item);
        }
        order.shippingInformation = shippingInformation;
        order.billingInformation = billingInformation;
        order.remark = remarkMsg;
        order.paymentMode = paymentMode;
        order.deliveryType = deliveryType;
        // The coupon code is sent only when it produced a discount.
        order.couponId = EstoreUtils.getDiscountAmount() > 0 ? EstoreUtils.getCouponCode() : "";
        order.currency = globalSingleton.getCurrency();
        order.subTotal = String.valueOf(EstoreUtils.getSubTotalAmount());
        order.discount = String.valueOf(EstoreUtils.getDiscountAmount());
        order.tax = String.valueOf(EstoreUtils.getTotalTaxes());
        order.shippingCharge = String.valueOf(getShippingCharge(isExpress, weightPrice));
        order.grandTotal = String.valueOf(getGrandTotal(isExpress, weightPrice));
        return order;
    }

    private void placeOrder() {
        final OrderInfoRequestModel order = buildOrder();
        // Bank transfer does not call the server here. The built order, its total and the bank
        // details go to BankTransferActivity instead.
        if (paymentMode == BANK_TRANSFER) {
            Intent intent = new Intent(this, BankTransferActivity.class);
            intent.putExtra("total", getGrandTotal(isExpress, weightPrice));
            intent.putExtra("place_order_detail", order);
            intent.putExtra("bank_detail", ShoppingCartActivity.PAYMENT_METHOD.getBankDetail());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return;
        }
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getEstoreProductOrderInfo(this, genericProgressDialog, order, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                // Any reply that is not the order model is treated like a network error.
                if (!(object instanceof EstoreOrderDetailModel)) {
                    ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                    return;
                }
                EstoreOrderDetailModel result = (EstoreOrderDetailModel) object;
                // Status "1" means the order was placed. Analytics are recorded for both outcomes,
                // with the order id only on success and the server message only on failure.
                boolean placed = "1".equals(result.getStatus());
                MixPanelAnalytics.submitEStorePlaceOrderData(placed ? result.getInfo().getOrderId() : null,
                        getString(R.string.app_name), order.grandTotal, MixPanelAnalytics.getCurrentDate(), placed,
                        placed ? null : result.getMessage());
                if (!placed) {
                    // An empty server message falls back to the generic order error text.
                    ApiClient.showErrorDialogOnFragment(CheckoutActivityOrderDetail.this, false,
                            TextUtils.isEmpty(result.getMessage()) ? getString(R.string.order_error) : result.getMessage());
                    return;
                }
                // Saved before either branch, so the thank-you screen gets the id whether it is
                // reached now or from onActivityResult.
                orderId = result.getInfo().getOrderId();
                if (paymentMode == CASH_ON_DELIVERY) {
                    launchThankYouPage();
                } else {
                    // Any mode other than cash on delivery reaches here, since bank transfer
                    // returned earlier. The order is already placed, and the payment page is
                    // opened for it.
                    Intent intent = new Intent(CheckoutActivityOrderDetail.this, PaypalWebViewActivity.class);
                    // The base_url system property, when set, overrides the base_url resource. For
                    // example, order 42 with payment mode 3 gives that base followed by
                    // /estorePayment?order_id=42&payment_mode=3.
                    intent.putExtra("postData", System.getProperty("base_url", getString(R.string.base_url))
                            + "/estorePayment?order_id=" + orderId + "&payment_mode=" + paymentMode);
                    intent.putExtra("food", false);
                    startActivityForResult(intent, WEB_PAYMENT_REQUEST);
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment result moves on; any other result leaves this screen open.
        if (requestCode == WEB_PAYMENT_REQUEST && resultCode == RESULT_OK) {
            launchThankYouPage();
        }
    }

    private void launchThankYouPage() {
        Intent intent = new Intent(this, ThankYouActivity.class);
        intent.putExtra("OrderID", orderId);
        intent.putExtra("paymentMode", paymentMode);
        startActivity(intent);
        // Finishing here keeps back from returning to a checkout whose order is already placed.
        finish();
    }
}
