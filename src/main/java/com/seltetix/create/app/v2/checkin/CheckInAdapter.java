package com.seltetix.create.app.v2.checkin;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;

import java.util.ArrayList;

/**
 * Rows of check-in offers: the reward and this device's progress ("counter/limit").
 */
public class CheckInAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final ArrayList<CheckInDetailModel> checkInList = new ArrayList<>();

    public CheckInAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public void addObjects(ArrayList<CheckInDetailModel> checkIns) {
        checkInList.addAll(checkIns);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return checkInList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkInList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.check_in_list_item, parent, false);
        }
        CheckInDetailModel checkIn = checkInList.get(position);
        ((TextView) convertView.findViewById(R.id.check_in_reward)).setText(
                Html.fromHtml(String.valueOf(checkIn.getRewardDescription())));
        ((TextView) convertView.findViewById(R.id.check_in_progress)).setText(
                checkIn.getCounter() + "/" + checkIn.getCheckInLimit());
        return convertView;
    }
}
