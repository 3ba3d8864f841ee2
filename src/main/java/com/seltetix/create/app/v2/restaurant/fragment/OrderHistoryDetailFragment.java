/*
 * Shows one past food order: its date, a colored status badge, a line per ordered item, lines for
 * taxes, delivery and discount, and the totals. The order comes in through the static mInfo field,
 * set by newInstance and read while the view is created. onCreateView binds every view field in
 * initViews first and then fills them in three passes for the header and totals, the item rows,
 * and the charge rows. It also updates the host activity's order-history and home controls.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

public class OrderHistoryDetailFragment extends BaseFragment {

    /**
     * Shared by every instance of this class; it holds the order passed to the latest newInstance
     * call.
     */
    private static FoodOrderHistoryModel.Info mInfo;
    private TextView orderDate, orderStatus, subTotal, grandTotal, totalTitleTableTv, subTotalTitleTv, grandTotalTitleTv;
    private LinearLayout orderLayout, chargesLayout;

    /**
     * The order is stored in the static field rather than in arguments, so newInstance must run
     * before the view is created, and a later call changes what any instance not yet drawn will
     * show.
     */
    public static BaseFragment newInstance(FoodOrderHistoryModel.Info info) {
        OrderHistoryDetailFragment fragment = new OrderHistoryDetailFragment();
        mInfo = info;
        return fragment;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_order_detail, container, false);
        setBackground(rootView, com.gc.materialdesign.R.id.content);
        // Updates the host's order-history and home controls before anything is filled in; the
        // history call gets null instead of the activity.
        ModuleBaseActivity.setFoodOrderHistoryVisibility(null);
        ModuleBaseActivity.setFoodOrderHomeVisibility(((FoodCategoryActivity) getActivity()));
        // initViews must run before the three generate methods, because they write to the fields
        // it sets.
        initViews(rootView);
        generateRootLayout();
        generateOrderItems();
        generateChargesItems();
        return rootView;
    }

    private void generateRootLayout() {
        // If the creation date cannot be parsed, the stack trace is logged and the date text stays
        // as inflated.
        try {
            orderDate.setText(Utility.getDateTimeFormat(mInfo.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Status codes "0" to "3" map to pending, confirmed, cancelled and completed, each with
        // its own background; any other code leaves the status view as inflated.
        switch (mInfo.getBookingStatus()) {
            case "0":
                orderStatus.setText(R.string.status_pending);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_gray));
                break;
            case "1":
                orderStatus.setText(R.string.status_confimed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.backgroud_status_yellow));
                break;
            case "2":
                orderStatus.setText(R.string.status_cancelled);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_red));
                break;
            case "3":
                orderStatus.setText(R.string.status_completed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_green));
                break;
        }
        // Both totals arrive as strings and are shown as Utility.round formats them.
        subTotal.setText(Utility.round(mInfo.getSubTotal()));
        grandTotal.setText(Utility.round(mInfo.getTotalPrice()));

        // The table header wraps the currency in parentheses, for example currency "EUR" gives the
        // total label followed by "(EUR)", while the two summary labels use a space before the
        // code.
        totalTitleTableTv.setText(getString(R.string.total) + "(" + mInfo.getCurrencyCode() + ")");
        subTotalTitleTv.setText(getString(R.string.total) + " " + mInfo.getCurrencyCode());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + " " + mInfo.getCurrencyCode());
    }

    private void generateChargesItems() {

        // Adds one charge row per tax, titled as name, " @ ", percent and "%", so a tax "VAT" at
        // "5" reads "VAT @ 5%", with its rounded tax total beside it.
        for (int i = 0; i < mInfo.getTaxes().size(); i++) {
            // Inflating with a null parent means the row layout's root layout parameters are not
            // applied; the row only gets parameters when addView attaches it.
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
            TextView subtotal = (TextView) view.findViewById(R.id.sub_total);
            taxTitle.setText(mInfo.getTaxes().get(i).getTaxName() + " @ " + mInfo.getTaxes().get(i).getTaxPercent() + "%");
            subtotal.setText(Utility.round(mInfo.getTaxes().get(i).getTaxTotal()));

            chargesLayout.addView(view);
        }
        // A delivery row is added only when the parsed amount is above zero, so "0" or "0.00" adds
        // no row.
        if (Float.parseFloat(mInfo.getDeliveryCharges()) > 0) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
            TextView subtotal = (TextView) view.findViewById(R.id.sub_total);
            taxTitle.setText(R.string.delivery_charges);
            subtotal.setText(Utility.round(mInfo.getDeliveryCharges()));
            chargesLayout.addView(view);
        }
        // The discount row follows the same rule as delivery and is placed after it, so the rows
        // read taxes, then delivery, then discount.
        if (Float.parseFloat(mInfo.getDiscount()) > 0) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
            TextView subtotal = (TextView) view.findViewById(R.id.sub_total);
            taxTitle.setText(getResources().getString(R.string.discount));
            subtotal.setText(Utility.round(mInfo.getDiscount()));
            chargesLayout.addView(view);
        }
    }

    /**
     * Adds one row per ordered item with its name, its raw quantity string and a line total
     * computed as quantity times unit price.
     */
    private void generateOrderItems() {
        for (int i = 0; i < mInfo.getOrders().size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_order_hisotry_item, null);
            TextView item = (TextView) view.findViewById(R.id.item);
            TextView qty = (TextView) view.findViewById(R.id.qty);
            TextView total = (TextView) view.findViewById(R.id.total);

            item.setText(mInfo.getOrders().get(i).getItemName());
            qty.setText(mInfo.getOrders().get(i).getQuantity());
            float itemTotal = 0;

            try {
                // The size price is rounded before it is multiplied, so the line total uses the
                // unit price as displayed; for example quantity "3" and a price that rounds to
                // "2.50" gives 7.5.
                final String sizePrice = Utility.round(mInfo.getOrders().get(i).getSizePrice());
                float pricePerUnit = Float.parseFloat(sizePrice);
                itemTotal = Float.parseFloat(mInfo.getOrders().get(i).getQuantity()) * pricePerUnit;
            } catch (Exception e) {
                e.printStackTrace();
            }
            total.setText(Utility.round(String.valueOf(itemTotal)));

            orderLayout.addView(view);
        }
    }

    /**
     * Binds the header labels and the two containers; rows are only ever appended to the
     * containers, and each newly inflated view starts with them empty.
     */
    private void initViews(View view) {
        orderDate = (TextView) view.findViewById(R.id.order_date);
        orderStatus = (TextView) view.findViewById(R.id.order_status);
        subTotal = (TextView) view.findViewById(R.id.sub_total);
        grandTotal = (TextView) view.findViewById(R.id.grand_total);
        totalTitleTableTv = (TextView) view.findViewById(R.id.total_title);
        subTotalTitleTv = (TextView) view.findViewById(R.id.sub_total_title);
        grandTotalTitleTv = (TextView) view.findViewById(R.id.grand_total_title);
        orderLayout = (LinearLayout) view.findViewById(R.id.history_item_container);
        chargesLayout = (LinearLayout) view.findViewById(R.id.history_charges_container);
    }
}
