/*
 * Splits a bill total, plus an optional tip percentage, evenly among a number of people and shows
 * the share per person with the configured currency. onCreate sizes the fields, labels and buttons
 * as fractions of the device height and width and caps input lengths. It then attaches two
 * listeners: calculate hides the keyboard, checks the fields with is_valid, parses them and calls
 * calculate, while clear empties every field and removes its error. The people count must be
 * positive and the total must not be empty; the tip may be blank and then counts as 0.
 */
package com.seltetix.create.app.v2.splitbill;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * This Activity is used to split the Bill and Tip for x Persons
 */
@SuppressWarnings("ResourceType")
public class SplittBillActivity extends ModuleBaseActivity {

    /**
     * The three inputs read by the calculate listener; the tip field is optional.
     */
    private EditText mCheckTotalEditText;
    private EditText mPercentEditText;
    private EditText mNumberPeopleEditText;
    /**
     * Receives the formatted share per person, or is cleared by the clear button.
     */
    private TextView mCalResultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_splitt_bill, "");

        mCheckTotalEditText = (EditText) findViewById(R.id.mCheckTotalEditText);
        mPercentEditText = (EditText) findViewById(R.id.mPercentEditText);
        mNumberPeopleEditText = (EditText) findViewById(R.id.mNumberPeopleEditText);

        // Sizes are fractions of the device: with deviceHeight 1920 the first argument is 38 px,
        // and with deviceWidth 1080 each field is 594 px wide.
        ViewUtility.setEditTextDimension(mCheckTotalEditText,
                (int) (deviceHeight * .02f), 0, 0, 0);
        mCheckTotalEditText.setWidth((int) (deviceWidth * .55f));

        ViewUtility.setEditTextDimension(mPercentEditText,
                (int) (deviceHeight * .02f), 0, 0, 0);
        mPercentEditText.setWidth((int) (deviceWidth * .55f));

        ViewUtility.setEditTextDimension(mNumberPeopleEditText,
                (int) (deviceHeight * .02f), 0, 0, 0);
        mNumberPeopleEditText.setWidth((int) (deviceWidth * .55f));

        TextView mCalTitleTextView = (TextView) findViewById(R.id.mCalTitleTextView);
        mCalResultTextView = (TextView) findViewById(R.id.mCalResultTextView);

        mCalTitleTextView.setTypeface(TypefaceUtil
                .getTypeFace());
        mCalTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        mCalTitleTextView.setTypeface(TypefaceUtil
                .getTypeFace());
        // The target height is 3% of the device height, for example 57 px on a 1920 px screen, and
        // determineTextSize turns it into a text size in pixels.
        mCalTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(
                        mCalTitleTextView.getTypeface(),
                        (int) (deviceHeight * .03f)));
        mCalTitleTextView.setHeight((int) (deviceHeight * .06f));

        mCalResultTextView.setTypeface(TypefaceUtil
                .getTypeFace());
        mCalResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(
                        mCalResultTextView.getTypeface(),
                        (int) (deviceHeight * .04f)));
        mCalResultTextView.setHeight((int) (deviceHeight * .08f));
        // Concatenating the float 0f gives the hint "<currency> 0.0" until a result is shown.
        mCalResultTextView.setHint(globalSingleton.getCurrency() + " " + 0f);
        mCalResultTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        // The length filters cap characters, not value: 10 for the total and 6 for the tip and the
        // people count, so a people count of at most "999999" always fits in an int.
        InputFilter[] totalFilters = new InputFilter[1];
        totalFilters[0] = new InputFilter.LengthFilter(10);
        mCheckTotalEditText.setFilters(totalFilters);

        InputFilter[] percentFilters = new InputFilter[1];
        percentFilters[0] = new InputFilter.LengthFilter(6);
        mPercentEditText.setFilters(percentFilters);

        InputFilter[] peopleFilters = new InputFilter[1];
        peopleFilters[0] = new InputFilter.LengthFilter(6);
        mNumberPeopleEditText.setFilters(peopleFilters);

        TextView currencyText = (TextView) findViewById(R.id.dollar_symbol);
        currencyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(
                        mCalTitleTextView.getTypeface(),
                        (int) (deviceHeight * .04f)));
        currencyText.setText(globalSingleton.getCurrency());
        currencyText.setTypeface(TypefaceUtil.getTypeFace());

        Button mClearButton = (Button) findViewById(R.id.cancel_button);
        Button mCalButton = (Button) findViewById(R.id.caculate_tip_button);

        // The calculate and clear buttons get identical sizes, so they line up.
        ViewUtility.setButtonDimension(mCalButton,
                (int) (deviceHeight * .03f),
                (int) (deviceWidth * .075f),
                (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
        ViewUtility.setButton(mClearButton, R.drawable.cancel_button_simple,
                R.drawable.cancel_button_hover, 0);
        ViewUtility.setButtonDimension(mClearButton,
                (int) (deviceHeight * .03f),
                (int) (deviceWidth * .075f),
                (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));

        mCheckTotalEditText.setTypeface(TypefaceUtil
                .getTypeFace());

        mPercentEditText.setTypeface(TypefaceUtil
                .getTypeFace());

        mNumberPeopleEditText.setTypeface(TypefaceUtil.getTypeFace());

        /**
         * Calculate OnClickListener
         */
        mCalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any view in the window gives a valid token for hiding the keyboard; the percent
                // field is used here.
                InputMethodManager imm = (InputMethodManager) getSystemService(SplittBillActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mPercentEditText.getWindowToken(),
                        0);

                if (is_valid()) {
                    // is_valid has already confirmed that this parses to a value above 0, so
                    // calculate never divides by zero from this path.
                    int persons = Integer.parseInt(mNumberPeopleEditText
                            .getText().toString().trim());
                    float total = Float.parseFloat(mCheckTotalEditText
                            .getText().toString().trim());

                    int percent = 0;
                    // A blank tip field leaves percent at 0, so no tip is added.
                    if (!TextUtils.isEmpty(mPercentEditText.getText()
                            .toString().trim())) {
                        percent = Integer.parseInt(mPercentEditText.getText()
                                .toString());
                    }
                    calculate(persons, total, percent);
                }

            }
        });

        /**
         * Clear OnClickListener
         */
        mClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCheckTotalEditText.setText("");
                mPercentEditText.setText("");
                mNumberPeopleEditText.setText("");
                mCalResultTextView.setText("");

                // Errors set by is_valid stay on the fields until they are cleared here.
                mCheckTotalEditText.setError(null);
                mPercentEditText.setError(null);
                mNumberPeopleEditText.setError(null);
                mCalResultTextView.setError(null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a fixed entry to the saved state; nothing in this class reads it back.
        outState.putString("DO NOT CRASH", "OK");

    }

    /**
     * Checks both fields every time, so each invalid field gets its own error at once. It returns
     * true only for a people count above 0 and a non-empty total. Example: people "0" sets the
     * people error and gives false; people "3" with an empty total sets the total error and gives
     * false.
     */
    boolean is_valid() {
        boolean isValid = false;
        String mNumberPeopleText = mNumberPeopleEditText.getText()
                .toString();

        // Validate Number of People
        if (mNumberPeopleText != null
                && !TextUtils.isEmpty(mNumberPeopleText.trim())) {

            if (Integer.parseInt(mNumberPeopleText) > 0) {
                isValid = true;
            } else {
                mNumberPeopleEditText.setError(getString(R.string.noOfPeopleRequired));
            }

        } else {
            mNumberPeopleEditText.setError(getString(R.string.noOfPeopleRequired));
        }

        // Validate Check Total
        String mCheckTotalText = mCheckTotalEditText.getText().toString();

        // This check can turn a valid people result back to false, since both conditions must
        // hold.
        if (mCheckTotalText == null
                || TextUtils.isEmpty(mCheckTotalText.trim())) {
            isValid = false;
            mCheckTotalEditText.setError(getString(R.string.totalRequired));
        }

        return isValid;
    }

    /**
     * Adds the tip, then divides by the people count. Example: a total of 100 with 15 percent
     * among 4 people gives a tip of 15, an amount of 115 and a share of 28.75. The float is
     * printed as it is, without rounding, so 100 among 3 shows 33.333332.
     */
    void calculate(int persons, float total, int percent) {
        float amount = total;
        if (percent > 0) {
            float tip = (percent * total) / 100;
            amount += tip;
        }
        float perPerson = amount / persons;
        mCalResultTextView.setText(globalSingleton.getCurrency() + " " + perPerson);
    }
}
