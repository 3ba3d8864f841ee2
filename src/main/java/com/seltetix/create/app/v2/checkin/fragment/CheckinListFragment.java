/*
 * Shows the check-ins held by the host CheckInListActivity's adapter, or a coloured empty-state
 * text when that adapter has no rows. The adapter belongs to the activity and is only borrowed
 * here. A row tap hands the chosen model to CheckInDetailActivity through its static setter,
 * starts that activity and finishes the host.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.seltetix.create.app.v2.checkin.CheckInAdapter;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.checkin.CheckInListActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Displays a list of check-ins
 */
public class CheckinListFragment extends BaseFragment {

	private ListView checkInListView;
	private CheckInAdapter checkInAdapter;
	private TextView emptyTextView;

	/**
	 * Create a new instance of Fragment
	 * 
	 * @param activity
	 */
	public static Fragment newInstance(Activity activity) {
		// The activity argument is not used, and the fragment gets an empty argument bundle.
		Bundle args = new Bundle();
		Fragment fragment = new CheckinListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflator.inflate(R.layout.activity_check_in_list,
				null);
		checkInListView = (ListView) view.findViewById(R.id.listView1);
		// The cast requires the fragment to be attached to a CheckInListActivity; any other host
		// throws ClassCastException here.
		checkInAdapter = ((CheckInListActivity) this.getActivity())
				.getCheckInAdapter();
		emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);

		ViewUtility.setListSeparatorColorAndWidth(checkInListView,
				globalSingleton.getAppConfigModel().getLineColor(),
				globalSingleton.getAppConfigModel().getLineThickness());

		// With zero rows the list view gets no adapter and no click listener, so only the empty
		// text is shown.
		if (checkInAdapter.getCount() > 0) {
			checkInListView.setAdapter(checkInAdapter);
			checkInListView.setFadingEdgeLength(0);
			checkInListView.setCacheColorHint(0);
			checkInListView.setOnItemClickListener(item_detail_listener);
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton
					.getAppConfigModel().getGlobalTextColor());
		}
		return view;
	}

	@Override
	public String getTitle() {

		return null;
	}

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			CheckInDetailModel checkInDetailModel = (CheckInDetailModel) checkInAdapter
					.getItem(position);
			Intent i = new Intent(getActivity(), CheckInDetailActivity.class);
			// The model must be placed on the static field before the activity starts, because the
			// intent itself carries no extras.
			CheckInDetailActivity.setCheckInDetailModel(checkInDetailModel);
			startNewActivity(i);
			// Finishing the host removes the list activity, so leaving the detail screen does not
			// come back to it.
			getActivity().finish();
		}
	};

}
