/*
 * Stand-in for com.gc.materialdesign.views.MaterialSpinner of the material-design widget library (not served):
 * a Spinner that shows its hint (android:hint in the layout) as position 0, before the adapter's items. So
 * getSelectedItemPosition() is 0 while nothing is chosen and item i of the adapter sits at position i + 1;
 * setSelection takes that position; the item listener and getItemAtPosition use the adapter's own index
 * (-1 = the hint). setError shows the error text in the hint row.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private CharSequence hint = "";
    private CharSequence error;
    private SpinnerAdapter items;
    private HintAdapter hintAdapter;

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            String text = attrs.getAttributeValue(ANDROID_NS, "hint");
            hint = res != 0 ? context.getText(res) : (text != null ? text : "");
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        hintAdapter = new HintAdapter();
        super.setAdapter(hintAdapter);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** The adapter's item at its own index (position - 1 of the spinner), null for the hint. */
    @Override
    public Object getItemAtPosition(int position) {
        return (items == null || position < 0 || position >= items.getCount()) ? null : items.getItem(position);
    }

    public void setError(CharSequence error) {
        this.error = error;
        if (hintAdapter != null) {
            hintAdapter.notifyDataSetChanged();
        }
    }

    private class HintAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : items.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : items.getItemId(position - 1);
        }

        @Override
        public int getViewTypeCount() {
            // a Spinner takes adapters of one view type only; the hint row is never recycled
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? IGNORE_ITEM_VIEW_TYPE : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView, parent) : items.getView(position - 1, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView, parent) : items.getDropDownView(position - 1, convertView, parent);
        }

        private View hintView(View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setText(error != null ? error : hint);
            view.setTextColor(error != null ? Color.RED : Color.GRAY);
            return view;
        }
    }
}
