/*
 * Computes volumetric weight live from the quantity, length, width and height fields. The fragment
 * is the one TextWatcher on all four fields, so an edit in any of them re-reads every field and
 * parses each into its double. It then writes quantity × length × width × height ÷ 5000 to the
 * total label with two decimals. An empty field counts as zero, so the total stays 0.00 until all
 * four hold values.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class VolumetricCalculator extends BaseFragment implements
		TextWatcher {

	private EditText quantityET, lengthET, widthET, heightET;
	/**
	 * Overwritten from the fields on every text change, and never read between changes.
	 */
	private double quantity = 0.0, length = 0.0, width = 0.0, height = 0.0;
	private TextView totalKgValueTV, totalWeightTitleTV, kgTV,
			convertorTitleTV, tvHeightCM, tvWidthCM, tvCM;
	private RelativeLayout totalKgLayout;

	public static BaseFragment newInstance(Activity activity) {

		Bundle args = new Bundle();
		VolumetricCalculator volumetricCalculator = new VolumetricCalculator();
		volumetricCalculator.setArguments(args);
		return volumetricCalculator;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.volumetric_convertor_layout,
				container, false);
		initViews(view);
		// setListeners dereferences the four EditTexts, so it must run after initViews has found
		// them.
		setListeners();
		return view;
	}

	private void setListeners() {
		quantityET.addTextChangedListener(this);
		lengthET.addTextChangedListener(this);
		widthET.addTextChangedListener(this);
		heightET.addTextChangedListener(this);
	}

	private void initViews(View view) {
		tvHeightCM = (TextView) view.findViewById(R.id.tvHeightCM);
		tvWidthCM = (TextView) view.findViewById(R.id.tvWidthCM);
		tvCM = (TextView) view.findViewById(R.id.tvCM);
		totalKgLayout = (RelativeLayout) view.findViewById(R.id.total_kg);
		// Colors come from the app configuration as strings and are parsed with Color.parseColor.
		totalKgLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		convertorTitleTV = (TextView) view.findViewById(R.id.convertor_msg);
		convertorTitleTV.setTypeface(TypefaceUtil.getTypeFace());
		convertorTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		// The text size targets 2.8% of the screen height, so 1920 px gives (int) 53.76 = 53 px,
		// fitted to the typeface by determineTextSize.
		convertorTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(convertorTitleTV.getTypeface(), (int) (0.028f * deviceHeight)));
		totalWeightTitleTV = (TextView) view.findViewById(R.id.total_weight);
		totalWeightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
		totalWeightTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
		totalWeightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalWeightTitleTV.getTypeface(), (int) (0.028f * deviceHeight)));
		totalKgValueTV = (TextView) view.findViewById(R.id.kg_value);
		totalKgValueTV.setTypeface(TypefaceUtil.getTypeFace());
		totalKgValueTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
		totalKgValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalKgValueTV.getTypeface(), (int) (0.028f * deviceHeight)));
		kgTV = (TextView) view.findViewById(R.id.kg);
		kgTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
		kgTV.setTypeface(TypefaceUtil.getTypeFace());
		kgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(kgTV.getTypeface(), (int) (0.028f * deviceHeight)));
		quantityET = (EditText) view.findViewById(R.id.quantity);
		lengthET = (EditText) view.findViewById(R.id.length);
		widthET = (EditText) view.findViewById(R.id.width);
		heightET = (EditText) view.findViewById(R.id.height);

		convertorTitleTV.setTypeface(TypefaceUtil.getTypeFace());
		totalWeightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
		totalKgValueTV.setTypeface(TypefaceUtil.getTypeFace());
		quantityET.setTypeface(TypefaceUtil.getTypeFace());
		kgTV.setTypeface(TypefaceUtil.getTypeFace());
		lengthET.setTypeface(TypefaceUtil.getTypeFace());
		widthET.setTypeface(TypefaceUtil.getTypeFace());
		heightET.setTypeface(TypefaceUtil.getTypeFace());
		tvHeightCM.setTypeface(TypefaceUtil.getTypeFace());
		tvWidthCM.setTypeface(TypefaceUtil.getTypeFace());
		tvCM.setTypeface(TypefaceUtil.getTypeFace());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// An empty field is taken as zero instead of parsed, since Double.parseDouble throws on an
		// empty string.
		if (TextUtils.isEmpty(quantityET.getText())) {
			quantity = 0;
		} else {
			// A lone "." becomes "0." with the cursor moved to the end, since Double.parseDouble
			// rejects "." but reads "0." as 0.0. setText re-enters this watcher, which computes
			// the total once before this call goes on with the new text.
			if (quantityET.getText().toString().equals(".")) {
				quantityET.setText("0.");
				quantityET.setSelection(quantityET.getText().length());
			}
			quantity = Double.parseDouble(quantityET.getText().toString());
		}

		if (TextUtils.isEmpty(lengthET.getText())) {
			length = 0;
		} else {
			if (lengthET.getText().toString().equals(".")) {
				lengthET.setText("0.");
				lengthET.setSelection(lengthET.getText().length());
			}
			length = Double.parseDouble(lengthET.getText().toString());
		}

		if (TextUtils.isEmpty(widthET.getText())) {
			width = 0;
		} else {

			if (widthET.getText().toString().equals(".")) {
				widthET.setText("0.");
				widthET.setSelection(widthET.getText().length());
			}
			width = Double.parseDouble(widthET.getText().toString());
		}

		if (TextUtils.isEmpty(heightET.getText())) {
			height = 0;
		} else {

			if (heightET.getText().toString().equals(".")) {
				heightET.setText("0.");
				heightET.setSelection(heightET.getText().length());
			}

			height = Double.parseDouble(heightET.getText().toString());
		}

		// Example: quantity 2, length 50, width 40 and height 30 give 120000, and 120000 divided
		// by 5000 is 24, shown as "24.00". Any zero factor makes the total 0.
		double total = (quantity * length * width * height) / 5000;

		// String.format uses the default locale, so the decimal separator may be a comma on some
		// devices.
		totalKgValueTV.setText(String.format("%.2f", total));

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
