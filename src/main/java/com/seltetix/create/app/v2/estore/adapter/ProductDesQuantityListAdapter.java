/*
 * Lists quantity choices for a product as rows numbered from 1. The count is floored at 0, so a
 * negative stock gives an empty list. Each row compares its number with the quantity of the cart
 * entry at cartIndex to mark the current choice. A tap sets the product's selected quantity, hands
 * the product to the cart callback, closes the activity's quantity dialog and moves on to
 * checkout, in that order.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.OnCartClicked;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * Quantity choices 1..available for a product without variants. The quantity already in the cart
 * (cartIndex >= 0) is highlighted. A tap puts the product into the cart with that quantity.
 */
public class ProductDesQuantityListAdapter extends BaseAdapter {

    private final ProductDescriptionActivity activity;
    /**
     * Index of this product's entry in CreateAppApplication.selected_cart_list, or negative when
     * it is not in the cart; it must stay valid while the list is shown.
     */
    private final int cartIndex;
    private final EstoreProductModel model;
    private final OnCartClicked onCartClicked;

    public ProductDesQuantityListAdapter(ProductDescriptionActivity activity, int cartIndex, EstoreProductModel model,
                                         OnCartClicked onCartClicked) {
        this.activity = activity;
        this.cartIndex = cartIndex;
        this.model = model;
        this.onCartClicked = onCartClicked;
    }

    @Override
    public int getCount() {
        // With 5 in stock, rows 1 to 5 appear; with 0 or a negative stock, none do.
        return Math.max(model.getAvailableQuantity(), 0);
    }

    @Override
    public Object getItem(int position) {
        // Rows are 1-based, so position 0 stands for quantity 1.
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_quantity, parent, false);
        }
        final int quantity = position + 1;
        TextView text = convertView.findViewById(R.id.quantity_text);
        text.setText(String.valueOf(quantity));
        text.setTypeface(TypefaceUtil.getTypeFace());
        // The cartIndex test comes first, so a product not in the cart never reads the list. For
        // example, a cart quantity of 3 highlights the row at position 2.
        boolean current = cartIndex >= 0
                && CreateAppApplication.selected_cart_list.get(cartIndex).getSelectedQuantity() == quantity;
        // Both colours are set on every bind because a recycled row would otherwise keep an old
        // highlight.
        convertView.setBackgroundColor(current ? Color.LTGRAY : Color.WHITE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is written to the model before the callback, so the cart receives
                // the chosen amount.
                model.setSelectedQuantity(quantity);
                onCartClicked.onCartButtonClicked(model);
                activity.dismissQuantityDialog();
                activity.goToCheckout();
            }
        });
        return convertView;
    }
}
