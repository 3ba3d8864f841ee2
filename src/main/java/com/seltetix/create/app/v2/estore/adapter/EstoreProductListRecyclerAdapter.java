/*
 * Binds the products held by the generic base adapter into list rows or grid cells. A single flag
 * picks the layout for every position. Each bind sets name, image and price. When the
 * customer-group discount parses to a non-zero value, the normal price is struck through and the
 * discount value appears beside it; otherwise the strike is cleared and the discount view hidden.
 * Taps reach the listener with the position current at tap time.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.GenericRecyclerViewAdapter;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * A category's products as list rows or grid cells: image, name and price (the customer-group
 * price, when set, shown beside the struck-through price).
 */
public class EstoreProductListRecyclerAdapter extends GenericRecyclerViewAdapter {

    private final Activity activity;
    private final CustomItemClickListener listener;
    /**
     * Flipped by toggleItemViewType; the new type applies only to holders created after the list
     * is refreshed.
     */
    private boolean isList;

    public EstoreProductListRecyclerAdapter(Activity activity, boolean isList, GenericProgressDialog progressDialog,
                                            CustomItemClickListener listener) {
        super(activity);
        this.activity = activity;
        this.isList = isList;
        this.listener = listener;
    }

    /** Switches between list and grid rows; true when now showing the list. */
    public boolean toggleItemViewType() {
        isList = !isList;
        return isList;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 inflates the list row and 1 the grid cell.
        return isList ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(viewType == 0
                ? R.layout.row_estore_product_list : R.layout.row_estore_product_grid, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductHolder holder = (ProductHolder) viewHolder;
        EstoreProductModel model = (EstoreProductModel) getItem(position);
        String currency = GlobalSingleton.getInstance().getCurrency();
        holder.name.setText(model.getProductName());
        holder.name.setTypeface(TypefaceUtil.getTypeFace());
        // The discount string is parsed as a float, so "0" or "0.00" both mean no group price; a
        // null or non-numeric value throws.
        if (0F == Float.parseFloat(model.getCutomerGroupDiscount())) {
            holder.discount.setVisibility(View.GONE);
            // Rows are recycled, so the strike flag set for a discounted product must be cleared
            // here, or a plain-priced product bound to the same view would still look struck
            // through.
            holder.price.setPaintFlags(holder.price.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setText(currency + " " + model.getPrice());
        } else {
            holder.discount.setVisibility(View.VISIBLE);
            // The normal price keeps its strike and the group price fills the discount view, for
            // example 20.00 struck with 15.00 beside it.
            EstoreUtils.setStrikeThroughText(holder.price, currency + " " + model.getPrice());
            holder.discount.setText(currency + " " + model.getCutomerGroupDiscount());
        }
        // Glide shows the default image until the product image loads, and it replaces any earlier
        // load into this recycled view.
        Glide.with(activity).load(model.getProductImage()).placeholder(R.drawable.default_image).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it stays correct after items move.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView discount;
        final ImageView image;

        ProductHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_price);
            discount = itemView.findViewById(R.id.product_discount_price);
            image = itemView.findViewById(R.id.product_image);
        }
    }
}
