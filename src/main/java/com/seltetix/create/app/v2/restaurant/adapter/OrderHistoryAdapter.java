/*
 * List adapter that binds each entry of the history reply's info list to a recycled
 * food_order_history_item row; getCount and getView read the list from the model each time, so it
 * must be non-null.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * One row per past order, in the reply's order: number, date and total.
 */
public class OrderHistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final FoodOrderHistoryModel model;

    public OrderHistoryAdapter(Activity activity, FoodOrderHistoryModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.food_order_history_item, parent, false);
        }
        // The number text is the your_order_no string followed directly by the number, with no
        // separator added; the total text is the currency code, one space, then Utility.round of
        // the price, so a code of INR gives "INR " followed by the rounded value.
        FoodOrderHistoryModel.Info info = model.getInfo().get(position);
        ((TextView) convertView.findViewById(R.id.order_number)).setText(activity.getString(R.string.your_order_no) + info.getOrderNumber());
        ((TextView) convertView.findViewById(R.id.order_date)).setText(info.getCreatedAt());
        ((TextView) convertView.findViewById(R.id.order_total)).setText(info.getCurrencyCode() + " " + Utility.round(info.getTotalPrice()));
        return convertView;
    }
}
