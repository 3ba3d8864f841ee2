/*
 * List adapter over FoodCategoryModel that reads the category list from the model on every call,
 * so the model must hold a non-null info with a non-null category list, or getCount throws.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * One row per food category, in the reply's order (the product list opens the tab of the tapped
 * index).
 */
public class FoodCategoryListAdapter extends BaseAdapter {
    private final Activity activity;
    private final FoodCategoryModel model;

    public FoodCategoryListAdapter(Activity activity, FoodCategoryModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getInfo().getCategory().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getInfo().getCategory().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its typeface and text are reset below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.food_category_list_item, parent, false);
        }
        // Typeface and name are set on every bind, so a recycled row never keeps an earlier
        // category's text.
        TextView name = (TextView) convertView.findViewById(R.id.category_name);
        name.setTypeface(TypefaceUtil.getTypeFace());
        name.setText(model.getInfo().getCategory().get(position).getCategoryName());
        return convertView;
    }
}
