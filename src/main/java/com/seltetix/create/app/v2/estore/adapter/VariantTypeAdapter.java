/*
 * Binds the value strings of one variant type to chip rows inflated from row_variant_value. Each
 * bind marks the chip whose text equals the type's current selected value. Each chip's tap writes
 * its value into the shared VariantType and reports that type to the listener. The adapter holds
 * the caller's VariantType object itself, so a pick made here is what every other holder of that
 * object reads. Nothing here rebinds the chips after a tap, so the mark moves only when the list
 * is rebound.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.util.List;

/**
 * The values of one variant type as a row of chips; the chosen one is marked. A tap records the
 * value on the variant type and tells the row.
 */
public class VariantTypeAdapter extends RecyclerView.Adapter<VariantTypeAdapter.ValueHolder> {

    private final Context context;
    private final VariationAdapter.OnSelectListener listener;
    private final EstoreProductModel.VariantType variantType;
    private final List<String> values;
    private final boolean alreadyInCart;

    public VariantTypeAdapter(Context context, VariationAdapter.OnSelectListener listener,
                              EstoreProductModel.VariantType variantType, List<String> values, boolean alreadyInCart) {
        this.context = context;
        this.listener = listener;
        this.variantType = variantType;
        this.values = values;
        this.alreadyInCart = alreadyInCart;
    }

    @Override
    public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ValueHolder(LayoutInflater.from(context).inflate(R.layout.row_variant_value, parent, false));
    }

    @Override
    public void onBindViewHolder(ValueHolder holder, int position) {
        // The value is final so the click listener below captures the value of this row, not of a
        // later rebind.
        final String value = values.get(position);
        holder.value.setText(value);
        // The comparison uses equals on the row's value, so a null selection marks no chip, and
        // two equal strings in the list would both be marked.
        holder.value.setSelected(value.equals(variantType.getSelectedValue()));
        holder.value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is stored before notifying, so the listener reads the new pick from
                // variantType.
                variantType.setSelectedValue(value);
                listener.onSelected(variantType);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the given list; an empty list shows no chips.
        return values.size();
    }

    static class ValueHolder extends RecyclerView.ViewHolder {
        final TextView value;

        ValueHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.variant_value);
        }
    }
}
