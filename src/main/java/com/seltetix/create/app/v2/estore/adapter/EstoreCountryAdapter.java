/*
 * Adapts a list of shipping countries for a spinner by showing each country's name in the
 * platform's simple dropdown row, while getItem returns the country object itself.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.estore.model.WeightShippingModel;

import java.util.ArrayList;

/** The countries the store ships to, by name, for the country spinners. */
public class EstoreCountryAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<WeightShippingModel.SelectedCountry> countries;

    public EstoreCountryAdapter(Activity activity, ArrayList<WeightShippingModel.SelectedCountry> countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids because the country entries carry no id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their text is reset. Because getDropDownView is not
        // overridden, the same row also serves the closed spinner.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(countries.get(position).getCountryName());
        return convertView;
    }
}
