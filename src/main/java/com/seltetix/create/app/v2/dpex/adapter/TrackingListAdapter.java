/*
 * Turns a tracking reply into list rows. The constructor takes the shipments and loads the ordered
 * status list once. For each row, getView finds how far the shipment has got in that list, draws
 * every step to show that progress, and shows the first event. It also wires the subscribe link to
 * a TrackingSubscribeDialog that shares the adapter's progress dialog.
 */
package com.seltetix.create.app.v2.dpex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.dpex.dialog.TrackingSubscribeDialog;
import com.seltetix.create.app.v2.dpex.dpexutils.StatusGenerator;
import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;

import java.util.ArrayList;

/**
 * One row per shipment: its tracking id, the status steps in StatusGenerator's order with the
 * steps reached so far marked, its latest event, and a "notify me" link (hidden once delivered or
 * subscribed) that opens the TrackingSubscribeDialog.
 */
public class TrackingListAdapter extends GenericBaseAdapter {

    private final ArrayList<TrackingResponseModel.Shipment> shipments;
    private final ArrayList<DpexStatusModel> statuses;
    private final GenericProgressDialog progressDialog;

    public TrackingListAdapter(Context context, TrackingResponseModel model, GenericProgressDialog progressDialog) {
        super(context);
        // A reply without shipments becomes an empty list, so getCount returns 0 instead of
        // failing.
        this.shipments = model.getShipments() != null ? model.getShipments() : new ArrayList<TrackingResponseModel.Shipment>();
        this.statuses = StatusGenerator.getDpexStatusMap(context);
        this.progressDialog = progressDialog;
    }

    @Override
    public int getCount() {
        return shipments.size();
    }

    @Override
    public Object getItem(int position) {
        return shipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the step views added below always start from an
        // empty container.
        final View row = layoutInflater.inflate(R.layout.tracking_list_row, parent, false);
        final TrackingResponseModel.Shipment shipment = shipments.get(position);
        ((TextView) row.findViewById(R.id.tracking_id)).setText(shipment.getTrackingId());

        // reached ends as the last index whose code equals the shipment's current event id, or -1
        // when none does. Example: codes A, B, C and current B give 1, so A and B take the app's
        // text colour, B is bold and C is grey. With -1 every step is grey and none is bold.
        int reached = -1;
        for (int i = 0; i < statuses.size(); i++) {
            if (statuses.get(i).getStatusCode().equals(shipment.getCurrentEventId())) {
                reached = i;
            }
        }
        LinearLayout steps = (LinearLayout) row.findViewById(R.id.status_steps);
        for (int i = 0; i < statuses.size(); i++) {
            TextView step = new TextView(context);
            step.setText(statuses.get(i).getStatusName());
            step.setTextColor(i <= reached ? Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()) : Color.GRAY);
            step.setTypeface(null, i == reached ? Typeface.BOLD : Typeface.NORMAL);
            steps.addView(step);
        }

        TextView lastEvent = (TextView) row.findViewById(R.id.last_event);
        // With no events the last-event view keeps its layout text.
        if (shipment.getEvents() != null && !shipment.getEvents().isEmpty()) {
            TrackingResponseModel.Event event = shipment.getEvents().get(0);
            lastEvent.setText(event.getDate() + ", " + event.getLocation() + ": " + event.getDescription());
        }

        final TextView subscribe = (TextView) row.findViewById(R.id.subscribe);
        // A listener is set only when the link is shown; delivered or already subscribed shipments
        // get none.
        if (StatusGenerator.DELIVERED.equals(shipment.getCurrentEventId()) || shipment.isSubscribed()) {
            subscribe.setVisibility(View.GONE);
        } else {
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TrackingSubscribeDialog().showDialog(context, shipment.getTrackingId(),
                            shipment.getCurrentEventId(), progressDialog, subscribe);
                }
            });
        }
        return row;
    }
}
