/*
 * Lists events using the adapter owned by EventsListActivity. Tapping a row hands that event to
 * EventDetailActivity through a static setter, starts that activity and finishes the list. When
 * the adapter has no items, only the themed empty-state text is shown.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class EventListFragment extends BaseFragment {

    private EventListAdapter eventListAdapter;
    private ListView eventListView;
    private TextView emptyTextView;


    public static Fragment newInstance(Activity activity) {
        // The arguments bundle stays empty; the list data comes from the host activity.
        Bundle args = new Bundle();
        EventListFragment eventListFragment = new EventListFragment();
        eventListFragment.setArguments(args);
        return eventListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_events_list, null);
        // The host must be EventsListActivity with its adapter already filled; the count is read
        // once here, so with zero items the list gets no adapter and later items don't appear
        // until the view is rebuilt.
        eventListAdapter = ((EventsListActivity) getActivity()).getEventListAdapter();
        eventListView = (ListView) rootView.findViewById(R.id.mEventListView);

        if (eventListAdapter.getCount() > 0) {
            eventListView.setAdapter(eventListAdapter);
            eventListView.setFadingEdgeLength(0);
            // A transparent cache hint stops the list from drawing a default background behind
            // rows during scrolling, over the configured row colour.
            eventListView.setCacheColorHint(0);
            eventListView.setOnItemClickListener(listItemListener);
            // Trimmed because Color.parseColor does not accept surrounding spaces.
            eventListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(eventListView, globalSingleton.getAppConfigModel()
                    .getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }

        return rootView;
    }

    public AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EventDetailModel event = (EventDetailModel) eventListAdapter.getItem(position);

            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            // The event goes through a static setter, not intent extras, so it must be set before
            // the activity starts and reads it.
            EventDetailActivity.setEventDetail(event);
            startNewActivity(intent);
            // Finishing removes the list activity from the back stack, so Back from the detail
            // screen does not return to it.
            getActivity().finish();
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
