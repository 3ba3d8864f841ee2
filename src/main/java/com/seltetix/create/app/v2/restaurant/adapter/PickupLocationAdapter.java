/*
 * Spinner adapter over a list of stores; each row shows the store's location text through
 * CityAdapter.row in the closed or drop-down layout.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/**
 * Spinner rows of a city's pickup stores.
 */
public class PickupLocationAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<LocationModel.Store> stores;

    /**
     * Unlike LocationAdapter, this one does not replace a null list, so the caller must pass a
     * non-null list; an empty one gives a spinner with no rows.
     */
    public PickupLocationAdapter(Activity activity, ArrayList<LocationModel.Store> stores) {
        this.activity = activity;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a caller picking a store must use getItem, not the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return CityAdapter.row(activity, android.R.layout.simple_spinner_item, convertView, parent, stores.get(position).getLocation());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return CityAdapter.row(activity, android.R.layout.simple_spinner_dropdown_item, convertView, parent, stores.get(position).getLocation());
    }
}
