/*
 * Shows a payment status screen. The layout is inflated in onCreateView, and its three text views
 * get the app typeface and the configured global text color in onViewCreated, once the view
 * exists.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

public class TrackingPaymentStatusFragment extends BaseFragment {

	private Object dataModel;
	private TextView tvStatus;
	private TextView tvStatusMessage;
	private TextView tvPaymentReference;

	public static BaseFragment newInstance(Activity activity, Object dataModel) {

		Bundle args = new Bundle();
		TrackingPaymentStatusFragment paymentStatusFragment = new TrackingPaymentStatusFragment();
		paymentStatusFragment.setArguments(args);
		// The object is assigned straight to the new instance, while the arguments bundle stays
		// empty.
		paymentStatusFragment.dataModel = dataModel;
		return paymentStatusFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.tracking_payment_success, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tvStatus = (TextView) view.findViewById(R.id.status_title);
		tvStatusMessage = (TextView) view.findViewById(R.id.status_msg);
		tvPaymentReference = (TextView) view
				.findViewById(R.id.payment_reference);

		tvStatus.setTypeface(TypefaceUtil.getTypeFace());
		// Color.parseColor throws IllegalArgumentException if the configured color string is not
		// in a form it accepts, such as "#RRGGBB".
		tvStatus.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

		tvStatusMessage.setTypeface(TypefaceUtil.getTypeFace());
		tvStatusMessage.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

		tvPaymentReference.setTypeface(TypefaceUtil.getTypeFace());
		tvPaymentReference.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
	}

	@Override
	public String getTitle() {
		// Fixed title shown for this screen.
		return "Payment";
	}
}
