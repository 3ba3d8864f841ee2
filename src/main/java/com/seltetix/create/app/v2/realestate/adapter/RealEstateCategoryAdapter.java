package com.seltetix.create.app.v2.realestate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            iconParams.height = (int) (deviceHeight * 0.08f);
            iconParams.width = (int) (deviceWidth * 0.20f);
            iconParams.topMargin = (int) (deviceHeight * 0.01f);
            iconParams.bottomMargin = (int) (deviceHeight * 0.01f);
            iconParams.leftMargin = (int) (deviceHeight * 0.01f);
            viewHolder.icon.setLayoutParams(iconParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        try {
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.name.setText(category.getName());
        Utility.setImageUsingGlide(context, category.getImage(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.icon);
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        return convertView;
    }

    public void addObjects(ArrayList<RealEstateCategoryModel> categories) {
        categoryList.addAll(categories);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView name;
        ImageView icon;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
