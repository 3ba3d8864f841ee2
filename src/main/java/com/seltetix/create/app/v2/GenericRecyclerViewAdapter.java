/*
 * Keeps the rows as plain objects in one list that subclasses read through getItem and bind
 * themselves. addObjects refreshes the view itself, while addObject and clearlist leave the
 * refresh to the caller.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter over a plain list of objects, for subclasses that bind their own rows. */
public abstract class GenericRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater layoutInflater;
    protected final List<Object> items = new ArrayList<>();

    public GenericRecyclerViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Binds nothing here; subclasses override it to fill their rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Sends no change notice, so the RecyclerView shows the new row only after the caller calls
     * notifyDataSetChanged.
     */
    public void addObject(Object object) {
        items.add(object);
    }

    public void addObjects(List<?> objects) {
        items.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * Also sends no change notice; getItemCount drops to 0 at once, but the view keeps its old
     * rows until the caller notifies it.
     */
    public void clearlist() {
        items.clear();
    }
}
