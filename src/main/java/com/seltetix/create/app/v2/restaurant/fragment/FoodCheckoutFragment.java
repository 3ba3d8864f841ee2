/*
 * Runs the checkout step of a food order. It collects contact details and either a delivery
 * address or a self-pickup city, store and time, then submits the order; for the PayPal, eGHL and
 * v-money buttons it also opens a web payment screen. onCreateView builds the views, reads
 * settings from the MyOrderFragment given to setVariables, and loads the city lists, whose result
 * then starts an address autofill for a signed-in user. Each payment button runs validateViews,
 * then isStoreOpen asks the server about availability, and only then does checkout build and send
 * a FoodOrderSubmitModel from the form, the order totals and the cart. A placed cash order clears
 * the cart at once, while the web payment methods wait for RESULT_OK in onActivityResult.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.CityAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.LocationAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.PickupLocationAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements OnTimeSetListener so the pickup time dialog opened by timeClickListener reports the
 * chosen time back through onTimeSet.
 */
public class FoodCheckoutFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener {

	/**
	 * Tag under which the time picker dialog is added to the activity's support fragment manager.
	 */
	public static final String TIMEPICKER_TAG = "timepicker";

	private CreateAppEditText nameTv;
	private CreateAppEditText mobileTv;
	private CreateAppEditText emailTv;
	private CreateAppEditText addressTv;
	private CreateAppEditText pincodeTv;
	private CreateAppEditText commentsTv;

	private Button cashOnDelivery;
	private Button paypal;
	private Button eGHL;
	private Button vmoney;

	/**
	 * These values are sent as the payment type and are matched in launchPaymentWeb.
	 */
	private final int COD = 0;
	private final int PAYPAL = 1;
	private final int EGHL = 2;
	private final int VMONEY = 3;

	/**
	 * mHour and mMinute hold the last picked pickup time. mYear, mMonth and mDay are set to today
	 * by setDateOnView, so a pickup time is always checked against the current day; mMonth is
	 * Calendar's zero-based month.
	 */
	private int mHour;
	private int mMinute;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Today's formatted date, shown in the date field and sent as the pickup date.
	 */
	private String currentDate;

	private SavedPreferences sp;
	private int deviceHeight;
	private int deviceWidth;
	private GenericProgressDialog progressDialog;
	private FoodStoreAvailableModel storeAvailableModel;
	private FoodOrderSubmittedModel foodOrderSubmitted;
	private LinearLayout pickupDetailsLayout;
	private LinearLayout deliveryDetailsLayout;
	private TextView tvEnterDeliveryAddressNote;
	private TextView tvSelfPickup;
	private TextView tvPaymentOptions;
	private EditText timeEditText;
	private EditText dateEditText;
	private TextView minimumTime;
	private TextView storeAddressTV;
	private MaterialSpinner pickupCitySpinner;
	private MaterialSpinner pickupLocationSpinner;
	private MaterialSpinner locationSpinner;
	private MaterialSpinner citySpinner;
	/**
	 * Stays null until onTimeSet gets a store-available answer for the picked time, and goes back
	 * to null when a time is rejected. Its form is "hour:minute:00" without zero padding, so 9:05
	 * is stored as "9:5:00".
	 */
	private String pickupTime;
	private MyOrderFragment orderFragments;
	private LocationModel locationModel;
	private String deviceId;
	private String appUserId;
	/**
	 * Set by setDateOnView's sibling setDataOnViews when autofill matches both a city and a
	 * location; read and then cleared by the delivery city spinner listener.
	 */
	private boolean isDataAvailable = false;
	/**
	 * The self-pickup delay from settings as "hours:minutes"; initViews splits it into delayHours
	 * and delayMinutes, so "1:30" gives 1 and 30.
	 */
	private String delayTime;
	private int delayHours;
	private int delayMinutes;
	/**
	 * Static, so every instance reads the coupon and discount from the latest newInstance call;
	 * both are copied into the order in checkout.
	 */
	private static String couponId;
	private static float discountValue;
	/**
	 * Read from settings in initViews; the eGHL button goes on to isStoreOpen only when both are
	 * non-empty.
	 */
	private String merchantId = "";
	private String merchantPassword= "";

	/**
	 * Stores the coupon in the static fields instead of the fragment's arguments and returns a
	 * fresh instance; setVariables must still be called before the view is created.
	 */
	public static Fragment newInstance(String couponId, float discountValue) {

		Fragment fragment = new FoodCheckoutFragment();
		FoodCheckoutFragment.couponId = couponId;
		FoodCheckoutFragment.discountValue = discountValue;
		return fragment;
	}

	/**
	 * Must run before onCreateView, because initViews, validateViews and checkout read the pickup
	 * mode, settings, totals and taxes from this MyOrderFragment.
	 */
	public void setVariables(MyOrderFragment orderFragments) {
		this.orderFragments = orderFragments;
	}

	/**
	 * The host activity must be both a ModuleBaseActivity and a FoodCategoryActivity, or the casts
	 * fail. initViews and initProgressBar run before getLocations because its callbacks use the
	 * spinners and progressDialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_food_checkout, container, false);
		sp = SavedPreferences.getInstance();
		// deviceHeight is read before initViews, which uses it to size the payment button text.
		deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
		deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;

		setBackground(view, R.id.content);
		ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
		ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
		initViews(view);
		initProgressBar();
		getLocations();
		return view;
	}

	/**
	 * Builds the autofill request from the clicked module, the current relation id and appUserId;
	 * appUserId is set in getLocations just before the only call.
	 */
	private HashMap<String, String> getAutoFillAddressMap() {
		String moduleIdentifier = GlobalSingleton.currentlyClicked;
		String relationId = GlobalSingleton.currentlyRelationId;
		return ApiParameters.getFoodAutoFillAddressMap(moduleIdentifier, appUserId, relationId);
	}

	/**
	 * Runs only from the getLocations success path, so locationModel is already loaded and
	 * setDataOnViews can match the saved city and location against it.
	 */
	private void getAutoFillAddressData() {
		ApiClient.RestaurantManagement.getFoodAutoFillAddress(getActivity(), progressDialog,
				getAutoFillAddressMap(), new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					setDataOnViews((FoodAutoFillAddModel) data);
				}
				// Closed here on success; the error path only shows the error dialog.
				progressDialog.cancel();
			}

			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialogOnFragment(getActivity(), true);
			}
		});
	}

	/**
	 * Fills name, mobile, address and pincode from the saved info, then looks for the saved city
	 * name in locationModel by exact equals. For a matching city it sets that city's locations on
	 * the location spinner and selects the matching location. Spinner positions are one above list
	 * indexes, since validateViews treats position 0 as no choice and checkout reads item position
	 * minus one: a city at index 2 with a location at index 0 gives city position 3 and location
	 * position 1.
	 */
	private void setDataOnViews(FoodAutoFillAddModel autoFillAddModel) {
		FoodAutoFillAddModel.Info info = autoFillAddModel.getInfoInstance();
		if (info != null) {
			nameTv.setText(info.getName());
			mobileTv.setText(info.getMobile());
			addressTv.setText(info.getAddress());
			pincodeTv.setText(info.getPincode());
			if (locationModel != null) {
				ArrayList<LocationModel.Info> citiesModelArrayList = locationModel.getInfo();
				for (int i=0; i<citiesModelArrayList.size(); i++) {
					if (citiesModelArrayList.get(i).getName().equals(info.getCityName())) {
						locationSpinner.setAdapter(new LocationAdapter(getActivity(), locationModel.getInfo().get(i)));
						ArrayList<LocationModel.Location> locationModelArrayList = locationModel.getInfo().get(i).getLocations();
						for (int j=0; j<locationModelArrayList.size(); j++) {
							if (locationModelArrayList.get(j).getLocation().equals(info.getLocationName())) {
								// Set before the city selection so the listener that selection
								// fires keeps the location adapter set above instead of building a
								// new one.
								isDataAvailable = true;
								locationSpinner.setSelection(j + 1);
								citySpinner.setSelection(i+1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Loads the cities for the current relation. In self-pickup mode the pickup city spinner is
	 * filled and its listener fills the store spinner; otherwise the delivery city spinner is
	 * filled and its listener fills the location spinner. A null or empty list shows an error
	 * dialog, but the autofill step below still runs.
	 */
	private void getLocations() {
		ApiClient.RestaurantManagement.getLocations(getActivity(), progressDialog,
				GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object data) {
				if (data instanceof LocationModel) {
					locationModel = (LocationModel) data;
					if (locationModel.getInfo() != null && locationModel.getInfo().size() > 0) {
						if (orderFragments.isSelfPickup()) {
							pickupCitySpinner.setAdapter(new CityAdapter(getActivity(), locationModel.getInfo()));
							pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
									// The listener indexes getInfo() directly with position; a
									// negative position gets an empty store list so stores of an
									// earlier city do not stay.
									if (position >= 0) {
										pickupLocationSpinner.setAdapter(new PickupLocationAdapter(getActivity(), locationModel.getInfo().get(position).getStores()));
										// A new store listener is set on each city change; it
										// captures this city's position to look up the store
										// address.
										pickupLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
											@Override
											public void onItemSelected(AdapterView<?> parent, View view, int storePosition, long id) {
												if (storePosition >= 0) {
													// Shows the chosen store's address below the
													// spinner; with no store chosen the text is cleared
													// and hidden.
													storeAddressTV.setVisibility(View.VISIBLE);
													storeAddressTV.setText(locationModel.getInfo().get(position).getStores().get(storePosition).getAddress());

												} else {
													storeAddressTV.setText("");
													storeAddressTV.setVisibility(View.GONE);
												}
											}

											@Override
											public void onNothingSelected(AdapterView<?> parent) {

											}
										});
									} else {
										pickupLocationSpinner.setAdapter(new PickupLocationAdapter(getActivity(), new ArrayList<LocationModel.Store>()));

									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						} else {
							// Delivery mode: only the delivery city and location spinners are
							// filled.
							citySpinner.setAdapter(new CityAdapter(getActivity(), locationModel.getInfo()));
							citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
									// When autofill has matched a city and a location, the call for
									// its city selection leaves that location list in place. The
									// flag then goes back to false, so a city the user picks later
									// gets its own locations.
									if (!isDataAvailable) {
										if (position >= 0) {
											locationSpinner.setAdapter(new LocationAdapter(getActivity(), locationModel.getInfo().get(position)));
										} else {
											locationSpinner.setAdapter(new LocationAdapter(getActivity(), new LocationModel().new Info()));
										}
									}
									isDataAvailable = false;
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}
					} else {
						ApiClient.showErrorDialogOnFragment(getActivity(), true, getString(R.string.pickup_locations_load_error));
					}
					// The user id is read only after the lists are loaded, so autofill can select
					// a city and location; without a saved id no autofill is requested.
					appUserId = sp.getStringValue("app_user_id");
					if (!TextUtils.isEmpty(appUserId)) {
						getAutoFillAddressData();
					}
				}
			}

			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialogOnFragment(getActivity(), true);
			}
		});
	}

	/**
	 * One progress dialog is shared by every API call in this fragment; it cannot be closed by a
	 * touch outside or by back.
	 */
	private void initProgressBar() {
		progressDialog = new GenericProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.loading));
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, setting an error on that one
	 * field, so each tap shows one error. Pickup city, store and time are checked only in
	 * self-pickup mode; address, location, city and pincode only in delivery mode. The mobile
	 * number must be 6 to 12 characters long: 5 fails, 12 passes, 13 fails. Spinner position 0
	 * counts as no choice.
	 */
	private boolean validateViews() {
		if (orderFragments.isSelfPickup() && pickupCitySpinner.getSelectedItemPosition() <= 0) {
			pickupCitySpinner.setError(getString(R.string.city_error));
		} else if (orderFragments.isSelfPickup() && pickupLocationSpinner.getSelectedItemPosition() <= 0) {
			pickupLocationSpinner.setError(getString(R.string.reservation_location));
		} else if (orderFragments.isSelfPickup() && TextUtils.isEmpty(timeEditText.getText())) {
			timeEditText.setError(getString(R.string.timepickup_error));
		} else if (TextUtils.isEmpty(nameTv.getText())) {
			nameTv.setError(getString(R.string.name_required));
		} else if (TextUtils.isEmpty(mobileTv.getText())) {
			mobileTv.setError(getString(R.string.mobile_error));
		} else if (mobileTv.getText().toString().length() < 6 || mobileTv.getText().toString().length() > 12) {
			mobileTv.setError(getString(R.string.mobile_length_error));
		} else if (TextUtils.isEmpty(emailTv.getText())) {
			emailTv.setError(getString(R.string.email_required));
		} else if (!isValidEmail(emailTv.getText().toString())) {
			emailTv.setError(getString(R.string.valid_email_required));
		} else if (!orderFragments.isSelfPickup() && TextUtils.isEmpty(addressTv.getText())) {
			addressTv.setError(getString(R.string.addressRequired));
		} else if (!orderFragments.isSelfPickup() && locationSpinner.getSelectedItemPosition() <= 0) {
			locationSpinner.setError(getString(R.string.reservation_location));
		} else if (!orderFragments.isSelfPickup() && citySpinner.getSelectedItemPosition() <= 0) {
			citySpinner.setError(getString(R.string.city_error));
		} else if (!orderFragments.isSelfPickup() && TextUtils.isEmpty(pincodeTv.getText())) {
			pincodeTv.setError(getString(R.string.pincode_error));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Null gives false; otherwise the trimmed text must match Android's Patterns.EMAIL_ADDRESS, so
	 * leading or trailing spaces pass, while checkout sends the text as typed.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target.toString().trim()).matches();
		}
	}

	/**
	 * Binds the views, prefills name, mobile, email and address from saved preferences with the
	 * cursor at the end, styles the payment buttons, and reads settings to choose the pickup or
	 * delivery layout and which payment buttons are shown.
	 */
	private void initViews(View view) {
		pickupDetailsLayout = (LinearLayout) view.findViewById(R.id.rv1);
		deliveryDetailsLayout = (LinearLayout) view.findViewById(R.id.address_details);
		timeEditText = (EditText) view.findViewById(R.id.time_text_view);
		dateEditText = (EditText) view.findViewById(R.id.date_text_view);
		nameTv = (CreateAppEditText) view.findViewById(R.id.name);
		nameTv.setText(sp.getUserName());
		nameTv.setSelection(nameTv.getText().length());
		mobileTv = (CreateAppEditText) view.findViewById(R.id.mobile_no);
		mobileTv.setText(sp.getUserContact());
		mobileTv.setSelection(mobileTv.getText().length());
		emailTv = (CreateAppEditText) view.findViewById(R.id.email);
		emailTv.setText(sp.getUserEmail());
		emailTv.setSelection(emailTv.getText().length());
		addressTv = (CreateAppEditText) view.findViewById(R.id.address);
		addressTv.setText(sp.getUserAddress());
		addressTv.setSelection(addressTv.getText().length());
		pincodeTv = (CreateAppEditText) view.findViewById(R.id.pincode);
		commentsTv = (CreateAppEditText) view.findViewById(R.id.comments);
		minimumTime = (TextView) view.findViewById(R.id.minimum_time);
		tvEnterDeliveryAddressNote = (TextView) view.findViewById(R.id.tvEnterDeliveryAddressNote);
		storeAddressTV = (TextView) view.findViewById(R.id.store_address);
		tvPaymentOptions = (TextView) view.findViewById(R.id.tvPaymentOptions);
		citySpinner = (MaterialSpinner) view.findViewById(R.id.city_spinner);
		locationSpinner = (MaterialSpinner) view.findViewById(R.id.location_spinner);
		pickupCitySpinner = (MaterialSpinner) view.findViewById(R.id.pickup_city_spinner);
		pickupLocationSpinner = (MaterialSpinner) view.findViewById(R.id.pickup_location_spinner);
		cashOnDelivery = (Button) view.findViewById(R.id.cod);
		tvSelfPickup = (TextView) view.findViewById(R.id.tvSelfPickup);

		// Cash on delivery takes its colours from the app config; parseColor throws if a config
		// colour string is not a valid colour.
		cashOnDelivery.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		cashOnDelivery.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
		// Each payment button's text is sized by ViewUtility to fit a height of 4% of the device
		// height.
		cashOnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cashOnDelivery.getTypeface(), (int) (deviceHeight * 0.040000003f)));
		cashOnDelivery.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		paypal = (Button) view.findViewById(R.id.payal);
		paypal.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(paypal.getTypeface(), (int) (deviceHeight * 0.040000003f)));
		paypal.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		eGHL = (Button) view.findViewById(R.id.eghl_button);
		eGHL.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eGHL.getTypeface(), (int) (deviceHeight * 0.040000003f)));
		eGHL.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		vmoney = (Button) view.findViewById(R.id.vmoney_button);
		vmoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(vmoney.getTypeface(), (int) (deviceHeight * 0.040000003f)));
		vmoney.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		nameTv.setTypeface(TypefaceUtil.getTypeFace());
		emailTv.setTypeface(TypefaceUtil.getTypeFace());
		commentsTv.setTypeface(TypefaceUtil.getTypeFace());
		pincodeTv.setTypeface(TypefaceUtil.getTypeFace());
		addressTv.setTypeface(TypefaceUtil.getTypeFace());
		tvSelfPickup.setTypeface(TypefaceUtil.getTypeFace());
		mobileTv.setTypeface(TypefaceUtil.getTypeFace());
		tvPaymentOptions.setTypeface(TypefaceUtil.getTypeFace());
		minimumTime.setTypeface(TypefaceUtil.getTypeFace());
		storeAddressTV.setTypeface(TypefaceUtil.getTypeFace());


		// Splits the delay on ":"; "1:30" gives 1 hour 30 minutes, and a value with no ":" gives
		// zero delay. Integer.parseInt throws if either part is not a number.
		delayTime = orderFragments.getSettingModel().getInfo().getSelfPickupDelayTime();
		String[] parts = delayTime.split(":");
		if (parts.length >= 2) {
			delayHours = Integer.parseInt(parts[0]);
			delayMinutes = Integer.parseInt(parts[1]);
		} else {
			delayHours = 0;
			delayMinutes = 0;
		}
		// Sets today's date before the listeners, since onTimeSet compares the picked time against
		// mYear, mMonth and mDay.
		setDateOnView();

		merchantId = orderFragments.getSettingModel().getInfo().getMerchantId();
		merchantPassword = orderFragments.getSettingModel().getInfo().getMerchantPassword();

		// Self-pickup shows the pickup section and the cop_icon label on the cash button; delivery
		// shows the address section and the cod_icon label.
		if (orderFragments.isSelfPickup()) {
			pickupDetailsLayout.setVisibility(View.VISIBLE);
			deliveryDetailsLayout.setVisibility(View.GONE);
			tvEnterDeliveryAddressNote.setText(getResources().getString(R.string.enter_user_details));
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cop_icon));
			cashOnDelivery.setTypeface(TypefaceUtil.getTypeFace());
		} else {
			pickupDetailsLayout.setVisibility(View.GONE);
			deliveryDetailsLayout.setVisibility(View.VISIBLE);
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cod_icon));
			cashOnDelivery.setTypeface(TypefaceUtil.getTypeFace());
		}
		tvEnterDeliveryAddressNote.setTypeface(TypefaceUtil.getTypeFace());
		// Each payment button is shown only when its setting equals "1", ignoring case.
		if (orderFragments.getSettingModel() != null && orderFragments.getSettingModel().getInfo().getCashOnDelivery().equalsIgnoreCase("1")) {
			cashOnDelivery.setVisibility(View.VISIBLE);
		} else {
			cashOnDelivery.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null && orderFragments.getSettingModel().getInfo().getPayPal().equalsIgnoreCase("1")) {
			paypal.setVisibility(View.VISIBLE);
		} else {
			paypal.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null && orderFragments.getSettingModel().getInfo().getIsEghl().equalsIgnoreCase("1")) {
			eGHL.setVisibility(View.VISIBLE);
			// Reads the same merchant values again that were read above.
			merchantId = orderFragments.getSettingModel().getInfo().getMerchantId();
			merchantPassword =  orderFragments.getSettingModel().getInfo().getMerchantPassword();
		} else {
			eGHL.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null && orderFragments.getSettingModel().getInfo().getIsVmoney().equalsIgnoreCase("1")) {
			vmoney.setVisibility(View.VISIBLE);
		} else {
			vmoney.setVisibility(View.GONE);
		}

		// The minimum delivery time text is built only when settings give a non-empty value.
		if(orderFragments.getSettingModel() != null &&
				!TextUtils.isEmpty(orderFragments.getSettingModel().getInfo().getMinimumDeliveryTime())){
			minimumTime.setText(getHoursMinutesFormat(orderFragments.getSettingModel().getInfo().getMinimumDeliveryTime()));
		}

		// Listeners are attached last, after the fields and buttons they use are set up.
		setListeners();
	}

	/**
	 * Stores today's day, zero-based month and year, then shows the formatted date.
	 */
	private void setDateOnView() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		currentDate = DataConstants.format_date(mDay, mMonth, mYear, false);
		dateEditText.setText(currentDate);
	}

	/**
	 * Parses the time with Utility.getDateInstance and builds the sentence from its hour and
	 * minute fields, leaving out a part that is zero and using the singular for 1; a parsed time
	 * of one hour thirty minutes gives "Delivery might take upto 1 hour 30 mins from the time of
	 * order confirmation.". On ParseException the date stays the current time.
	 */
	private String getHoursMinutesFormat(String minimumTime){
		Date date = new Date();
		StringBuilder builder = new StringBuilder();
		builder.append("Delivery might take upto ");

		try {
			date = Utility.getDateInstance(minimumTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(date.getHours() > 0){
			if(date.getHours() == 1){
				builder.append(date.getHours() + " hour ");
			}
			else{
				builder.append(date.getHours() + " hours ");
			}
		}
		if(date.getMinutes() > 0){
			if(date.getMinutes() == 1){
				builder.append(date.getMinutes() + " min");
			}
			else{
				builder.append(date.getMinutes() + " mins");
			}
		}

		return  builder.append(" from the time of order confirmation.").toString();
	}

	/**
	 * Every payment button runs validateViews first and then isStoreOpen with its payment code.
	 * PayPal also needs a non-empty business id and eGHL needs both merchant values; otherwise a
	 * non-cancelable message dialog is shown instead.
	 */
	private void setListeners() {
		timeEditText.setOnClickListener(timeClickListener);
		cashOnDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(COD);        // 0 = (cash)
				}
			}
		});

		paypal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (!TextUtils.isEmpty(orderFragments.getSettingModel().getInfo().getPaypalBusinessId())) {
						isStoreOpen(PAYPAL);	// 1 = (paypal)
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("message", getString(R.string.paypal_error));
						bundle.putBoolean("cancelable", false);
						GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
						// The dialog goes through the activity's platform fragment manager, not
						// the support one.
						dialogFragment.show(getActivity().getFragmentManager(), "");
					}
				}
			}
		});

		eGHL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(merchantPassword)) {
						isStoreOpen(EGHL);	// 2 = (EGHL)
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("message", getString(R.string.payment_eghl_error));
						bundle.putBoolean("cancelable", false);
						GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
						dialogFragment.show(getActivity().getFragmentManager(), "");
					}
				}
			}
		});

		vmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(VMONEY);        // 3 = (v-money)
				}
			}
		});
	}

	/**
	 * Opens the time picker at now plus the configured delay. Minutes past 59 carry one hour: at
	 * 10:50 with a 1:20 delay, 50 + 20 = 70, so minutes become 10 and hours 10 + 1 + 1 = 12.
	 */
	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int minutes = 0;
			int hrs = 0;
			Calendar c = Calendar.getInstance();
			// Suggest the earliest pickup time: now plus the configured delay
			if ((c.get(Calendar.MINUTE) + delayMinutes) > 59) {
				minutes = c.get(Calendar.MINUTE) + delayMinutes - 60;
				hrs = c.get(Calendar.HOUR_OF_DAY) + delayHours + 1;
			} else {
				hrs = c.get(Calendar.HOUR_OF_DAY) + delayHours;
				minutes = c.get(Calendar.MINUTE) + delayMinutes;
			}
			TimePickerDialog tpd = TimePickerDialog.newInstance(FoodCheckoutFragment.this, hrs, minutes, false, false);
			tpd.setCloseOnSingleTapMinute(false);
			tpd.show(getActivity().getSupportFragmentManager(), TIMEPICKER_TAG);
		}
	};

	/**
	 * Builds the order from the form and MyOrderFragment. Delivery mode takes address, city and
	 * location from the spinners at selected position minus one; self-pickup takes city and store
	 * the same way. The mode not in use is sent with empty strings, so both the user and pickup
	 * sections are always present.
	 */
	private void checkout(int paidBy) {
		FoodOrderSubmitModel foodOrderSubmitModel = new FoodOrderSubmitModel();
		FoodOrderSubmitModel.User foodOrderSubmitUser = foodOrderSubmitModel.getNewUserInstance();

		if (!orderFragments.isSelfPickup()) {
			foodOrderSubmitUser.setAddress(addressTv.getText().toString());
            foodOrderSubmitUser.setCityName(((LocationModel.Info) citySpinner.getItemAtPosition(citySpinner.getSelectedItemPosition() - 1)).getName());
            foodOrderSubmitUser.setLocationName(((LocationModel.Location) locationSpinner.getItemAtPosition(locationSpinner.getSelectedItemPosition() - 1)).getLocation());
			foodOrderSubmitUser.setPinCode(pincodeTv.getText().toString());
		} else {
			foodOrderSubmitUser.setAddress("");
			foodOrderSubmitUser.setCityName("");
			foodOrderSubmitUser.setLocationName("");
			foodOrderSubmitUser.setPinCode("");
		}

		foodOrderSubmitUser.setComments(commentsTv.getText().toString());
		foodOrderSubmitUser.setEmail(emailTv.getText().toString());
		foodOrderSubmitUser.setMobileNo(mobileTv.getText().toString());
		foodOrderSubmitUser.setName(nameTv.getText().toString());

		foodOrderSubmitModel.setSelfPickup(orderFragments.isSelfPickup());

		if (orderFragments.isSelfPickup()) {
			FoodOrderSubmitModel.PickupDetails pickupDetails = foodOrderSubmitModel.getNewPickupDetailsInstance();
            pickupDetails.setCityId(((LocationModel.Info) pickupCitySpinner.getItemAtPosition(pickupCitySpinner.getSelectedItemPosition() - 1)).getCityId());
            pickupDetails.setCityName(((LocationModel.Info) pickupCitySpinner.getItemAtPosition(pickupCitySpinner.getSelectedItemPosition() - 1)).getName());
            pickupDetails.setStoreId(((LocationModel.Store) pickupLocationSpinner.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getStoreId());
            pickupDetails.setStoreLocation(((LocationModel.Store) pickupLocationSpinner.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getLocation());
            pickupDetails.setStoreAddress(((LocationModel.Store) pickupLocationSpinner.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getAddress());
			// pickupTime is the value stored by onTimeSet after the store confirmed that time.
			pickupDetails.setPickupTime(pickupTime);
			pickupDetails.setPickupDate(currentDate);
			foodOrderSubmitModel.setPickupDetails(pickupDetails);
		} else {
			FoodOrderSubmitModel.PickupDetails pickupDetails = foodOrderSubmitModel.getNewPickupDetailsInstance();
			pickupDetails.setCityId("");
			pickupDetails.setCityName("");
			pickupDetails.setStoreId("");
			pickupDetails.setStoreLocation("");
			pickupDetails.setStoreAddress("");
			pickupDetails.setPickupTime("");
			pickupDetails.setPickupDate("");
			foodOrderSubmitModel.setPickupDetails(pickupDetails);
		}

		// For any currency but IDR, each total goes through Utility.round as a string and is
		// parsed back to a float; for IDR it is rounded to a whole number with Math.round.
		if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
			foodOrderSubmitModel.setTaxes(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getTaxes()))));
			foodOrderSubmitModel.setSubTotal(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getSubTotal()))));
			foodOrderSubmitModel.setGrandTotal(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getGrandTotal()))));
			foodOrderSubmitModel.setDeliveryCharge(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getDeliveryCharges()))));
		}
		else{
			foodOrderSubmitModel.setTaxes(Math.round(orderFragments.getTaxes()));
			foodOrderSubmitModel.setSubTotal(Math.round(orderFragments.getSubTotal()));
			foodOrderSubmitModel.setGrandTotal(Math.round(orderFragments.getGrandTotal()));
			foodOrderSubmitModel.setDeliveryCharge(Math.round(orderFragments.getDeliveryCharges()));
		}
		foodOrderSubmitModel.setCouponId(couponId);
		foodOrderSubmitModel.setDiscount(discountValue);
		// Converts the current cart into order lines; see getOrderDetails.
		foodOrderSubmitModel.setOrderDetails(getOrderDetails());
		foodOrderSubmitModel.setPaymentBy(paidBy);
		foodOrderSubmitModel.setTaxDetail(orderFragments.getTaxModelArrayList());
		foodOrderSubmitModel.setUser(foodOrderSubmitUser);
		foodOrderSubmitModel.setDeviceId(Utility.getDeviceId(getActivity()));
		foodOrderSubmitModel.setRelationId(GlobalSingleton.currentlyRelationId);
		foodOrderSubmitModel.setCouponReedemEmailId(SavedPreferences.getInstance().getUserEmail());
		foodOrderSubmitModel.setCurrency(globalSingleton.getAppConfigModel().getCurrency());

		foodOrderSubmitModel.setAppUserId(sp.getStringValue("app_user_id"));

		// On success analytics records the order with a placed flag, where status "1" means
		// placed. A placed order then either opens the web payment screen or, for cash, clears the
		// cart and shows the order number.
		ApiClient.RestaurantManagement.submitOrder(getActivity(), progressDialog, foodOrderSubmitModel, new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object data) {
				if (data instanceof FoodOrderSubmittedModel) {
					foodOrderSubmitted = (FoodOrderSubmittedModel) data;
					// The total sent to analytics is formatted with the same currency rule as the
					// totals in the request.
					String grandTotal = String.valueOf(orderFragments.getGrandTotal());
					if (globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
						grandTotal = "" + Math.round(orderFragments.getGrandTotal());
					} else{
						grandTotal = Utility.round(String.valueOf(orderFragments.getGrandTotal()));
					}
					if (foodOrderSubmitted.getStatus().equalsIgnoreCase(String.valueOf(1))) {
						MixPanelAnalytics.submitFoodPlaceOrderData(foodOrderSubmitted.getInfo().getOrderNumber(),
								getString(R.string.app_name), grandTotal, MixPanelAnalytics.getCurrentDate(),
								true, foodOrderSubmitted.getInfo().getMessage());
					} else {
						MixPanelAnalytics.submitFoodPlaceOrderData(foodOrderSubmitted.getInfo().getOrderNumber(),
								getString(R.string.app_name), grandTotal, MixPanelAnalytics.getCurrentDate(),
								false, foodOrderSubmitted.getMessage());
					}


				}
				// An order the server did not place keeps the cart and shows the server's message.
				if (!foodOrderSubmitted.getStatus().equalsIgnoreCase(String.valueOf(1))) {
					ApiClient.showErrorDialogOnFragment(getActivity(), false, foodOrderSubmitted.getMessage());
					return;
				}
				// Web payments open the payment screen only when the response has info; the cart
				// is cleared later in onActivityResult, not here.
				if (paidBy == PAYPAL) {
					if (foodOrderSubmitted.getInfo() != null) {
						launchPaymentWeb(foodOrderSubmitted.getInfo().getOrderNumber(), PAYPAL);
					}
				} else if (paidBy == EGHL) {
					if (foodOrderSubmitted.getInfo() != null) {
						launchPaymentWeb(foodOrderSubmitted.getInfo().getOrderNumber(), EGHL);
					}
				} else if (paidBy == VMONEY) {
					if (foodOrderSubmitted.getInfo() != null) {
						launchPaymentWeb(foodOrderSubmitted.getInfo().getOrderNumber(), VMONEY);
					}
				} else {
					clearUserCart();
					showMessageDialog();
				}
			}

			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialogOnFragment(getActivity(), false);
			}
		});
	}

	/**
	 * Asks the server for the store schedule with no time, unlike onTimeSet, which passes the
	 * picked time. checkout runs only when the store is reported available and receives the
	 * button's payment code unchanged.
	 */
	private void isStoreOpen(final int paidBy) {
		ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressDialog,
				GlobalSingleton.currentlyRelationId, null, new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object data) {
				if (data instanceof FoodStoreAvailableModel) {
					storeAvailableModel = (FoodStoreAvailableModel) data;
					if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
						checkout(paidBy);
					} else {
						ApiClient.showErrorDialogOnFragment(getActivity(), false,
								getResources().getString(R.string.check_store));
					}
				}
			}

			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialogOnFragment(getActivity(), false);
			}
		});
	}

	private void clearUserCart() {
		// Resets the shared FoodOrderUtil instance that holds the cart.
		FoodOrderUtil.getInstance().resetData();
	}

	/**
	 * Shows the order number and the server's message in a dialog that cannot be cancelled, so its
	 * button, which goes to the order history, is the only way out.
	 */
	private void showMessageDialog() {
		String message = getResources().getString(R.string.your_order_no) + foodOrderSubmitted.getInfo().getOrderNumber() + "\n" + foodOrderSubmitted.getInfo().getMessage();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle(R.string.messageText);
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.textView1);
		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToOrderHistory();
				dialog.dismiss();
			}
		});
		text.setText(message);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code passed in launchPaymentWeb. Any other result leaves the cart as
		// it is and shows no dialog.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				clearUserCart();
				showMessageDialog();
			}
		}
	}

	private void redirectToOrderHistory() {
		// The back stack is popped twice before the history fragment is added to the same
		// container.
		getActivity().getSupportFragmentManager().popBackStack();
		getActivity().getSupportFragmentManager().popBackStack();
		Fragment foodOrderHistoryFragment = FoodOrderHistoryFragment.newInstance();
		((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, foodOrderHistoryFragment);
		Log.d("OrderSubmitted", foodOrderSubmitted.getInfo().getOrderNumber() + foodOrderSubmitted.getInfo().getMessage());
	}

	/**
	 * Builds the payment path from the order number and a payment method segment; PayPal adds the
	 * business id, and any code other than COD, EGHL or PAYPAL gets the Vmoney segments with the
	 * app id and app user id. PaypalWebViewActivity gets the path as "postData" with the "food"
	 * flag and request code 100, which onActivityResult checks. An exception is printed and
	 * ignored, so no payment screen opens.
	 */
	private void launchPaymentWeb(String orderNumber, int paymentType) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("https://shop.example/restaurantOrders/payment/order_number/").append(orderNumber);

			if (paymentType == COD) {
				builder.append("/").append("payment_method/").append("COD");
			} else if (paymentType == EGHL) {
				builder.append("/").append("payment_method/").append("EGHL");
			} else if (paymentType == PAYPAL) {
				builder.append("/").append("business_id/").append(orderFragments.getSettingModel().getInfo().getPaypalBusinessId());
				builder.append("/").append("payment_method/").append("paypal");
			} else {
				builder.append("/").append("payment_method/").append("Vmoney");
				builder.append("/application_id/" + ApiParameters.getAppId(getActivity()));
				builder.append("/app_user_id/" + ApiParameters.getAppUserId(getActivity()));
			}

			Intent intent = new Intent(getActivity(), PaypalWebViewActivity.class);
			intent.putExtra("postData", builder.toString());
			intent.putExtra("food", true);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each cart entry from MyOrderFragment.getOrderCheckout() into an OrderModel by a Gson
	 * round trip, so fields are matched by their JSON names; the order of lines follows the map's
	 * value iteration.
	 */
	private ArrayList<FoodOrderSubmitModel.OrderModel> getOrderDetails() {
		Gson gson = new Gson();
		ArrayList<FoodOrderSubmitModel.OrderModel> orderModelList = new ArrayList<>();

		ArrayList<FoodOrderDetailModel> foodOrderDetailArrayList = new ArrayList<>();
		for (FoodOrderDetailModel foodOrderDetailModel : MyOrderFragment.getOrderCheckout().values()) {
			foodOrderDetailArrayList.add(foodOrderDetailModel);
		}

		for (FoodOrderDetailModel foodOrderDetailModel : foodOrderDetailArrayList) {
			orderModelList.add(gson.fromJson(gson.toJson(foodOrderDetailModel), FoodOrderSubmitModel.OrderModel.class));
		}
		return orderModelList;
	}

	@Override
	public String getTitle() {
		// Title shown for this screen.
		return getResources().getString(R.string.make_payment);
	}

	/**
	 * Shows the picked time, then accepts it only if it is after now plus the delay. The picked
	 * time gets one minute added, so the earliest time passes: at 10:00 with a 0:30 delay the
	 * limit is 10:30; picking 10:30 gives 10:31 and passes, picking 10:29 gives 10:30 and is
	 * rejected. An accepted time is then checked against the store schedule.
	 */
	@Override
	public void onTimeSet(final RadialPickerLayout view, final int hourOfDay, final int minute) {
		timeEditText.setError(null);
		timeEditText.setText(DataConstants.format_time(hourOfDay, minute, 0, true));
		mHour = hourOfDay;
		mMinute = minute;

		Calendar currentTime = Calendar.getInstance();
		currentTime.set(Calendar.SECOND, 0);
		// Calendar is lenient by default, so a minute value above 59 rolls over into the next hour
		// here.
		currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE) + delayMinutes);
		currentTime.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY) + delayHours);
		Calendar enteredDateTime = Calendar.getInstance();
		enteredDateTime.set(mYear, mMonth, mDay, mHour, mMinute + 1, 0);
		if (currentTime.before(enteredDateTime)) {
			// The picked time is sent unpadded as "hour:minute", so 9:05 is sent as "9:5".
			ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressDialog,
					GlobalSingleton.currentlyRelationId, hourOfDay + ":" + minute,
					new ApiInterface.OnComplete() {
				@Override
				public void onSuccess(Object data) {

					if (data instanceof FoodStoreAvailableModel) {
						storeAvailableModel = (FoodStoreAvailableModel) data;
						if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
							// Only a store-available answer stores the pickup time; a closed store
							// clears it and empties the field when the dialog is confirmed.
							pickupTime = hourOfDay + ":" + minute + ":00";
							timeEditText.setError(null);
						} else {
							pickupTime = null;
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(R.string.store_close_error);
							builder.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									timeEditText.setText("");
									dialog.dismiss();
								}
							});
							builder.show();
							timeEditText.setError(getString(R.string.validTimeRequired));
						}
					}
				}

				@Override
				public void onError(RestError error) {

				}
			});
		} else {
			// A time not after the limit clears pickupTime, marks the field invalid and empties it
			// when the dialog is confirmed.
			pickupTime = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.pastTimeNotAllowed));
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					timeEditText.setText("");
					dialog.dismiss();
				}
			});
			builder.show();
			timeEditText.setError(getString(R.string.validTimeRequired));
		}
	}
}
