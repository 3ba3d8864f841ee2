/*
 * Binds car categories to list rows, each with an icon, a name and a navigation arrow. A row is
 * built and sized from the device dimensions only when a new view is inflated, and is tagged with
 * a ViewHolder so later binds only restyle it. Row colours alternate using the app configuration,
 * and images load through Utility.setImageUsingGlide. Activities fill the list with addObject,
 * which appends and refreshes the view.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarCategoryListAdapter extends GenericBaseAdapter {

    /**
     * Public and mutable; every count, item lookup and bind reads it directly.
     */
    public ArrayList<CarCategoryDetailModel> carCategoryList = new ArrayList<>();

    public CarCategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return carCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return carCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CarCategoryDetailModel carCategoryDetailModel = carCategoryList.get(position);
        // Inflation and sizing run only for new views; recycled views reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);

            viewHolder = new ViewHolder();

            viewHolder.categoryName = (ListingTitleTextView) convertView.findViewById(R.id.real_estate_category_name);
            viewHolder.categoryIcon = (ImageView) convertView.findViewById(R.id.real_estate_category_icon);
            viewHolder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);


            viewHolder.categoryIcon.setImageResource(R.drawable.loader_animation);
            FrameLayout.LayoutParams iconPrams = (FrameLayout.LayoutParams) viewHolder.categoryIcon.getLayoutParams();
            // Sizes follow the screen: on 1920 x 1080 px the icon is 153 px high and 216 px wide,
            // with 19 px margins, the left one also taken from the height.
            iconPrams.height = (int) (deviceHeight * 0.08f);
            iconPrams.width = (int) (deviceWidth * 0.20f);
            iconPrams.topMargin = (int) (deviceHeight * 0.01f);
            iconPrams.bottomMargin = (int) (deviceHeight * 0.01f);
            iconPrams.leftMargin = (int) (deviceHeight * 0.01f);
            viewHolder.categoryIcon.setLayoutParams(iconPrams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind: 10% of the device height, e.g. 192 px on a 1920 px screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        try {
            // Indices 0, 2 and 4 are the first, third and fifth rows, hence the Odd colours for
            // even positions. A colour that fails to parse is only logged, leaving the row's
            // existing colours.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.categoryName.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.categoryName.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Category id 0 is shown under the localized others label rather than under its own name.
        if (carCategoryDetailModel.getCategoryId() == 0) {
            viewHolder.categoryName.setText(context.getString(R.string.others));
        } else {
            viewHolder.categoryName.setText(carCategoryDetailModel.getName());
        }
        Utility.setImageUsingGlide(context, carCategoryDetailModel.getImage().trim(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.categoryIcon);
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        return convertView;
    }

    public void clearList() {
        carCategoryList.clear();
        notifyDataSetChanged();
    }

    public void addObject(ArrayList<CarCategoryDetailModel> detailModels) {
        // Appends rather than replaces; clearList empties the list first when a fresh set is
        // wanted.
        carCategoryList.addAll(detailModels);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView categoryName;
        ImageView categoryIcon;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
