/*
 * List adapter for one category's items whose quantity labels all come from the food cart held by
 * FoodOrderUtil's singleton. getView builds one size row per attribute and reads each label
 * through cartQuantity. The + and - handlers run limit checks and then call change, which writes
 * the cart, reads the quantity back and asks the parent ProductListFragment to refresh its
 * checkout view. No count is kept in the adapter.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * The items of one category. Each row lists the item's sizes with - and + controls showing the
 * quantity in the food cart; a change updates the cart and the list's cart footer.
 */
public class ProductViewAdapter extends BaseAdapter {
    private final Activity activity;
    private final ProductListFragment parent;
    private final ProductListModel model;
    private final String categoryId;

    public ProductViewAdapter(Activity activity, ProductListFragment parent, ProductListModel model, String categoryId) {
        this.activity = activity;
        this.parent = parent;
        this.model = model;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return model.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.food_product_item, viewGroup, false);
        }
        final ProductListInfo item = model.getInfo().get(position);
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        name.setTypeface(TypefaceUtil.getTypeFace());
        name.setText(item.getItemName());
        ((ImageView) convertView.findViewById(R.id.veg_non_veg)).setImageResource("veg".equalsIgnoreCase(item.getFoodType()) ? R.drawable.veg : R.drawable.non_veg);
        LinearLayout sizes = (LinearLayout) convertView.findViewById(R.id.size_container);
        // Recycled rows still hold the previous item's size rows, so they are cleared first;
        // without this, sizes would pile up on each rebind.
        sizes.removeAllViews();
        // getAttribute must be non-null; an empty list gives an item row with no sizes and no
        // controls.
        for (final ProductListInfo.Attribute attribute : item.getAttribute()) {
            View row = activity.getLayoutInflater().inflate(R.layout.food_product_size_item, sizes, false);
            ((TextView) row.findViewById(R.id.item_size)).setText(attribute.getSizeName());
            ((TextView) row.findViewById(R.id.price)).setText(attribute.getSizePrice());
            final TextView qty = (TextView) row.findViewById(R.id.et_qty);
            // The label starts from the cart, so a size not yet in it shows 0.
            qty.setText(String.valueOf(cartQuantity(item.getItemId(), attribute.getSizeId())));
            row.findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = cartQuantity(item.getItemId(), attribute.getSizeId());
                    // A max order of 0 means no limit; otherwise both the stock and the max order
                    // bound the quantity.
                    if (Integer.parseInt(item.getMaxOrder()) > 0) {
                        // Example: max order "3", stock "2" and 2 in the cart stop here with the
                        // stock message, while 1 in the cart passes both checks and adds.
                        // Integer.parseInt throws on a null or non-numeric value in either field.
                        if (current >= Integer.parseInt(item.getAvailableQuantity())) {
                            Toast.makeText(activity, activity.getString(R.string.cannot_add) + item.getAvailableQuantity() + activity.getString(R.string.items), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Checked after stock, so when both bounds are reached the stock message
                        // wins.
                        if (current >= Integer.parseInt(item.getMaxOrder())) {
                            Toast.makeText(activity, activity.getString(R.string.product_limit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    change(item, attribute, FoodOrderUtil.ADD, qty);
                }
            });
            row.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtraction is only requested above 0, so the cart is never asked to go
                    // below zero from here.
                    if (cartQuantity(item.getItemId(), attribute.getSizeId()) > 0) {
                        change(item, attribute, FoodOrderUtil.SUBTRACT, qty);
                    }
                }
            });
            sizes.addView(row);
        }
        return convertView;
    }

    /**
     * Passes the item's fields and the tapped size with the ADD or SUBTRACT flag to the cart. It
     * then sets the label from the cart's new state instead of adjusting it by one, so the label
     * shows whatever setRestaurantCart stored.
     */
    private void change(ProductListInfo item, ProductListInfo.Attribute attribute, int flag, TextView qty) {
        FoodOrderUtil.getInstance().setRestaurantCart(activity, item.getItemId(), categoryId, item.getItemName(), item.getFoodType(),
                item.getMaxOrder(), item.getAvailableQuantity(), attribute, flag);
        qty.setText(String.valueOf(cartQuantity(item.getItemId(), attribute.getSizeId())));
        // A null parent skips the footer refresh; the cart change still happens.
        if (parent != null) {
            parent.setCheckoutView();
        }
    }

    /**
     * Looks the item up by id in restaurantCartMap and returns the quantity of the first attribute
     * whose size id matches; an item not in the cart, or a size not among its attributes, gives 0.
     */
    private static int cartQuantity(String itemId, String sizeId) {
        FoodLocalCartModel cartItem = FoodOrderUtil.getInstance().restaurantCartMap.get(itemId);
        if (cartItem != null) {
            for (ProductListInfo.Attribute a : cartItem.getAttribute()) {
                if (a.getSizeId().equals(sizeId)) {
                    return a.getQuantity();
                }
            }
        }
        return 0;
    }
}
