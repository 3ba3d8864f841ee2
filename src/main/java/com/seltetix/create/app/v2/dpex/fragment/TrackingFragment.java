/*
 * Collects up to five tracking references, typed one per line or separated by commas, and checks
 * the count on every edit. On submit it opens the tracking result screen with the references
 * joined by commas. validateIds writes the isValidData flag that getTrackingInfoApi reads, so the
 * latest edit decides whether submit proceeds. referenceNumber is a scratch buffer that is built
 * and cleared within each submit.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class TrackingFragment extends BaseFragment {

	private EditText trackingIdET;
	private Button submitTracking;
	private TextView txtTrackingMsg, tvTrackNumber;
	private ArrayList<String> trackIdSize = new ArrayList<String>();
	/**
	 * False until validateIds runs on a text change.
	 */
	private boolean isValidData;

	private String referenceNumber = "";

	public static BaseFragment newInstance(Activity activity) {

		Bundle args = new Bundle();
		TrackingFragment trackingFragment = new TrackingFragment();
		trackingFragment.setArguments(args);

		return trackingFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tracking_layout, container,
				false);
		trackingIdET = (EditText) view.findViewById(R.id.tracking_ids);
		submitTracking = (Button) view.findViewById(R.id.track_btn);
		txtTrackingMsg = (TextView) view.findViewById(R.id.tracking_message);
		tvTrackNumber = (TextView) view.findViewById(R.id.tvTrackNumber);
		// The button text size is fitted to 3% of the screen height, so 1920 px gives a 57 px
		// target.
		submitTracking.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(submitTracking.getTypeface(), (int) (0.03f * deviceHeight)));
		submitTracking.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		setButtonColor(submitTracking);
		txtTrackingMsg.setTypeface(TypefaceUtil.getTypeFace());
		tvTrackNumber.setTypeface(TypefaceUtil.getTypeFace());
		trackingIdET.setTypeface(TypefaceUtil.getTypeFace());
		txtTrackingMsg.setTypeface(TypefaceUtil.getTypeFace());
		txtTrackingMsg.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		tvTrackNumber.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		setListeners();

		return view;
	}

	private void setListeners() {
		trackingIdET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validateIds(s);
			}
		});

		submitTracking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getTrackingInfoApi();
			}
		});
	}

	public void getTrackingInfoApi() {
		// Example: "A,B\n\nC" splits into "A,B", "" and "C". The blank line is skipped and the
		// result is "A,B,C", so commas typed inside a line pass through unchanged.
		String[] referenceArray = trackingIdET.getText().toString().split("\n");
		for (int i = 0; i < referenceArray.length; i++) {

			if (TextUtils.isEmpty(referenceArray[i].trim()))
				continue;
			if (i == referenceArray.length - 1)
				referenceNumber = referenceNumber.concat(referenceArray[i]);
			else
				referenceNumber = referenceNumber.concat(referenceArray[i]
						+ ",");
		}
		if (!TextUtils.isEmpty(referenceNumber) && isValidData)
			((ModuleBaseActivity) getActivity()).addFragment(
					R.id.fragment_container,
					TrackingDetailFragment.newInstance(getActivity(),
							referenceNumber));
		else
			trackingIdET
					.setError(getString(R.string.dpex_tracking_msg_atleast));
		// Cleared after every submit so the next tap does not append to the previous references.
		referenceNumber = "";
	}

	private void validateIds(Editable value) {
		// Counts references across all lines: "A,B\nC" gives 2 + 1 = 3, which is valid. A sixth
		// reference sets the error and stops the loop with the flag false, and each line that
		// keeps the total at five or below sets it back to true.
		String[] trackIdArray = value.toString().split("\n");
		int valueLength = 0;
		for (String valueStr : trackIdArray) {
			String[] valueStrArray = valueStr.split(",");
			valueLength = valueLength + valueStrArray.length;
			if (valueLength > 5) {
				trackingIdET.setError(getString(R.string.dpex_tracking_msg_max));
				isValidData = false;
				break;
			} else {
				isValidData = true;
			}
		}
		// When the layout shows more than five lines, the last character is removed, and that edit
		// fires this watcher again on the shorter text. Before the first layout pass the layout is
		// null and the trim is skipped.
		if (trackingIdET.getLayout() != null
				&& trackingIdET.getLayout().getLineCount() > 5) {
			trackingIdET.getText().delete(trackingIdET.getText().length() - 1,
					trackingIdET.getText().length());
		}
	}

	/**
	 * This function returns the title which will be displayed in Action bar.
	 */
	@Override
	public String getTitle() {
		// Returning null supplies no action bar title text.
		return null;
	}
}
