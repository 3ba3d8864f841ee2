/*
 * Feeds a list with property rows from an internal list that grows only through addObjects.
 * getView reuses a recycled row through its ViewHolder tag, and only a new row is inflated, has
 * its text sizes styled and has its image sized. Every call then sets the height, arrow, colours,
 * name, detail and image, since a recycled row still shows the previous position's data.
 * layoutInflater, context, deviceHeight, requestOptions, globalSingleton, styleText, sizeRowImage
 * and colourRow come from GenericBaseAdapter.
 */
package com.seltetix.create.app.v2.realestate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Rows for the properties of a category: image, name, price and address, and an arrow.
 */
public class RealEstatePropertyAdapter extends GenericBaseAdapter {

    /**
     * Final and only appended to; nothing here removes items, so each addObjects call extends the
     * list.
     */
    private final ArrayList<RealEstatePropertyModel> propertyList = new ArrayList<>();

    public RealEstatePropertyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return propertyList.size();
    }

    @Override
    public Object getItem(int position) {
        return propertyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id holds only while items keep their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        RealEstatePropertyModel property = propertyList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.real_estate_property_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (ListingTitleTextView) convertView.findViewById(R.id.property_name_text_view);
            viewHolder.detail = (DescriptionTextView) convertView.findViewById(R.id.property_detail_text_view);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.property_image_view);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            // Text sizes are fractions passed to styleText, 0.035 for the name and 0.025 for the
            // detail, set once per inflated row.
            styleText(viewHolder.name, 0.035f);
            styleText(viewHolder.detail, 0.025f);
            // Sized once on inflation; recycled rows keep that size.
            sizeRowImage(viewHolder.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: deviceHeight 1280 gives a minimum row height of 128 pixels, with the float
        // product cast down to an int.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // Recoloured on every bind because the colour depends on position, and a recycled row may
        // come from a different position.
        colourRow(convertView, position, viewHolder.name, viewHolder.detail);
        viewHolder.name.setText(property.getName());
        // Price and address share the detail view on two lines; string concatenation turns a null
        // price or address into the text null.
        viewHolder.detail.setText(property.getPrice() + "\n" + property.getAddress());
        // Glide loads the property image, with the row's shimmer frame and the shared request
        // options passed along.
        Utility.setImageUsingGlide(context, property.getImage(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.image);
        return convertView;
    }

    public void addObjects(ArrayList<RealEstatePropertyModel> properties) {
        propertyList.addAll(properties);
        // Tells the list to redraw so the appended rows appear.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView name;
        DescriptionTextView detail;
        ImageView image;
        ImageView imgArrow;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
