/*
 * Shows store categories from a filtered copy of the full list. Every count, bind and getItem
 * reads that copy, so positions passed to the click listener index the filtered list. filter
 * rebuilds the copy from the full list each time and notifies the view. toggleItemViewType only
 * flips the flag and notifies nothing, so the other layout appears only after the caller refreshes
 * or re-sets the adapter.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/** Store categories as list rows or grid cells; filtered by name. Category "0" is the catch-all. */
public class EstoreCategoryListRecyclerAdapter extends RecyclerView.Adapter<EstoreCategoryListRecyclerAdapter.CategoryHolder> {

    private final Activity activity;
    /**
     * Kept by reference and never filtered; every filter call starts again from it.
     */
    private final ArrayList<EstoreCategoryWrapper> allCategories;
    /**
     * What is on screen; starts as a copy of all categories.
     */
    private final ArrayList<EstoreCategoryWrapper> shown = new ArrayList<>();
    /**
     * Label for the catch-all category; when null or empty, the others string is used instead.
     */
    private final String otherCategory;
    private final CustomItemClickListener listener;
    private boolean isList;

    public EstoreCategoryListRecyclerAdapter(Activity activity, ArrayList<EstoreCategoryWrapper> categories,
                                             String otherCategory, boolean isList, CustomItemClickListener listener) {
        this.activity = activity;
        this.allCategories = categories;
        this.otherCategory = otherCategory;
        this.isList = isList;
        this.listener = listener;
        shown.addAll(categories);
    }

    public EstoreCategoryWrapper getItem(int position) {
        return shown.get(position);
    }

    /** Shows the categories whose label contains the text (ignoring case); "" shows all. */
    public void filter(String text) {
        shown.clear();
        for (EstoreCategoryWrapper category : allCategories) {
            // Case is folded on both sides, so "sho" matches "Shoes" and "SHORTS". Matching uses
            // the displayed label, so the catch-all is found by its shown name rather than its
            // stored one. The text must not be null.
            if (text.isEmpty() || labelOf(category).toLowerCase().contains(text.toLowerCase())) {
                shown.add(category);
            }
        }
        notifyDataSetChanged();
    }

    /** Switches between list and grid rows; true when now showing the list. */
    public boolean toggleItemViewType() {
        isList = !isList;
        return isList;
    }

    private String labelOf(EstoreCategoryWrapper category) {
        // Category id "0" takes its label from otherCategory instead of its own name.
        if ("0".equals(category.getCategoryId())) {
            return TextUtils.isEmpty(otherCategory) ? activity.getString(R.string.others) : otherCategory;
        }
        return category.getCategoryName();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: 0 inflates the list row and 1 the grid cell in
        // onCreateViewHolder.
        return isList ? 0 : 1;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == 0
                ? R.layout.row_estore_category_list : R.layout.row_estore_category_grid, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        EstoreCategoryWrapper category = shown.get(position);
        holder.name.setText(labelOf(category));
        holder.name.setTypeface(TypefaceUtil.getTypeFace());
        // Glide shows the default image until the category image loads, and it replaces any
        // earlier load into this recycled view.
        Glide.with(activity).load(category.getCategoryImage()).placeholder(R.drawable.default_image).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the current filtered list; pair
                // it with getItem.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        CategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
            image = itemView.findViewById(R.id.category_image);
        }
    }
}
