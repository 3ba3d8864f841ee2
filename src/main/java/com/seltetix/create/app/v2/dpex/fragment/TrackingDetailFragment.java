package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.adapter.TrackingListAdapter;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Fetches the tracking results for a comma-joined set of reference numbers and shows them in a
 * list.
 */
public class TrackingDetailFragment extends BaseFragment implements
		ApiInterface.OnComplete {

	private TrackingResponseModel dataModel;
	private ListView detailList;

	private String referenceNumber = "";

	public static BaseFragment newInstance(Activity activity,
			String referenceNumber) {

		Bundle args = new Bundle();
		TrackingDetailFragment trackingDetailFragment = new TrackingDetailFragment();
		// The reference goes into the arguments bundle, so a fragment recreated after rotation or
		// process restore reads it back in onCreateView.
		args.putString("referenceNumber", referenceNumber);
		trackingDetailFragment.setArguments(args);
		return trackingDetailFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		setProgressDialog();
		// the app id is read as everywhere else (ApiParameters), not from the "app_id" preference alone.
		// The request is sent only while a reference is pending. onSuccess and onError clear it, so a
		// later resume keeps the results shown; a new view reads it again from the arguments.
		if (!TextUtils.isEmpty(referenceNumber))
			ApiClient.DpexApiManagement.getDpexTrackingResponse(getActivity(), progressBar1, referenceNumber, ApiParameters.getAppId(getActivity()), Utility.getDeviceId(getActivity()), Utility.GCMIntentRegister(), "Android", this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tracking_detail, container, false);
		referenceNumber = getArguments().getString("referenceNumber", "");
		setProgressDialog();
		detailList = (ListView) view.findViewById(R.id.tracking_detail_list);
		return view;
	}

	@Override
	public void onSuccess(Object data) {
		progressBar1.dismiss();

		// The instanceof check alone already rejects null.
		if (data != null && data instanceof TrackingResponseModel) {
			dataModel = (TrackingResponseModel) data;
			ViewUtility.setListSeparatorColorAndWidth(detailList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
			detailList.setAdapter(new TrackingListAdapter(getActivity(),dataModel,progressBar1));

		}
		// The reference is cleared even when the response is not a TrackingResponseModel.
		referenceNumber ="";
	}

	@Override
	public void onError(RestError error) {
		progressBar1.dismiss();
		referenceNumber = "";
		// Show the error without finishing the activity, then step back from this screen.
		ApiClient.showErrorDialogWithoutFinish(getActivity());
		getActivity().onBackPressed();
	}

	/**
	 * This function returns the title which will be displayed in Action bar.
	 */
	@Override
	public String getTitle() {
		return "Tracking Result";
	}

}
