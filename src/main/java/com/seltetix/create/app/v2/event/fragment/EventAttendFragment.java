/*
 * Lets the user sign up for an event by entering a name, email, phone and remark. A tap on submit
 * hides the keyboard, then checks the seats left, then the required fields, then the email format.
 * After that, addAttendee sends the form through ApiClient. The fragment receives the outcome as
 * ApiInterface.OnComplete, in onSuccess or onError. The form is locked with disableViews while the
 * request is out, and each result path unlocks it with enableViews and hides progressBar1.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Seats and event id are read once in onCreateView from the event JSON that newInstance stored.
 */
public class EventAttendFragment extends BaseFragment implements ApiInterface.OnComplete {


    private EditText mAttendeeNameEditText;
    private EditText mAttendeeEmailEditText;
    private EditText mAttendeePhoneEditText;
    private EditText mAttendeeRemarkEditView;
    private Button eventSubmitButton;
    private EventDetailModel event;
    /**
     * Kept as a String because the request parameters map holds only strings; appending "" turns
     * the id into its text form.
     */
    private String eventId;
    /**
     * Parsed from the event when the view is created and not changed afterwards, so the click
     * handler's seat check uses that value.
     */
    private int seatsLeft;

    public static Fragment newInstance(Activity context, EventDetailModel event) {
        Bundle args = new Bundle();
        EventAttendFragment fragment = new EventAttendFragment();
        // Kept in the Bundle as JSON, so an instance the system rebuilds has the event too.
        args.putString("event", new Gson().toJson(event));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_attend, null);
        event = new Gson().fromJson(getArguments().getString("event"), EventDetailModel.class);
        // The seats-left text must be a whole number, since it is parsed with Integer.parseInt
        // here and again in initializeViews.
        seatsLeft = Integer.parseInt(event.getSeatsLeft());
        eventId = event.getId() + "";
        setProgressDialog();
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        mAttendeeNameEditText = (EditText) view.findViewById(R.id.mAttendeeNameEditText);
        mAttendeeEmailEditText = (EditText) view.findViewById(R.id.mAttendeeEmailEditText);
        mAttendeePhoneEditText = (EditText) view.findViewById(R.id.mAttendeePhoneEditText);
        mAttendeeRemarkEditView = (EditText) view.findViewById(R.id.mAttendeeRemarkEditView);
        eventSubmitButton = (Button) view.findViewById(R.id.EventSubmitButton);
        // With no seats left, the button is disabled and faded to 20% opacity, so the form cannot
        // be sent.
        if (Integer.parseInt(event.getSeatsLeft()) == 0) {
            eventSubmitButton.setEnabled(false);
            eventSubmitButton.setAlpha(0.2f);
        }
        eventSubmitButton.setOnClickListener(eventSubmitListener);
        ViewUtility.setButton(eventSubmitButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        // Margins and padding are fractions of the screen size. For example, with a 1080-px-wide
        // screen, (int)(1080 * 0.075f) gives 81 px for each of the two width-based arguments.
        ViewUtility.setButtonDimension(eventSubmitButton, (int)(deviceHeight*0.030f), (int)(deviceWidth*0.075f), (int)(deviceWidth*0.075f), 0, (int)(deviceHeight*0.080f));
        mAttendeeRemarkEditView.setGravity(Gravity.TOP | Gravity.LEFT);

    }

    private View.OnClickListener eventSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before any error or dialog appears, so it does not cover
            // them.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAttendeeEmailEditText.getWindowToken(), 0);
            // The checks run in order: seats, then required fields, then email format. The email
            // format is checked only once every required field is filled, so an empty email gets
            // the "required" error, not the "valid email" one.
            if (seatsLeft>0) {
                if (isValidData()) {
                    if (Common.isValidEmailAddress(mAttendeeEmailEditText.getText().toString().trim())) {
                        addAttendee();
                    } else {
                        mAttendeeEmailEditText.setError(getString(R.string.validEmailRequired));
                    }
                }
            } else {
                // With no seats, only a message dialog is shown and nothing is sent.
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.no_seat_available));
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                genericDialogFragment.show(getActivity().getFragmentManager(), "");
            }
        }
    };

    /**
     * Values are trimmed before they go into the request. The views are disabled only when the
     * connection check passes, right before the call, so a second tap cannot send a duplicate
     * while the request is out. If the check fails, nothing is sent and the form stays editable.
     */
    private void addAttendee() {
        setProgressDialog();
        String name = mAttendeeNameEditText.getText().toString().trim();
        String email = mAttendeeEmailEditText.getText().toString().trim();
        String mobileNumber = mAttendeePhoneEditText.getText().toString().trim();
        String remark = mAttendeeRemarkEditView.getText().toString().trim();
        HashMap<String, String> paramsMap = ApiParameters.getEventAttendeeMap(getActivity(), name, mobileNumber, email, remark, eventId);
        if (ApiClient.checkInternetConnection(getActivity(), null, false)) {
            disableViews();
            ApiClient.ModuleManagement.addAttendee(getActivity(), progressBar1, paramsMap, EventAttendFragment.this);
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && (object instanceof FormResponseModel)) {
            enableViews();
            progressBar1.setProgressVisibility(View.INVISIBLE);
            try {
                FormResponseModel formResponseModel = (FormResponseModel) object;
                if (formResponseModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.event_attendee_success_message));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericDialogFragment.show(getActivity().getFragmentManager(), "");
                    // Clearing the fields only after the user confirms keeps the entered data
                    // visible until then, and leaves a clean form for the next attendee.
                    genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            mAttendeeNameEditText.setText("");
                            mAttendeeEmailEditText.setText("");
                            mAttendeePhoneEditText.setText("");
                            mAttendeeRemarkEditView.setText("");
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", formResponseModel.getError());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericDialogFragment.show(getActivity().getFragmentManager(), "");
                }
            } catch (Exception e) {
                enableViews();
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(getActivity());
            }
        } else {
            enableViews();
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(getActivity());
        }
    }

    @Override
    public void onError(RestError error) {
        enableViews();
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(getActivity());
    }

    /**
     * Turning off clickable, focusable and focusable-in-touch-mode on each field stops editing
     * while the request runs. The button is disabled as well.
     */
    private void disableViews() {
        mAttendeeNameEditText.setClickable(false);
        mAttendeeNameEditText.setFocusable(false);
        mAttendeeNameEditText.setFocusableInTouchMode(false);

        mAttendeeEmailEditText.setClickable(false);
        mAttendeeEmailEditText.setFocusable(false);
        mAttendeeEmailEditText.setFocusableInTouchMode(false);

        mAttendeePhoneEditText.setClickable(false);
        mAttendeePhoneEditText.setFocusable(false);
        mAttendeePhoneEditText.setFocusableInTouchMode(false);

        mAttendeeRemarkEditView.setClickable(false);
        mAttendeeRemarkEditView.setFocusable(false);
        mAttendeeRemarkEditView.setFocusableInTouchMode(false);

        eventSubmitButton.setEnabled(false);
    }

    /**
     * Restores all three flags set in disableViews, so every field can be edited again.
     */
    private void enableViews() {
        mAttendeeNameEditText.setClickable(true);
        mAttendeeNameEditText.setFocusable(true);
        mAttendeeNameEditText.setFocusableInTouchMode(true);
        mAttendeeEmailEditText.setClickable(true);
        mAttendeeEmailEditText.setFocusable(true);
        mAttendeeEmailEditText.setFocusableInTouchMode(true);
        mAttendeePhoneEditText.setClickable(true);
        mAttendeePhoneEditText.setFocusable(true);
        mAttendeePhoneEditText.setFocusableInTouchMode(true);
        mAttendeeRemarkEditView.setClickable(true);
        mAttendeeRemarkEditView.setFocusable(true);
        mAttendeeRemarkEditView.setFocusableInTouchMode(true);
        // The button is re-enabled whatever the seat count, because the click handler's seatsLeft
        // check still blocks sending.
        eventSubmitButton.setEnabled(true);

    }

    /**
     * Every empty field is checked and marked, with no early return, so the user sees all missing
     * fields at once. For example, name "Ann", email "  " and phone "" sets errors on email and
     * phone and returns false. A value made only of spaces counts as empty.
     */
    private boolean isValidData() {
        boolean isValid = true;
        String mAttendeeNameEditTextString = mAttendeeNameEditText.getText().toString();
        if (mAttendeeNameEditTextString == null || TextUtils.isEmpty(mAttendeeNameEditTextString.trim())) {
            mAttendeeNameEditText.setError(getString(R.string.nameRequired));
            isValid = false;
        }

        String mAttendeeEmailEditTextString = mAttendeeEmailEditText.getText().toString();
        if (mAttendeeEmailEditTextString == null || TextUtils.isEmpty(mAttendeeEmailEditTextString.trim())) {
            mAttendeeEmailEditText.setError(getString(R.string.emailRequired));
            isValid = false;
        }

        String mAttendeePhoneEditTextString = mAttendeePhoneEditText.getText().toString();
        if (mAttendeePhoneEditTextString == null || TextUtils.isEmpty(mAttendeePhoneEditTextString.trim())) {
            mAttendeePhoneEditText.setError(getString(R.string.phoneNumRequired));
            isValid = false;
        }

        return isValid;
    }
}
