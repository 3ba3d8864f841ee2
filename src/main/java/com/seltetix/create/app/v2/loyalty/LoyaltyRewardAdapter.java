/*
 * Adapter that draws one star image per StarDetail. A star of type 1 shows the twinkle drawable
 * and is reported as not enabled, so the list does not treat it as clickable. Any other type shows
 * the dull drawable and stays enabled. Row views are reused through a ViewHolder stored in the
 * view's tag.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import java.util.ArrayList;

public class LoyaltyRewardAdapter extends GenericBaseAdapter {

    private ArrayList<StarDetail> starList;

    public LoyaltyRewardAdapter(Context context, ArrayList<StarDetail> starList) {
        super(context);
        // The adapter keeps the caller's list object itself, so clearlist empties that same list.
        this.starList = starList;
    }

    @Override
    public int getCount() {
        return starList.size();
    }

    @Override
    public Object getItem(int position) {
        return starList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Enabled is the exact inverse of the twinkle choice in getView: type 1 is disabled and every
     * other type is enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        if (starList.get(position).getType() == 1) {
            return false;
        } else return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final StarDetail starDetail = starList.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.star_image_view, null);
            holder = new ViewHolder();
            holder.star_image = (ImageView) convertView.findViewById(R.id.star_image);

            RelativeLayout.LayoutParams starImageParams = (RelativeLayout.LayoutParams) holder.star_image.getLayoutParams();
            // The star is sized once, when its view is inflated, as a square 12% of device width.
            // On a 1080 px wide screen that gives (int) 129.6 = 129 px a side, and recycled views
            // keep that size.
            starImageParams.width = (int) (0.12 * deviceWidth);
            starImageParams.height = (int) (0.12 * deviceWidth);
            holder.star_image.setLayoutParams(starImageParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is set on every bind, because a recycled view may still show the previous
        // row's star.
        if (starDetail.getType() == 1) {
            holder.star_image.setImageResource(R.drawable.twinkle_star);
        } else {
            holder.star_image.setImageResource(R.drawable.dull_star);
        }


        return convertView;
    }


    public void clearlist() {
        starList.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView star_image;
    }
}
