/*
 * Lists a product's variant types as rows, each with the type's name and a nested horizontal list
 * of that type's options. Each bind splits the type's comma-separated option string, recomputes
 * whether the product is in the shared cart list, and gives a fresh VariantTypeAdapter those
 * options plus the cart flag. Picks come back through the row's holder, which rebinds its own row
 * and then passes the chosen variant type to the CustomProductClickListener given at construction.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.GenericRecyclerViewAdapter;
import com.seltetix.create.app.v2.estore.CustomProductClickListener;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VariationAdapter extends GenericRecyclerViewAdapter {
    private Context mContext;
    EstoreProductModel productDetails;
    CustomProductClickListener listener;

    public VariationAdapter(Context context, CustomProductClickListener listener, EstoreProductModel model) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.productDetails = model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_variant_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per variant type, so the product model must hold a non-null variant type list.
        return productDetails.getVariantType().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        // The split keeps spaces and empty parts: "S,M,L" gives three options, "S, M" gives "S"
        // and " M", and an empty string gives one empty option.
        typeViewHolder.list = new ArrayList<String>(Arrays.asList(productDetails.getVariantType().get(position)
                .getTypeVariant().split(",")));
        typeViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));

        // In the cart when any cart entry is this product.
        boolean alreadyInCart = false;
        for (EstoreProductModel item : CreateAppApplication.selected_cart_list)
            alreadyInCart |= productDetails.getProductId() == item.getProductId();
        // Stored on the product model before the inner adapter is built, because the adapter
        // receives the flag read back from the model.
        productDetails.setAlreadyInCart(alreadyInCart);

        // A new inner adapter is built on every bind, so rebinding a row, as onSelected does,
        // hands it the latest option list and cart flag.
        VariantTypeAdapter adapter = new VariantTypeAdapter(this.mContext, typeViewHolder.onSelectListener, productDetails
                .getVariantType().get(position), typeViewHolder.list, productDetails.getAlreadyInCart());
        typeViewHolder.recyclerView.setAdapter(adapter);
        typeViewHolder.tvTypeName.setText(productDetails.getVariantType().get(position).getTypeName());
        typeViewHolder.tvTypeName.setTypeface(TypefaceUtil.getTypeFace());

    }

    interface OnSelectListener {
        void onSelected(EstoreProductModel.VariantType variantName);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder implements VariationAdapter.OnSelectListener {

        public RecyclerView recyclerView;

        /**
         * The holder passes itself to the inner adapter as the callback for option picks.
         */
        OnSelectListener onSelectListener = this;

        public List<String> list;

        public AppCompatTextView tvTypeName;

        public TypeViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rvType);
            this.tvTypeName = (AppCompatTextView) itemView.findViewById(R.id.tvTypeName);

        }

        @Override
        public void onSelected(EstoreProductModel.VariantType variantName) {
            // Rebinds this row first, which recomputes the cart flag and rebuilds the inner
            // adapter, then forwards the selection to the outer listener.
            notifyItemChanged(getAdapterPosition());
            listener.onSelect(variantName);
        }

    }


}
