/*
 * Binds LatestNews items to news_item_view rows using the view-holder pattern. A row is inflated
 * and its holder tagged only when no recycled view is given, and every call rebinds colour, title,
 * date and image. The list is held as passed, and positions double as item ids.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * Rows of a news list (latest, trending, a category, search results, related news): image, title
 * and date.
 */
public class LatestTredingNewsListAdapter extends GenericBaseAdapter {

    private final ArrayList<LatestNews> newsList;

    public LatestTredingNewsListAdapter(Context context, ArrayList<LatestNews> newsList) {
        super(context);
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LatestNews news = newsList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.news_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.news_image_view);
            viewHolder.title = convertView.findViewById(R.id.news_title_text_view);
            viewHolder.date = convertView.findViewById(R.id.news_date_text_view);
            // The typeface is set once per inflated row, since it stays the same when the row is
            // recycled.
            viewHolder.title.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.date.setTypeface(TypefaceUtil.getTypeFace());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Re-read on every bind. If the configured colour is missing or Color.parseColor
            // rejects it, the exception is caught and the row keeps its current colours.
            int textColor = Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor().trim());
            viewHolder.title.setTextColor(textColor);
            viewHolder.date.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.title.setText(news.getNewsTitle());
        try {
            // If formatting the date throws, the raw updated-date string is shown instead.
            viewHolder.date.setText(Utility.getNewsUpdateDate(news.getUpdatedDate()));
        } catch (Exception e) {
            viewHolder.date.setText(news.getUpdatedDate());
        }
        // Glide shows default_image until the load completes, and loading into a recycled
        // ImageView replaces its earlier request.
        Glide.with(context).load(news.getImage()).apply(requestOptions)
                .placeholder(R.drawable.default_image).into(viewHolder.image);
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView date;
    }
}
