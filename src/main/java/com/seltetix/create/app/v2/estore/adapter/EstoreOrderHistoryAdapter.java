/*
 * Backs an expandable list in which each group is one order and its children are that order's
 * items. Both are read by index straight from the list passed in. Group rows show the order
 * number, date, grand total with currency, and status, while child rows show name, quantity and
 * price. Ids are positions and are not stable, so rows rebind by index after the data changes.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/** Orders as groups (number, date, total, status) with their items as children. */
public class EstoreOrderHistoryAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final ArrayList<EstoreOrderHistoryModel.Info> orders;

    public EstoreOrderHistoryAdapter(Activity activity, ArrayList<EstoreOrderHistoryModel.Info> orders,
                                     ExpandableListView listView) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order needs a non-null items list; an empty list gives a group with no children.
        return orders.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they do not survive changes to the list.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_order_history_group, parent, false);
        }
        EstoreOrderHistoryModel.Info order = orders.get(groupPosition);
        setText(convertView, R.id.order_id_text, activity.getString(R.string.estore_order_number, order.getOrderId()));
        setText(convertView, R.id.order_date_text, order.getOrderDate());
        // The grand total arrives as a string, is parsed to a double and reformatted by the shared
        // formatter, so the formatter sets the decimals; a non-numeric total throws
        // NumberFormatException.
        setText(convertView, R.id.order_total_text, order.getCurrency() + " "
                + EstoreUtils.getDecimalFormatter().format(Double.parseDouble(order.getGrandTotal())));
        setText(convertView, R.id.order_status_text, order.getStatus());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_order_history_item, parent, false);
        }
        EstoreOrderHistoryModel.Item item = orders.get(groupPosition).getItems().get(childPosition);
        setText(convertView, R.id.item_name_text, item.getProductName());
        // A quantity of 3 shows as "x 3".
        setText(convertView, R.id.item_quantity_text, "x " + item.getQuantity());
        // Price is shown as the raw string, without the currency prefix or formatter used for the
        // group total.
        setText(convertView, R.id.item_price_text, item.getPrice());
        return convertView;
    }

    /**
     * Rows keep no holder, so the view is looked up on each bind and the shared typeface is
     * reapplied each time.
     */
    private void setText(View row, int id, String text) {
        TextView textView = row.findViewById(id);
        textView.setText(text);
        textView.setTypeface(TypefaceUtil.getTypeFace());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Item rows are display-only, so taps on them do nothing.
        return false;
    }
}
