/*
 * Spinner adapter over one city's delivery locations: the constructor takes the list from the city
 * once, and each row shows the location text via CityAdapter.row in the closed or drop-down
 * layout.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/**
 * Spinner rows of a city's delivery locations; a city without locations gives no rows.
 */
public class LocationAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<LocationModel.Location> locations;

    public LocationAdapter(Activity activity, LocationModel.Info city) {
        this.activity = activity;
        // A null location list becomes an empty one, so getCount returns 0 and the spinner shows
        // nothing instead of throwing; the list is taken at construction, so a different city
        // needs a new adapter.
        this.locations = city.getLocations() != null ? city.getLocations() : new ArrayList<LocationModel.Location>();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return CityAdapter.row(activity, android.R.layout.simple_spinner_item, convertView, parent, locations.get(position).getLocation());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return CityAdapter.row(activity, android.R.layout.simple_spinner_dropdown_item, convertView, parent, locations.get(position).getLocation());
    }
}
