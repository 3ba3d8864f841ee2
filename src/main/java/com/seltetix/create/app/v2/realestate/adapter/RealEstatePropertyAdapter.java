package com.seltetix.create.app.v2.realestate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Rows for the properties of a category: image, name, price and address, and an arrow.
 */
public class RealEstatePropertyAdapter extends GenericBaseAdapter {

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
            viewHolder.name.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(viewHolder.name.getTypeface(), (int) (deviceHeight * 0.035f)));
            viewHolder.detail.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(viewHolder.detail.getTypeface(), (int) (deviceHeight * 0.025f)));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.image.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.08f);
            layoutParams.width = (int) (deviceWidth * 0.20f);
            layoutParams.topMargin = (int) (deviceHeight * 0.01f);
            layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            layoutParams.leftMargin = (int) (deviceHeight * 0.01f);
            viewHolder.image.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        try {
            String barColor = position % 2 == 0 ? globalSingleton.getAppConfigModel().getGlobalOddRowBarColor()
                    : globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor();
            String textColor = position % 2 == 0 ? globalSingleton.getAppConfigModel().getGlobalOddRowTextColor()
                    : globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor();
            convertView.setBackgroundColor(Color.parseColor(barColor.trim()));
            viewHolder.name.setTextColor(Color.parseColor(textColor.trim()));
            viewHolder.detail.setTextColor(Color.parseColor(textColor.trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.name.setText(property.getName());
        viewHolder.detail.setText(property.getPrice() + "\n" + property.getAddress());
        Utility.setImageUsingGlide(context, property.getImage(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.image);
        return convertView;
    }

    public void addObjects(ArrayList<RealEstatePropertyModel> properties) {
        propertyList.addAll(properties);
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
