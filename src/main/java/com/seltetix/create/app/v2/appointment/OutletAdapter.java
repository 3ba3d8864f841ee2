/*
 * Backs the outlet picker with a list that only grows: addObject appends each batch and redraws,
 * and each row shows the name of the outlet at its position.
 */
package com.seltetix.create.app.v2.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the outlet picker: one outlet name each.
 */
public class OutletAdapter extends BaseAdapter {
    private final Context context;
    private final List<OutletDetailModel> outlets = new ArrayList<>();

    public OutletAdapter(Context context) {
        this.context = context;
    }

    /**
     * Hands out the live backing list, not a copy, so a caller can look up the chosen outlet by
     * its position.
     */
    public List<OutletDetailModel> getOutlets() {
        return outlets;
    }

    /**
     * Appends without clearing and without removing duplicates, so loading the same reply twice
     * lists each outlet twice.
     */
    public void addObject(List<OutletDetailModel> items) {
        outlets.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return outlets.size();
    }

    @Override
    public Object getItem(int position) {
        return outlets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given; a reused row just has its name text
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.outlet_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.outlet_name)).setText(outlets.get(position).getOutletName());
        return convertView;
    }
}
