/*
 * Spinner adapter over a city list: getView draws the closed spinner with the framework's
 * simple_spinner_item, and getDropDownView draws the open list with simple_spinner_dropdown_item.
 * Both go through the shared static row helper, which LocationAdapter and PickupLocationAdapter
 * also call.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/**
 * Spinner rows of the cities; the spinner shows its own hint before them.
 */
public class CityAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<LocationModel.Info> cities;

    public CityAdapter(Activity activity, ArrayList<LocationModel.Info> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(activity, android.R.layout.simple_spinner_item, convertView, parent, cities.get(position).getName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(activity, android.R.layout.simple_spinner_dropdown_item, convertView, parent, cities.get(position).getName());
    }

    /**
     * Reuses convertView when the spinner passes one and otherwise inflates the layout without
     * attaching it; the cast to TextView relies on the layout's root being a TextView, as in both
     * framework layouts used here.
     */
    static View row(Activity activity, int layout, View convertView, ViewGroup parent, String text) {
        TextView view = (TextView) (convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false));
        view.setText(text);
        return view;
    }
}
