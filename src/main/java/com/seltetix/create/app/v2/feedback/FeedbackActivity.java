/*
 * A feedback form screen: checking one of three mood radio buttons reveals the form and the submit
 * button and records the mood. The user then fills in name, email, phone and comment, and picks a
 * visit date from a date picker. Submit copies the trimmed field text into the underscore fields,
 * validates it, builds a parameter map and, when a connection is available, locks the inputs and
 * calls the insert-feedback API with this activity as the callback. onSuccess or onError unlocks
 * the inputs and shows a result or error dialog. The date travels as unpadded year-month-day text:
 * onDateSet writes it to the field, and the date click listener parses it back to seed the picker.
 */
package com.seltetix.create.app.v2.feedback;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FeedbackActivity extends ModuleBaseActivity implements
DatePickerDialog.OnDateSetListener, ApiInterface.OnComplete {

	/**
	 * Input views bound in onCreate; the submit listener, enable/disable helpers and emptyEditText
	 * all act on them.
	 */
	EditText dateofvisit, name, email, phone, comment;
	private Button submit;
	/**
	 * Snapshot of the trimmed field text taken on each submit click, then read by isFormValid and
	 * insertFeedback.
	 */
	String _name, _email, _phone, _comment, _date;
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Mood label set by the radio listeners to "Happy", "Sad" or "Neutral"; null until one is
	 * checked.
	 */
	String _smiely;
	private TextView headingTitle;
	private ListingTitleTextView tvTitle;
	private HeadingTextView tvHead;

	/**
	 * Picked date built in onDateSet without zero padding: year Y, month index 2 and day 5 give
	 * "Y-3-5".
	 */
	private String checkInDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_feedback, "");
		RelativeLayout headerImageLayout = (RelativeLayout) findViewById(R.id.title_linear_layout_out);
		// The header height is 35% of the width, so a width of 1080 px gives 378 px.
		RelativeLayout.LayoutParams header = new RelativeLayout.LayoutParams(deviceWidth, (int) (.35 * deviceWidth));
		headerImageLayout.setLayoutParams(header);
		Drawable banner = getResources().getDrawable(R.drawable.banner);
		// resize scales the banner to the full width and 40% of the width in height, which is 432
		// px for a 1080 px width.
		headerImageLayout.setBackgroundDrawable(resize(banner));
		final RadioButton happyimage = (RadioButton) findViewById(R.id.happyimage);
		final RadioButton neutralImage = (RadioButton) findViewById(R.id.neutral);
		final RadioButton sadImage = (RadioButton) findViewById(R.id.sad);
		happyimage.setTypeface(TypefaceUtil.getTypeFace());
		neutralImage.setTypeface(TypefaceUtil.getTypeFace());
		sadImage.setTypeface(TypefaceUtil.getTypeFace());
		final RelativeLayout feedbackForm = (RelativeLayout) findViewById(R.id.feedback_form_layout);
		headingTitle = (TextView) findViewById(R.id.textView1);
		tvTitle = (ListingTitleTextView) findViewById(R.id.imagetext);
		tvHead = (HeadingTextView) findViewById(R.id.textView1);
		dateofvisit = (EditText) findViewById(R.id.date);
		dateofvisit.setOnClickListener(datelistener);
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		comment = (EditText) findViewById(R.id.comment);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(submitlistener);
		comment.setTypeface(TypefaceUtil.getTypeFace());
		dateofvisit.setTypeface(TypefaceUtil.getTypeFace());
		name.setTypeface(TypefaceUtil.getTypeFace());
		email.setTypeface(TypefaceUtil.getTypeFace());
		phone.setTypeface(TypefaceUtil.getTypeFace());

		tvTitle.setTypeface(TypefaceUtil.getTypeFace());
		tvTitle.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		tvHead.setTypeface(TypefaceUtil.getTypeFace());
		tvHead.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

		// While the comment box has focus, the parent is asked not to intercept touches, so drags
		// scroll the comment text instead of the page.
		comment.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (comment.hasFocus()) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_SCROLL:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						return true;
					}
				}
				// Returning false leaves the event to the EditText for normal cursor and typing
				// handling.
				return false;
			}
		});


		//setting dimensions
		headingTitle.setPadding((int)(0.035f * this.deviceHeight),0, 0, 0);
		// Text is sized to fit 3% of the screen height, for example 57 px on a 1920 px screen,
		// after left padding of 3.5% of the height.
		headingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(headingTitle.getTypeface(), (int)(0.03f * this.deviceHeight)));

		//Button dimenstions
		ViewUtility.setButtonDimension(submit, (int)(0.03f * this.deviceHeight), (int)(0.005f * this.deviceWidth),(int) (0.005f * this.deviceWidth), 0, (int)(0.08f * this.deviceHeight));

		//EditText dimensions
		CreateAppEditText.setEditTextDimension(dateofvisit, (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), 0);
		// Each field gets the same 2% of height for three of its dimensions, which is 38 px on a
		// 1920 px screen.
		CreateAppEditText.setEditTextDimension(name, (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), 0);
		CreateAppEditText.setEditTextDimension(email, (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), 0);
		CreateAppEditText.setEditTextDimension(phone, (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), 0);
		CreateAppEditText.setEditTextDimension(comment, (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), (int)(0.02f * this.deviceHeight), 0);

		// The comment box is 15% of the height, 288 px at 1920, and top-left gravity starts its
		// text at the top.
		comment.setHeight((int)(0.15f * this.deviceHeight));
		comment.setGravity(Gravity.TOP+Gravity.LEFT);

		// The callback fires on both check and uncheck, and the isChecked test lets only the newly
		// checked button act. Once shown, the form is not hidden again.
		happyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (happyimage.isChecked()) {
					feedbackForm.setVisibility(View.VISIBLE);
					submit.setVisibility(View.VISIBLE);
					_smiely = "Happy";
				}
			}
		});

		sadImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (sadImage.isChecked()) {
					feedbackForm.setVisibility(View.VISIBLE);
					submit.setVisibility(View.VISIBLE);
					_smiely = "Sad";
				}
			}
		});

		neutralImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (neutralImage.isChecked()) {
					feedbackForm.setVisibility(View.VISIBLE);
					submit.setVisibility(View.VISIBLE);
					_smiely = "Neutral";
				}
			}
		});

	}

	/**
	 * Submit handler: it snapshots the fields, validates them and sends the request only when
	 * every check passes.
	 */
	View.OnClickListener submitlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			_name = name.getText().toString().trim();
			_email = email.getText().toString().trim();
			_phone = phone.getText().toString().trim();
			_comment = comment.getText().toString().trim();
			_date = dateofvisit.getText().toString().trim();
			Log.i("in", "if" + _name.length() + _email + _phone + _comment
					+ _date);

			if (isFormValid()){
				insertFeedback();
			}

		}

		// Every check runs instead of stopping at the first failure, so each bad field shows its
		// own error. When both email checks fail, the later setError replaces the earlier message.
		public boolean isFormValid() {
			boolean isValid = true;

			if (!Common.isValidData(_name)) {
				name.setError(getString(R.string.nameRequired));
				isValid = false;
			}
			if (!Common.isValidData(_email)) {
				email.setError(getString(R.string.emailRequired));
				isValid = false;
			}
			if (!Common.isValidData(_phone)){
				phone.setError(getString(R.string.phoneNumRequired));
				isValid = false;
			}			
			if (!Common.isValidData(_date)) {
				dateofvisit.setError(getString(R.string.dateRequired));
				isValid = false;
			}
			if (!Common.isValidEmailAddress(_email)) {
				email.setError(getString(R.string.validEmailRequired));
				isValid = false;
			}		
			return isValid;
		}

	};


	/**
	 * This method performs api call for inserting entered feedback.
	 *  
	 */

	private void insertFeedback() {
		// The map is built first. Only if the connectivity check passes are the inputs locked and
		// the request sent; otherwise nothing more happens here.
		HashMap<String, String> feedbackApiMap = ApiParameters.getFeedbackMap(this,_name, _date, _email, _phone, _smiely, _comment);
		if (ApiClient.checkInternetConnection(this, null, false)) {

			// Locking before the call stops a second submit until onSuccess or onError unlocks the
			// views.
			disableAllViews();
			ApiClient.ModuleManagement.insertFeedback(this,genericProgressDialog,feedbackApiMap, this);
		}
	}

	/**
	 * This method disable all the views.
	 * 
	 */

	private void disableAllViews() {
		// Makes the fields neither clickable nor focusable and disables submit, so the user cannot
		// edit them while the request is pending.
		submit.setEnabled(false);
		name.setClickable(false);
		name.setFocusable(false);
		name.setFocusableInTouchMode(false);
		email.setClickable(false);
		email.setFocusable(false);
		email.setFocusableInTouchMode(false);
		phone.setClickable(false);
		phone.setFocusable(false);
		phone.setFocusableInTouchMode(false);
		comment.setClickable(false);
		comment.setFocusable(false);
		comment.setFocusableInTouchMode(false);
		dateofvisit.setClickable(false);
		dateofvisit.setFocusable(false);
		dateofvisit.setFocusableInTouchMode(false);
	}

	private Drawable resize(Drawable image) {
		// The cast requires the banner drawable to be a BitmapDrawable. Scaling uses no filtering.
		Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
		Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, deviceWidth, (int)(0.4 * this.deviceWidth), false);
		return new BitmapDrawable(bitmapResized);
	}

	@Override
	public void onBackPressed(){
		// The activity finishes with a slide-out animation instead of the default back transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {
		// Formatting today and parsing it back gives midnight today, and the picked date also
		// parses to midnight. The comparison is therefore by day only, and picking today is
		// accepted.
		String todayDate = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());

		Date today = null;
		Date pickedDate = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// SimpleDateFormat parses unpadded parts, so "Y-3-5" is read as the fifth of March.
		checkInDate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		try {
			today = sdf.parse(todayDate);
			pickedDate = sdf.parse(checkInDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A future day clears the field and shows a toast instead of keeping the date.
		if (pickedDate.after(today)) {
			dateofvisit.setText("");
			Toast.makeText(getApplicationContext(), getString(R.string.futureDateFeedback), Toast.LENGTH_LONG).show();
		} else {
			// Written in the same year-month-day form the date click listener splits on "-".
			dateofvisit.setText(new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1) // in java months are numbered from 0 so plus 1
					.append("-").append(dayOfMonth));	
		}

	}

	/**
	 * This method is invoked on click of date editText and initiate datePickerDialog.
	 */
	View.OnClickListener datelistener = new View.OnClickListener() {

		// Seed values for the picker, refilled on every click.
		public int day, month, year;
		public Calendar calendar;

		@Override
		public void onClick(View v) {

			EditText et = (EditText) v;

			// An empty field seeds the picker with today; otherwise the saved text is split and
			// the month is turned back to a 0-based index. For example, "Y-3-5" gives month 2 and
			// day 5.
			if(TextUtils.isEmpty(et.getText())){
				calendar = Calendar.getInstance();
				year = Calendar.getInstance().get(Calendar.YEAR);
				month = Calendar.getInstance().get(Calendar.MONTH);
				day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			}else{
				String[] split = et.getText().toString().split("-");
				calendar = Calendar.getInstance();
				year = Integer.parseInt(split[0]);
				month = Integer.parseInt(split[1]) - 1;
				day = Integer.parseInt(split[2]);
			}

			DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
					FeedbackActivity.this, year, month, day, false);

			// The upper bound is the current year, so the picker offers no year past today's, even
			// when an earlier year was chosen before.
			datePickerDialog.setYearRange(1980, calendar.get(Calendar.YEAR));
			// A single tap on a day picks it and closes the dialog.
			datePickerDialog.setCloseOnSingleTapDay(true);
			// The picker is a (jetified) androidx DialogFragment, so it takes the support manager.
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

		}
	};

	/**
	 * Call back method of feedback insert api
	 * @param object
	 */
	@Override
	public void onSuccess(Object object) {
		// The views are unlocked first, so the form is usable again on every branch below.
		enableAllViews();
		try{
			if(object!=null && object instanceof FeedbackResponseModel){
				genericProgressDialog.setProgressVisibility(ProgressBar.INVISIBLE);
				final FeedbackResponseModel response = (FeedbackResponseModel) object;
				// Only a status of "1" counts as success; any other value shows the error message
				// dialog.
				if (response.getStatus().equalsIgnoreCase("1")) {

					Bundle args = new Bundle();
					args.putString("message", getString(R.string.feedback_success_msg));
					args.putBoolean("cancelable", false);

					// The dialog uses the framework fragment manager. Its positive-click listener
					// is attached after show.
					GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(args);
					dialogFragment.show(getFragmentManager(),"");

					dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
						@Override
						public void onPositiveClick(DialogInterface dialog) {
							dialog.dismiss();
							// Only the text fields are cleared; the chosen mood and its radio
							// button stay as they were.
							emptyEditText();
						}
					});
				} else {

					response.getError();
					Bundle args = new Bundle();
					args.putString("message", getString(R.string.feedback_error_msg));
					args.putBoolean("cancelable", false);

					GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(args);
					dialogFragment.show(getFragmentManager(),"");
				}
			}else{
				genericProgressDialog.setProgressVisibility(ProgressBar.INVISIBLE);
				ApiClient.showErrorDialogWithoutFinish(this);
			}
		}catch(Exception e){
			// Any exception while handling the response, such as a null status, ends in the
			// generic error dialog.
			genericProgressDialog.setProgressVisibility(ProgressBar.INVISIBLE);
			ApiClient.showErrorDialogWithoutFinish(this);
		}		
	}

	/**
	 * This method empties all the editText data.
	 *
	 */

	private void emptyEditText() {
		// Clears the five text fields; it is called from the success dialog's positive button.
		dateofvisit.setText("");
		name.setText("");
		email.setText("");
		phone.setText("");
		comment.setText("");
	}

	@Override
	public void onError(RestError error) {
		// The progress indicator is hidden and the inputs unlocked before the error dialog is
		// shown.
		genericProgressDialog.setProgressVisibility(ProgressBar.INVISIBLE);
		enableAllViews();
		ApiClient.showErrorDialogWithoutFinish(this);
		
	}
	
	/**
	 * This method enable all the views.
	 * 
	 */
	
	private void enableAllViews(){
		// Mirrors disableAllViews and restores clickability and focus on the text fields.
		submit.setEnabled(true);
		name.setClickable(true);
		name.setFocusable(true);
		name.setFocusableInTouchMode(true);
		email.setClickable(true);
		email.setFocusable(true);
		email.setFocusableInTouchMode(true);
		phone.setClickable(true);
		phone.setFocusable(true);
		phone.setFocusableInTouchMode(true);
		comment.setClickable(true);
		comment.setFocusable(true);
		comment.setFocusableInTouchMode(true);
		dateofvisit.setClickable(true);
		// the date stays not focusable, so a tap still opens the picker and no free text is typed
		dateofvisit.setFocusable(false);
		dateofvisit.setFocusableInTouchMode(false);
	}

}
