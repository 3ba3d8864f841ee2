/*
 * Binds QR reward items to list rows that show a title, a promo image loaded through the shared
 * Glide helper, and a navigation arrow. Row views are inflated and sized once, then reused through
 * a tagged holder. Sizes scale with the device dimensions held by the base adapter. Colors come
 * from the app configuration, with row background and text color alternating by position.
 */
package com.seltetix.create.app.v2.qr;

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

public class QRListAdpater extends GenericBaseAdapter {

    ArrayList<QRItemDetail> qrList;

    public QRListAdpater(Context context, ArrayList<QRItemDetail> qrItemDetails) {
        super(context);
        this.qrList = qrItemDetails;
    }

    @Override
    public int getCount() {
        return qrList.size();
    }

    @Override
    public Object getItem(int position) {
        return qrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QRItemDetail qrItemDetail = qrList.get(position);
        ViewHolder holder;
        if (convertView == null) {

            convertView = layoutInflater.inflate(
                    R.layout.activity_qrlist_adpater, null);
            holder = new ViewHolder();

            holder.rewardText = ((ListingTitleTextView) convertView
                    .findViewById(R.id.textView1));
            holder.promoImage = ((ImageView) convertView
                    .findViewById(R.id.imageView1));
            holder.imgArrow = (ImageView) convertView
                    .findViewById(R.id.imageView2);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView
                    .findViewById(R.id.shimmer_view_container);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.promoImage
                    .getLayoutParams();
            // Sizing applies only to newly inflated rows. On a 1920 px tall, 1080 px wide screen
            // the image is 153 px high and 162 px wide, with 15 px side margins, each value
            // truncated by the int cast.
            params.height = (int) (deviceHeight * 0.08f);
            params.rightMargin = (int) (deviceHeight * 0.008f);
            params.leftMargin = (int) (deviceHeight * 0.008f);
            params.width = (int) (deviceWidth * 0.15f);
            holder.promoImage.setLayoutParams(params);

            holder.rewardText.setTypeface(TypefaceUtil.getTypeFace());
            // The text size is fitted for the typeface against a target of 3.2% of the device
            // height, which is 61 px on a 1920 px screen.
            holder.rewardText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(holder.rewardText.getTypeface(),
                            (int) (deviceHeight * 0.032f)));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Arrow, colors and text are applied on every bind, because a recycled row may have been
        // bound to an item at a position of different parity.
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow,
                globalSingleton.getAppConfigModel().getNavigationIconColor());
        holder.rewardText.setText(Html.fromHtml(qrItemDetail.getRewardDescription()));
        // Rows are at least 9% of the device height, which is 172 px on a 1920 px screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.09f));

        // Position 0 is the first row shown, so even positions take the odd-row colors. The color
        // strings are trimmed first, because Color.parseColor throws IllegalArgumentException on
        // text it cannot parse, such as text with surrounding spaces.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton
                    .getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.rewardText.setTextColor(Color.parseColor(globalSingleton
                    .getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton
                    .getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.rewardText.setTextColor(Color.parseColor(globalSingleton
                    .getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }
        holder.rewardText.setText(Html.fromHtml(qrItemDetail.getTitle()));
        // The shimmer container is passed along with the image view and request options, so the
        // helper can handle both for this row.
        Utility.setImageUsingGlide(context, qrItemDetail.getPromoImage(), holder.shimmerFrameLayout, requestOptions, holder.promoImage);
        return convertView;
    }

    private class ViewHolder {
        ImageView promoImage, imgArrow;
        ListingTitleTextView rewardText;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
