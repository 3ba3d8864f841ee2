/*
 * Shows one event's details in a read-only screen. newInstance stores the event as JSON in the
 * arguments. onCreateView reads it back, binds the views, styles them, then fills them in that
 * order, because setViewParams and setData both use the fields that initializeViews assigns. Links
 * tapped in the HTML description open in a custom tab instead of inside the WebView. The WebView
 * is paused and resumed along with the fragment.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Shows an event's date, time, HTML description, venue, attendee count and seats left. The event
 * comes from newInstance through the arguments Bundle, as JSON.
 */
public class EventAboutFragment extends BaseFragment {


    /**
     * Rebuilt from the "event" argument on each onCreateView, so it always matches what
     * newInstance stored.
     */
    private EventDetailModel event;
    private WebView eventDescriptionWebView;
    private TextView mEventAttendeeTextView;
    private TextView mEventVenueTextView;
    private TextView mEventSeatLeftTextView;

    /**
     * These "ImageView" fields are TextViews that draw icon glyphs with the FontAwesome typeface
     * set in setViewParams.
     */
    private TextView eventDateImageView;
    private TextView eventTimeImageView;
    private TextView eventDateTextView;
    private TextView eventTimeTextView;
    private TextView eventVenueImageView;
    private TextView eventAttendiseImageView;
    private TextView eventAvailableImageView;

    /**
     * The event is kept in the Bundle as JSON, so an instance the system rebuilds after rotation
     * or a process restore shows it too.
     */
    public static Fragment newInstance(Activity context, EventDetailModel event) {
        Bundle args = new Bundle();
        EventAboutFragment fragment = new EventAboutFragment();
        args.putString("event", new Gson().toJson(event));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_about, null);
        // The key "event" must match the one newInstance writes.
        event = new Gson().fromJson(getArguments().getString("event"), EventDetailModel.class);
        initializeViews(view);
        setViewParams();
        setData();
        return view;
    }

    private void initializeViews(View view) {
        eventDateTextView = (TextView) view.findViewById(R.id.eventDateTextView);
        eventTimeTextView = (TextView) view.findViewById(R.id.eventTimeTextView);
        eventDescriptionWebView = (WebView) view.findViewById(R.id.eventDescriptionTextView);
        mEventAttendeeTextView = (TextView) view.findViewById(R.id.mEventAttendeeTextView);
        mEventVenueTextView = (TextView) view.findViewById(R.id.mEventVenueTextView);
        mEventSeatLeftTextView = (TextView) view.findViewById(R.id.mEventSeatLeftTextView);
        eventTimeImageView = (TextView) view.findViewById(R.id.event_time_image_view);
        eventAvailableImageView = (TextView) view.findViewById(R.id.event_available_image_view);
        eventDateImageView = (TextView) view.findViewById(R.id.event_date_image_view);
        eventAttendiseImageView = (TextView) view.findViewById(R.id.event_attendise_image_view);
        eventVenueImageView = (TextView) view.findViewById(R.id.event_venue_image_view);

    }

    /**
     * Sizes are taken from deviceHeight so text and icons scale with the screen. For example, with
     * a deviceHeight of 1920, 1920 * 0.030000001f is about 57.6, which the int cast cuts to 57.
     * That 57 is the pixel figure passed to determineTextSize. Each icon box gets (int)(1920 *
     * 0.04f) = 76 px square.
     */
    private void setViewParams() {
        eventDateTextView.setTextColor(Color.BLACK);
        eventTimeTextView.setTextColor(Color.BLACK);
        mEventAttendeeTextView.setTextColor(Color.BLACK);
        mEventVenueTextView.setTextColor(Color.BLACK);
        mEventSeatLeftTextView.setTextColor(Color.BLACK);

        eventDateTextView.setTypeface(TypefaceUtil.getTypeFace());
        eventTimeTextView.setTypeface(TypefaceUtil.getTypeFace());
        mEventAttendeeTextView.setTypeface(TypefaceUtil.getTypeFace());
        mEventVenueTextView.setTypeface(TypefaceUtil.getTypeFace());
        mEventSeatLeftTextView.setTypeface(TypefaceUtil.getTypeFace());
        // determineTextSize works from the typeface, so the typeface must be set first, on the
        // line above.
        eventDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventDateTextView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        eventTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventTimeTextView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        mEventAttendeeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventAttendeeTextView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        mEventVenueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventVenueTextView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        mEventSeatLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventSeatLeftTextView.getTypeface(), (int) (deviceHeight*0.030000001f)));


        // The icon views get their own typeface before they are sized, for the same reason as the
        // text views.
        eventVenueImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventTimeImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventDateImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventAvailableImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventAttendiseImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventVenueImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventVenueImageView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        eventTimeImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventTimeImageView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        eventDateImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventDateImageView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        eventAvailableImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventAvailableImageView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        eventAttendiseImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventAttendiseImageView.getTypeface(), (int) (deviceHeight*0.030000001f)));
        // One LayoutParams object is shared by all five icon views, so every icon is the same
        // square size.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams( (int) (deviceHeight*0.04f),  (int) (deviceHeight*0.04f));

        eventTimeImageView.setLayoutParams(layoutParams);
        eventDateImageView.setLayoutParams(layoutParams);
        eventVenueImageView.setLayoutParams(layoutParams);
        eventAttendiseImageView.setLayoutParams(layoutParams);
        eventAvailableImageView.setLayoutParams(layoutParams);
    }

    private void setData() {
        eventDateTextView.setText(event.getEventDate());
        // A time range is shown only if both ends are non-empty and are not the literal text
        // "null". Otherwise the time view keeps whatever the layout gave it. The result reads
        // "<from>- <to>", with no space before the dash.
        if (!event.getEventFromTime().equalsIgnoreCase("null") && !event.getEventToTime().equalsIgnoreCase("null") && !TextUtils.isEmpty(event.getEventToTime()) && !TextUtils.isEmpty(event.getEventFromTime()))
            eventTimeTextView.setText(Utility.getTimeInNormalFormat(event.getEventFromTime()) + "- " + Utility.getTimeInNormalFormat(event.getEventToTime()));
        // The description is arbitrary HTML from the event, so JavaScript and DOM storage are
        // turned on for it to render.
        eventDescriptionWebView.getSettings().setJavaScriptEnabled(true);
        eventDescriptionWebView.getSettings().setDomStorageEnabled(true);
        // The base URL is null, and the HTML is given as UTF-8 through both the MIME type and the
        // encoding arguments.
        eventDescriptionWebView.loadDataWithBaseURL(null, event.getDescription(), "text/html; charset=utf-8", "UTF-8", null);
        eventDescriptionWebView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from navigating itself, so the description stays
            // loaded. Every tapped link goes to openWebChromeTab, and a toast is shown if no app
            // can open it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // The attendee and seat counts are appended as they come from the model, after a localized
        // label.
        mEventAttendeeTextView.setText(getString(R.string.attendes) + ": " + event.getEventAttendees());
        mEventVenueTextView.setText(event.getEventVenue());
        mEventSeatLeftTextView.setText(getString(R.string.seats_available) + ":" + event.getSeatsLeft());
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        eventDescriptionWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventDescriptionWebView.onResume();
    }

    /**
     * The tab colour comes from the app config in globalSingleton. The fallback, for when the
     * helper does not use a custom tab, sends a plain ACTION_VIEW intent for the same URI. If no
     * activity handles that, startActivity throws ActivityNotFoundException, which is caught in
     * shouldOverrideUrlLoading.
     */
    private void openWebChromeTab(String url) {
        String tabColorCode = globalSingleton.getAppConfigModel().getTabColorCode();
        CustomTabActivityHelper.openCustomTab(getActivity(), tabColorCode, Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }
}
