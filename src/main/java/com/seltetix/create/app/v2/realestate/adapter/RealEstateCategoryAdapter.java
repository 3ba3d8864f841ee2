/*
 * Feeds a list with category rows from an internal list that grows only through addObjects.
 * getView reuses a recycled row through its ViewHolder tag, and only a new row is inflated and has
 * its image sized. Height, colours, name, image and arrow are set on every call, since a recycled
 * row still shows the previous position's data. layoutInflater, context, deviceHeight,
 * requestOptions, globalSingleton, sizeRowImage and colourRow come from GenericBaseAdapter.
 */
package com.seltetix.create.app.v2.realestate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Rows for property categories: image, name and arrow, in the alternating row colours.
 */
public class RealEstateCategoryAdapter extends GenericBaseAdapter {

    /**
     * Final and only appended to; nothing here removes items, so a second addObjects call extends
     * the list.
     */
    private final ArrayList<RealEstateCategoryModel> categoryList = new ArrayList<>();

    public RealEstateCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id holds only while items keep their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        RealEstateCategoryModel category = categoryList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (ListingTitleTextView) convertView.findViewById(R.id.real_estate_category_name);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.real_estate_category_icon);
            viewHolder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            // Sized once when the row is inflated; recycled rows keep that size.
            sizeRowImage(viewHolder.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: deviceHeight 1920 gives a minimum of 192 pixels, with the float product cast
        // down to an int.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        // Runs on every bind because the colour depends on position, and a recycled row may come
        // from a position of the other parity.
        colourRow(convertView, position, viewHolder.name);
        viewHolder.name.setText(category.getName());
        // Glide loads the category image into the icon, with the row's shimmer frame and the
        // shared request options passed along.
        Utility.setImageUsingGlide(context, category.getImage(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.icon);
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        return convertView;
    }

    public void addObjects(ArrayList<RealEstateCategoryModel> categories) {
        categoryList.addAll(categories);
        // Tells the list to redraw so the new rows appear; an empty list only triggers the redraw.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView name;
        ImageView icon;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
