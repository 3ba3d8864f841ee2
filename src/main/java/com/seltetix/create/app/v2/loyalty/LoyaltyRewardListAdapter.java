/*
 * Adapter for the loyalty reward list: each row shows an HTML title, a promo image loaded with a
 * shimmer placeholder, and a navigation arrow. Row sizes are taken as fractions of the device
 * height and width, and row colours alternate using the app config colours. Views are reused
 * through a ViewHolder, so sizes and the typeface are set only on inflate, while colours, text and
 * image are set on every bind.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class LoyaltyRewardListAdapter extends GenericBaseAdapter {

    /**
     * The list passed in is stored directly, so clearList empties the caller's list too.
     */
    ArrayList<QRItemDetail> item_list;

    public LoyaltyRewardListAdapter(Context context, ArrayList<QRItemDetail> item_list) {
        super(context);
        this.item_list = item_list;
    }

    @Override
    public int getCount() {
        return item_list.size();
    }

    @Override
    public Object getItem(int position) {
        return item_list.get(position);
    }

    public void clearList() {
        item_list.clear();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        QRItemDetail qrDetailItem = item_list.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_loyalty_reward_list_adapter, null);

            holder = new ViewHolder();

            holder.titleText = (ListingTitleTextView) convertView.findViewById(R.id.textView1);
            holder.promoImage = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);

            // Sizes are set once per inflated view. On a 1080x1920 screen the image is (int) 153.6
            // = 153 px high and (int) 162.0 = 162 px wide, with 19 px top and bottom margins and
            // 15 px side margins.
            FrameLayout.LayoutParams promoImageParams = (FrameLayout.LayoutParams) holder.promoImage.getLayoutParams();
            promoImageParams.height = (int) (.08f * deviceHeight);
            promoImageParams.topMargin = (int) (.01f * deviceHeight);
            promoImageParams.rightMargin = (int) (.008f * deviceHeight);
            promoImageParams.leftMargin = (int) (.008f * deviceHeight);
            promoImageParams.bottomMargin = (int) (.01f * deviceHeight);
            promoImageParams.width = (int) (.15f * deviceWidth);
            holder.promoImage.setLayoutParams(promoImageParams);

            holder.titleText.setTypeface(TypefaceUtil.getTypeFace());
            // 3.2% of device height (61 px on a 1920 px screen) goes to determineTextSize, and the
            // result is applied in pixels, not sp.
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(holder.titleText.getTypeface(), (int) (.032f * deviceHeight)));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //set min height
        convertView.setMinimumHeight((int) (deviceHeight * .1f));

        //set RowData Colors

        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.titleText.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.titleText.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }

        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.titleText.setText(Html.fromHtml(qrDetailItem.getTitle()));
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // The promo image is loaded into the row's image view using the shared request options,
        // with the row's shimmer layout passed along.
        Utility.setImageUsingGlide(context, qrDetailItem.getPromoImage(), holder.shimmerFrameLayout, requestOptions, holder.promoImage);
        return convertView;
    }


    private class ViewHolder {
        ListingTitleTextView titleText;
        ImageView promoImage, imgArrow;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
