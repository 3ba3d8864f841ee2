/*
 * Binds cars to list rows showing the brand and model, the asking price, a thumbnail and a
 * navigation arrow. Each new row is styled once: text sizes and typefaces come from the device
 * height and TypefaceUtil, and the thumbnail is sized from the screen. The ViewHolder in the
 * view's tag lets recycled rows skip that work. Every bind then reapplies the arrow, the
 * alternating row colours and the item's data. addObject appends cars and refreshes the list.
 */
package com.seltetix.create.app.v2.car.adapter;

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
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarListAdapter extends GenericBaseAdapter {

    /**
     * Public and mutable; getCount, getItem and getView read it directly, and a position outside
     * it throws from get.
     */
    public ArrayList<CarListDetailModel> carList = new ArrayList<>();

    public CarListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CarListDetailModel carListDetailModel = carList.get(position);
        // Only new views are inflated and styled; the text sizes, typefaces and image size set
        // here carry over when the view is recycled.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.car_item_view, null);

            viewHolder = new ViewHolder();
            viewHolder.car_name_text_view = (ListingTitleTextView) convertView.findViewById(R.id.car_name_text_view);
            viewHolder.car_price_text_view = (DescriptionTextView) convertView.findViewById(R.id.car_price_text_view);
            viewHolder.car_image_view = (ImageView) convertView.findViewById(R.id.car_image_view);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);

            // Text sizes follow the device height. On 1920 px, the name targets 67 px and the
            // price 48 px. Both sizes are computed with TypefaceUtil's typeface, which they show.
            viewHolder.car_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(TypefaceUtil.getTypeFace(), (int) (deviceHeight * 0.035f)));

            viewHolder.car_name_text_view.setTypeface(TypefaceUtil.getTypeFace());

            // The typeface is set before the price size is computed, because that computation
            // reads it back from the view.
            viewHolder.car_price_text_view.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.car_price_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(viewHolder.car_price_text_view.getTypeface(), (int) (deviceHeight * 0.025f)));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.car_image_view.getLayoutParams();
            // On 1920 x 1080 px the thumbnail is 153 px high and 216 px wide, with 19 px top,
            // bottom and left margins, all margins derived from the height.
            layoutParams.height = (int) (deviceHeight * 0.08f);
            layoutParams.width = (int) (deviceWidth * 0.20f);
            layoutParams.topMargin = (int) (deviceHeight * 0.01f);
            layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            layoutParams.leftMargin = (int) (deviceHeight * 0.01f);
            viewHolder.car_image_view.setLayoutParams(layoutParams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind: 10% of the height, e.g. 192 px on a 1920 px screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        try {
            // Even positions are the first, third and fifth rows, so they take the Odd colours,
            // and both texts share the row's text colour. A parse failure is logged and leaves the
            // row's existing colours in place.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                viewHolder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                viewHolder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.car_price_text_view.setText(carListDetailModel.getAskingPrice());
        // The title joins brand and model with " - ", the same format the activities use for the
        // detail screen title.
        viewHolder.car_name_text_view.setText(carListDetailModel.getCarBrand() + " - " + carListDetailModel.getModel());
        Utility.setImageUsingGlide(context, carListDetailModel.getImage(), viewHolder.shimmerFrameLayout, requestOptions, viewHolder.car_image_view);
        return convertView;
    }

    public void addObject(ArrayList<CarListDetailModel> detailModels) {
        // Appends to any cars already held; the activities call it once on a new adapter, so the
        // count reflects one response.
        carList.addAll(detailModels);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView car_name_text_view;
        DescriptionTextView car_price_text_view;
        ImageView car_image_view;
        ImageView imgArrow;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
