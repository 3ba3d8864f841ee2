/*
 * Backs a list of events. Rows are built in getView from event_item_view, with a ViewHolder cached
 * in the view's tag. Data comes only through addObject, which appends and refreshes. Item ids are
 * the row positions.
 */
package com.seltetix.create.app.v2.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Rows for events: name, date and venue, and an arrow, in the alternating row colours.
 */
public class EventListAdapter extends GenericBaseAdapter {

    private final ArrayList<EventDetailModel> eventList = new ArrayList<>();

    public EventListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        EventDetailModel event = eventList.get(position);
        // A new row is inflated, its views looked up and styled once, and the holder stored in the
        // tag; a recycled row reuses that holder and skips the lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.event_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (ListingTitleTextView) convertView.findViewById(R.id.event_name_text_view);
            viewHolder.detail = (DescriptionTextView) convertView.findViewById(R.id.event_detail_text_view);
            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            styleText(viewHolder.name, 0.035f);
            styleText(viewHolder.detail, 0.025f);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The minimum height is a tenth of deviceHeight, for example 192 px for a 1920 px device
        // height; it is set on every bind, recycled rows included.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        // Arrow and row colours are reapplied on every bind, so a row recycled from another
        // position takes the colouring of its new position.
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        colourRow(convertView, position, viewHolder.name, viewHolder.detail);
        viewHolder.name.setText(event.getEventName());
        // Date and venue share one view, on two lines.
        viewHolder.detail.setText(event.getEventDate() + "\n" + event.getEventVenue());
        return convertView;
    }

    public void addObject(ArrayList<EventDetailModel> events) {
        // Appends without removing earlier events, so passing the same list twice shows each event
        // twice.
        eventList.addAll(events);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView name;
        DescriptionTextView detail;
        ImageView imgArrow;
    }
}
