/*
 * Runs a table-reservation form that collects a name, email, party size, phone, outlet, date and
 * time, and posts them to the server. onCreate starts an asynchronous outlet load into
 * OutletAdapter, which the outlet field's list dialog later reads; choosing an item stores its id
 * in contactus_id. The date and time fields open picker dialogs whose callbacks store the picked
 * parts in mYear..mMinute and reject any combined moment that is not after a reference time.
 * Submit snapshots the trimmed field text, runs is_valid, and submitForm converts date and time,
 * builds the request map and locks the form until a callback answers.
 */
package com.seltetix.create.app.v2.reservation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.OutletAdapter;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as the callback for both picker libraries, so the pickers report back through onDateSet and
 * onTimeSet below.
 */
public class ReservationActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private Button reservation_submit_button, reservation_reset_button;
    /**
     * outletSpinner is an EditText used as a tap target; its click opens the outlet dialog, and
     * enableViews keeps it, like the date and time fields, non-focusable.
     */
    private EditText reservation_name_edit_text, reservation_email_edit_text, reservation_no_of_people_edit_text, reservation_date_edit_text, reservation_time_edit_text, reservation_phone_edit_text, outletSpinner;
    /**
     * Snapshots of the trimmed field text, refilled on every submit tap; submitForm then
     * overwrites reservation_date and reservation_time with converted values.
     */
    private String reservation_name, reservation_email, reservation_no_persons, reservation_date, reservation_time, reservation_location, reservation_contact;
    /**
     * Server id of the chosen outlet: null until an item is picked, reset to "" after a successful
     * booking, and sent as "" when still null.
     */
    private String contactus_id;
    private OutletAdapter outletAdapter;
    private ListView oultetListView;
    /**
     * Last picked date and time parts, seeded with now in onCreate; each picker callback joins its
     * new parts with the other picker's stored ones. mMonth is zero-based, matching
     * Calendar.MONTH.
     */
    private int mYear,mMonth,mDay,mHour,mMinute;
    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    private static final int date_dialog_show = 5, time_dialog_show = 7;

    /**
     * Builds the dialogs for showDialog(). Activity creates a managed dialog once per id and
     * reuses it, so each OK listener is bound a single time. Any other id yields null. Neither
     * alert can be cancelled, so its OK, which clears the rejected field, is the way out.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case time_dialog_show: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.pastTimeNotAllowed));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Emptying the field means is_valid reports the time as missing rather
                        // than sending the rejected value.
                        reservation_time_edit_text.setText("");
                        dialog.dismiss();
                    }
                });
                return builder.create();
            }
            case date_dialog_show: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.pastDateNotAllowed));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reservation_date_edit_text.setText("");
                        dialog.dismiss();
                    }
                });
                return builder.create();
            }

        }
        return null;
    }

    View.OnClickListener outlet_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no outlets in the adapter, the user only gets a message and no list opens, so
            // no contactus_id can be chosen.
            if (outletAdapter.getOutlets().size() == 0) {
                Utility.showNoDetailDialog(ReservationActivity.this, "There is no outlet available, You can't book a table now.");
            } else {
                // A new Dialog and list view are built on every tap, all sharing the single
                // outletAdapter.
                final Dialog dialog = new Dialog(ReservationActivity.this);
                dialog.setContentView(R.layout.activity_phone_code_list);
                oultetListView = (ListView) dialog.findViewById(R.id.oultet_list_view);
                oultetListView.setAdapter(outletAdapter);
                oultetListView.setFadingEdgeLength(0);
                oultetListView.setCacheColorHint(0);

                dialog.setTitle(getResources().getString(R.string.outlets));

                oultetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OutletDetailModel listOutlet = (OutletDetailModel) outletAdapter.getItem(position);
                        String outlet_id = listOutlet.getId();
                        System.out.println("List item is clicked");
                        System.out.println("Country code is " + outlet_id);
                        // The displayed name is what is_valid checks as reservation_location,
                        // while the id goes to the request as contactus_id.
                        outletSpinner.setText(listOutlet.getOutletName().trim());
                        contactus_id = outlet_id;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };

    View.OnClickListener reservation_reset_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the screen without clearing anything and without the slide animation used by
            // onBackPressed.
            finish();
        }
    };

    private View.OnClickListener reservation_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any view's window token from this activity hides the keyboard, whichever field holds
            // focus.
            imm.hideSoftInputFromWindow(reservation_name_edit_text.getWindowToken(), 0);
            reservation_name = reservation_name_edit_text.getText().toString().trim();
            reservation_email = reservation_email_edit_text.getText().toString().trim();
            reservation_no_persons = reservation_no_of_people_edit_text.getText().toString().trim();
            reservation_date = reservation_date_edit_text.getText().toString().trim();
            reservation_contact = reservation_phone_edit_text.getText().toString().trim();
            reservation_time = reservation_time_edit_text.getText().toString().trim();
            reservation_location = outletSpinner.getText().toString().trim();

            // Nothing is sent when validation fails; is_valid has already put error messages on
            // the offending fields.
            if (is_valid()) {
                submitForm();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false,R.layout.activity_reservation,"");

        // Created before any listener can run, since outlet_listener and loadOutlets both use it.
        outletAdapter = new OutletAdapter(this);
        reservation_name_edit_text=(EditText) findViewById(R.id.reservation_name_edit_text);
        reservation_email_edit_text =(EditText) findViewById(R.id.reservation_email_edit_text);
        reservation_no_of_people_edit_text =(EditText) findViewById(R.id.reservation_no_of_people_edit_text);
        reservation_date_edit_text =(EditText) findViewById(R.id.reservaion_date_text_view);
        reservation_time_edit_text=(EditText) findViewById(R.id.reservation_time_text_view);
        reservation_phone_edit_text=(EditText) findViewById(R.id.reservation_phone_edit_text);
        outletSpinner =(EditText) findViewById(R.id.location_edit_text);
        reservation_submit_button = (Button) findViewById(R.id.reservation_submit_button);
        reservation_reset_button = (Button) findViewById(R.id.reservation_reset_button);
        // Long-press is turned off on the date and time fields, so their text comes through the
        // pickers rather than a long-press menu.
        reservation_time_edit_text.setLongClickable(false);
        reservation_date_edit_text.setLongClickable(false);

        // Sizes scale with the screen and the casts truncate: on a 1080 by 1920 screen, 1920 *
        // .02f = 38.4 gives 38 and 1080 * .075f = 81.
        ViewUtility.setEditTextDimension(reservation_name_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0);
        ViewUtility.setEditTextDimension(reservation_email_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), 0);
        ViewUtility.setEditTextDimension(reservation_phone_edit_text, (int) (deviceHeight *.02f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), 0);
        ViewUtility.setEditTextDimension(outletSpinner, (int) (deviceHeight *.02f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), 0);
        ViewUtility.setEditTextDimension(reservation_no_of_people_edit_text, (int) (deviceHeight *.02f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), 0);
        // The date and time fields swap the .045 and .075 arguments and are each set to 0.4 of the
        // screen width, 432 px at a width of 1080.
        ViewUtility.setEditTextDimension(reservation_date_edit_text, (int) (deviceHeight *.02f), (int) (deviceWidth *.045f), (int) (deviceWidth *.075f), 0);
        reservation_date_edit_text.setWidth((int) (deviceWidth *.4f));
        ViewUtility.setEditTextDimension(reservation_time_edit_text, (int)(deviceHeight *.02f), (int)(deviceWidth *.075f), (int)(deviceWidth *.045f), 0);
        reservation_time_edit_text.setWidth((int) (deviceWidth *.4f));

        ViewUtility.setButtonDimension(reservation_submit_button, (int) (deviceHeight * .03f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), 0, (int) (deviceHeight *.08f));
        ViewUtility.setButton(reservation_submit_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);

        ViewUtility.setButtonDimension(reservation_reset_button, (int) (deviceHeight *.03f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), (int) (deviceWidth *.075f), (int) (deviceHeight *.08f));
        ViewUtility.setButton(reservation_reset_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);

        // Runs after every view lookup and sizing, applying the typeface to the whole tree from
        // the window's root view.
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
        TypefaceUtil.setViewTypeFace(rootView);

        reservation_date_edit_text.setOnClickListener(date_click_listener);
        reservation_time_edit_text.setOnClickListener(time_click_listener);

        reservation_submit_button.setOnClickListener(reservation_click_listener);
        reservation_reset_button.setOnClickListener(reservation_reset_listener);
        outletSpinner.setOnClickListener(outlet_listener);
        // Returns before outlets arrive; the adapter is filled later in the success callback.
        loadOutlets();

        // Seeds the stored parts with now, so a time picked before any date is checked against
        // today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    /**
     * The picker opens on today and lists years from the current one to 2030; past days can still
     * be tapped, and onDateSet rejects them.
     */
    public View.OnClickListener date_click_listener = new View.OnClickListener() {
        public void onClick(final View v){
            Calendar cal = Calendar.getInstance();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            DatePickerDialog dpd = DatePickerDialog.newInstance(ReservationActivity.this,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),false);
            dpd.setYearRange(currentYear,2030);
            dpd.setCloseOnSingleTapDay(true);
            dpd.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    };

    /**
     * Fragment tags used when showing the pickers through the support fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    public View.OnClickListener time_click_listener = new View.OnClickListener() {

        public void onClick(final View v){
            Calendar c = Calendar.getInstance();
            // Opens on the current clock time each time, not on the last picked time held in mHour
            // and mMinute.
            TimePickerDialog tpd = TimePickerDialog.newInstance(ReservationActivity.this,c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),false,false);
            tpd.setCloseOnSingleTapMinute(false);
            tpd.show(getSupportFragmentManager(), TIMEPICKER_TAG);

        }
    };

    /**
     * Runs every check instead of stopping at the first failure, so each bad field shows its own
     * error and the result is false if any check failed.
     */
    public boolean is_valid() {
        boolean isValid = true;
        if (!Common.isValidData(reservation_name)) {
            reservation_name_edit_text.setError(getString(R.string.nameRequired));
            isValid = false;
        }

        if(!Common.isValidData(reservation_email)){
            reservation_email_edit_text.setError(getString(R.string.emailRequired));
            isValid = false;
        }

        if(!Common.isValidData(reservation_no_persons)){
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            isValid = false;
        }

        // The submit listener fills reservation_no_persons just before calling, so the receiver is
        // non-null; only the exact text "0" is matched here.
        if(reservation_no_persons.equalsIgnoreCase("0")){
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            isValid = false;
        }

        // The format check runs only on non-empty input, so an empty phone field gets just the
        // required message.
        if(!Common.isValidData(reservation_contact)){
            reservation_phone_edit_text.setError(getString(R.string.phoneNumRequired));
            isValid = false;
        } else if (!Common.isValidContactNumber(reservation_contact)) {
            reservation_phone_edit_text.setError(getString(R.string.phone_number_invalid));
            isValid = false;
        }

        // The outlet is validated by the name shown in the field, not by contactus_id.
        if(!Common.isValidData(reservation_location)){
            outletSpinner.setError(getString(R.string.reservation_location));
            isValid = false;
        }

        // Date and time are only checked for presence; past values are refused earlier by the
        // picker callbacks, whose OK button clears the field.
        if(!Common.isValidData(reservation_date)){
            reservation_date_edit_text.setError(getString(R.string.dateRequired));
            isValid=false;
        }

        if(!Common.isValidData(reservation_time)){
            reservation_time_edit_text.setError(getString(R.string.timeRequired));
            isValid=false;
        }


        // Email is checked twice; when both checks fail, this later setError replaces the required
        // message.
        if(!Common.isValidEmailAddress(reservation_email)){
            reservation_email_edit_text.setError(getString(R.string.validEmailRequired));
            isValid = false;
        }

        return isValid;
    }

    private void submitForm() {

        // Overwrites the snapshots with server formats; this is safe because the submit listener
        // re-reads the field text before every call.
        reservation_date = DataConstants.getDateinYYYYMMDD(reservation_date);
        reservation_time = DataConstants.convertTo24HoursFormat(reservation_time);

        HashMap<String, String> reservation_map_detail = new HashMap<>();

        reservation_map_detail.put("application_id", ApiParameters.getAppId(this));
        reservation_map_detail.put("name", reservation_name);
        reservation_map_detail.put("contact_number", reservation_contact);
        reservation_map_detail.put("type", "mobile");
        if (contactus_id != null) {
            reservation_map_detail.put("contactus_id", contactus_id);
        } else {
            reservation_map_detail.put("contactus_id", "");
        }
        reservation_map_detail.put("email", reservation_email);
        reservation_map_detail.put("num_of_persons", reservation_no_persons);
        reservation_map_detail.put("date", reservation_date);
        reservation_map_detail.put("time", reservation_time);

        // HashMap.put replaces the "type" value put above, so the sent type depends only on
        // Utility.isTablet().
        if (Utility.isTablet()) {
            reservation_map_detail.put("type", "tab");
        } else {
            reservation_map_detail.put("type", "mobile");
        }

        // Without a connection no request is made and the form stays enabled.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // Locks the form while the request runs; both callbacks call enableViews, so the lock
            // lasts until the server answers or fails.
            disableViews();
            ApiClient.ModuleManagement.submitReservationForm(this, genericProgressDialog,reservation_map_detail, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    enableViews();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    if (object != null && object instanceof FormResponseModel) {
                        try {
                            FormResponseModel response = (FormResponseModel) object;
                            // Status "1" is treated as success; any other status shows the
                            // server's own message. A null status throws here and lands in the
                            // catch.
                            if (response.getStatus().equals("1")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("message", getString(R.string.reservation_success));
                                bundle.putBoolean("cancelable", false);
                                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                                genericDialogFragment.show(getFragmentManager(), "");
                                // On OK every field and contactus_id are cleared so a new booking
                                // starts from an empty form; the snapshot strings need no clearing
                                // because submit re-reads them.
                                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog) {

                                        reservation_name_edit_text.setText("");
                                        reservation_email_edit_text.setText("");
                                        reservation_no_of_people_edit_text.setText("");
                                        reservation_phone_edit_text.setText("");
                                        outletSpinner.setText("");
                                        reservation_location = "";
                                        contactus_id = "";
                                        reservation_date_edit_text.setText("");
                                        reservation_time_edit_text.setText("");
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("message", response.getMessage());
                                bundle.putBoolean("cancelable", false);
                                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                                genericDialogFragment.show(getFragmentManager(), "");
                            }
                        } catch (Exception ex) {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        }
                    } else {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }
                }
                @Override
                public void onError(RestError error) {
                    enableViews();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }
    }
    /**
     * Blocks resubmission and edits during a request by disabling submit and making every field
     * non-clickable and non-focusable.
     */
    private void disableViews() {

        reservation_submit_button.setEnabled(false);
        reservation_name_edit_text.setClickable(false);
        reservation_name_edit_text.setFocusableInTouchMode(false);
        reservation_name_edit_text.setFocusable(false);

        reservation_email_edit_text.setClickable(false);
        reservation_email_edit_text.setFocusableInTouchMode(false);
        reservation_email_edit_text.setFocusable(false);

        reservation_no_of_people_edit_text.setClickable(false);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(false);
        reservation_no_of_people_edit_text.setFocusable(false);

        reservation_phone_edit_text.setClickable(false);
        reservation_phone_edit_text.setFocusableInTouchMode(false);
        reservation_phone_edit_text.setFocusable(false);

        outletSpinner.setClickable(false);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);

        reservation_date_edit_text.setClickable(false);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);

        reservation_time_edit_text.setClickable(false);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);
    }

    /**
     * Restores the form, but the outlet, date and time fields come back clickable yet
     * non-focusable, so a tap runs their listeners instead of opening the keyboard.
     */
    private void enableViews() {

        reservation_submit_button.setEnabled(true);
        reservation_name_edit_text.setClickable(true);
        reservation_name_edit_text.setFocusableInTouchMode(true);
        reservation_name_edit_text.setFocusable(true);

        reservation_email_edit_text.setClickable(true);
        reservation_email_edit_text.setFocusableInTouchMode(true);
        reservation_email_edit_text.setFocusable(true);

        reservation_no_of_people_edit_text.setClickable(true);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(true);
        reservation_no_of_people_edit_text.setFocusable(true);

        reservation_phone_edit_text.setClickable(true);
        reservation_phone_edit_text.setFocusableInTouchMode(true);
        reservation_phone_edit_text.setFocusable(true);

        outletSpinner.setClickable(true);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);

        reservation_date_edit_text.setClickable(true);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);

        reservation_time_edit_text.setClickable(true);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);

    }

    /**
     * Requests the outlets for the "reservation" module and appends the returned info to the
     * adapter; a bad response or error shows an error dialog without closing the screen.
     */
    private void loadOutlets(){
        HashMap<String, String> map_detail = ApiParameters.getReservationLocationMap(this, "reservation");
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.ModuleManagement.getOutletListing(this, genericProgressDialog, map_detail, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    if(object != null && object instanceof OutletListModel) {
                        try{
                            OutletListModel resultsWrapper = (OutletListModel) object;
                            outletAdapter.addObject(resultsWrapper.getInfo());
                        }catch (Exception ex) {
                            ex.printStackTrace();
                            ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        }
                    } else {
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }
                }

                @Override
                public void onError(RestError error) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });

        }

    }

    /**
     * Finishes directly and plays a slide animation instead of the default back handling.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onDateSet(DatePickerDialog dpd, int year, int month, int day) {
        // Clears old errors on both fields, such as required messages left by is_valid.
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        mYear = year; mMonth = month; mDay = day;
        String date = DataConstants.format_date(mDay, mMonth, mYear, false);
        reservation_date_edit_text.setText(date);
        reservation_date_edit_text.setError(null);
        Calendar c = Calendar.getInstance();
        // The reference is today with the 12-hour HOUR field, MINUTE and SECOND set to 0, so AM_PM
        // is kept and an afternoon reference is today at 12:00.
        c.set(Calendar.MINUTE, 0); c.set(Calendar.HOUR, 0); c.set(Calendar.SECOND, 0);
        final Calendar pickedDate = Calendar.getInstance();
        // Joins the picked date with the stored hour and minute; for example, tomorrow with a
        // stored 09:00 is after the reference and is accepted, while yesterday is refused.
        pickedDate.set(mYear,mMonth,mDay,mHour,mMinute,0);

        // Equal times count as not after, so they are refused as well; the text stays in the field
        // until the alert's OK clears it.
        if(!c.before(pickedDate)){
            showDialog(date_dialog_show);
            reservation_date_edit_text.setError(getString(R.string.validDateRequired));
        } else {
            reservation_date_edit_text.setError(null);
            reservation_time_edit_text.setError(null);
        }
    }

    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        // The field shows the formatted time; submitForm later converts it to 24-hour form for the
        // server.
        reservation_time_edit_text.setText(DataConstants.format_time(hourOfDay, minute,0, true));
        mHour = hourOfDay;
        mMinute = minute;
        final Calendar c = Calendar.getInstance();
        // Only seconds are zeroed; for example, with today picked and now 14:30:20, the reference
        // is 14:30:00, so 14:30 equals it and is refused while 14:31 is accepted.
        c.set(Calendar.SECOND, 0);
        final Calendar pickedTime = Calendar.getInstance();
        // Uses the stored date parts, today's date from onCreate when no date was picked yet.
        pickedTime.set(mYear,mMonth,mDay,mHour,mMinute,0);
        if(!c.before(pickedTime)) {
            showDialog(time_dialog_show);
            reservation_time_edit_text.setError(getString(R.string.validTimeRequired));
        } else {
            reservation_time_edit_text.setError(null);
            reservation_date_edit_text.setError(null);
        }
    }
}
