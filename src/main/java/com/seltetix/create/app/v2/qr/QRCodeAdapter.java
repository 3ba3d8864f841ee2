/*
 * Feeds a list of star entries into an adapter view, one square image per row, taken from each
 * entry's drawable. Row views are inflated once and reused through a tagged holder. Entries of
 * type 1 are reported as disabled, so they can't be selected, and clearlist empties the backing
 * list and refreshes the view.
 */
package com.seltetix.create.app.v2.qr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import java.util.ArrayList;

public class QRCodeAdapter extends GenericBaseAdapter {
    private ArrayList<StarDetail> starList;
    private LayoutInflater mInflater;

    public QRCodeAdapter(Context context, ArrayList<StarDetail> starList) {

        super(context);
        // Keeps the caller's list itself, not a copy, so clearlist also empties the caller's list,
        // and outside changes show after the next notify.
        this.starList = starList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        System.out.println("Size is:" + starList.size());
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

    @Override
    public boolean isEnabled(int position) {
        // Type 1 entries return false, so the list treats them as non-clickable; every other type
        // is enabled.
        if (starList.get(position).getType() == 1)
            return false;
        else
            return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarDetail detail = starList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.star_image_view, null);
            holder = new ViewHolder();

            holder.star_image = (ImageView) convertView.findViewById(R.id.star_image);

            // Sizing runs only for newly inflated rows, and recycled rows keep it. The image is a
            // square 12% of the device width, so 1080 px gives 129 px after the cast truncates
            // 129.6.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.star_image.getLayoutParams();
            params.width = (int) (deviceWidth * 0.12);
            params.height = (int) (deviceWidth * 0.12);
            holder.star_image.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, since a recycled row may still show another entry's image.
        holder.star_image.setImageDrawable(detail.getImg());
        return convertView;
    }

    private class ViewHolder {
        ImageView star_image;
    }

    public void clearlist() {
        starList.clear();
        notifyDataSetChanged();
    }
}
