/*
 * Shows one event as a title above four tabs (about, gallery, RSVP, map) that can't be swiped.
 * When an event object is handed in, it is shown at once. Otherwise the id from the arguments is
 * sent to the child-view request, and the reply, converted through Gson into the event model,
 * takes the same path. Showing the event starts the image-list request, and only that request's
 * reply or error builds the pager adapter, so the tabs appear after it returns. The image list is
 * stored on the host activity (the list or the detail activity), where the gallery tab reads it,
 * and tab changes are reported back to that same host.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageListModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

    public PagingControllerViewPager mViewPager;
    /**
     * Static, so it is shared by every instance of this fragment and keeps the last successfully
     * loaded list after the fragment is gone; onSuccess replaces it by reference.
     */
    public static ArrayList<EventImageModel> imageUrls = new ArrayList<EventImageModel>();
    /**
     * Null until newInstance sets it or the child-view reply is parsed; the tab fragments are
     * built from it, so setAdapter may only run once it is non-null.
     */
    private EventDetailModel event;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private TextView mEventTitleTextView;
    private EventPagerAdapter eventPagerAdapter;
    private String eventId;
    private String event_name;

    /**
     * The event is set directly and eventId goes through the arguments bundle. When event is null,
     * as in a fragment the system rebuilds after rotation or a process restore, eventId is used
     * in onCreateView to fetch the detail.
     */
    public static Fragment newInstance(String eventId, EventDetailModel event) {

        EventDetailFragment eventDetailFragment = new EventDetailFragment();
        Bundle args = new Bundle();
        eventDetailFragment.event = event;
        args.putString("eventId", eventId);
        eventDetailFragment.setArguments(args);
        return eventDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_event_detail, null);
        // Assumes the fragment came from newInstance; setEventData later overwrites this with the
        // event's own id.
        eventId = getArguments().getString("eventId");

        setProgressDialog();
        mEventTitleTextView = (TextView) rootView.findViewById(R.id.mEventTitleTextView);
        mEventTitleTextView.setGravity(Gravity.CENTER);
        mEventTitleTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every
        // configured colour used here must be a valid colour value.
        mEventTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        // The text height comes from the screen height: for example, deviceHeight 1920 gives 1920
        // * 0.032 = 61.44, cast to 61 px, which determineTextSize turns into a size for this
        // typeface.
        mEventTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventTitleTextView.getTypeface(), (int) (deviceHeight * .032f)));

        int selectedColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode());
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabStrip);
        mViewPager = (PagingControllerViewPager) rootView.findViewById(R.id.pager);
        // With swiping off, pages change only through the tab strip, which fires the listener set
        // in setAdapter.
        mViewPager.setPagingEnabled(false);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(selectedColor);
        mPagerSlidingTabStrip.setTabTextColor(selectedColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(selectedColor);
        mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        mPagerSlidingTabStrip.setTabBgColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // Indicator and text share one colour, so the selected tab stands out by its transparent
        // background against the tab colour painted on the others.
        mPagerSlidingTabStrip.setSelectedTabBgColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setTabPaddingLeftRight(5);
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * .028f)));
        // An event passed to newInstance skips the network; a rebuilt fragment without one falls
        // back to fetching by id.
        if (event != null) {
            setEventData();
        } else {
            getEventDetail();
        }
        return rootView;
    }

    private void setEventData() {
        event_name = event.getEventName();
        // Turns the id into a string, so eventId matches the event whichever path loaded it.
        eventId = "" + event.getId();
        mEventTitleTextView.setText(event.getEventName());
        getGalleryImages();
    }

    /**
     * mViewPager is only assigned in onCreateView, so calling this earlier throws
     * NullPointerException.
     */
    public int getPagerCurrentPosition() {
        return mViewPager.getCurrentItem();
    }


    /**
     * Reached from both onSuccess (image list) and onError once the event is known, so the tabs
     * appear whether or not the images load.
     */
    private void setAdapter() {
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        eventPagerAdapter = new EventPagerAdapter(
                getChildFragmentManager());
        mViewPager.setAdapter(eventPagerAdapter);
        mViewPager.setAdapter(eventPagerAdapter);
        mViewPager.setClickable(false);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mViewPager.setCurrentItem(0);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // With four pages and a limit of 2, sitting on tab 0 keeps pages 0 to 2 alive, and the map
        // page is only created once the user moves to tab 1 or beyond.
        mViewPager.setOffscreenPageLimit(2);

        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onPageSelected(final int position) {
                // The host must be one of these two activities; any other host throws
                // ClassCastException in the cast.
                if (getActivity() instanceof EventsListActivity)
                    ((EventsListActivity) getActivity()).setPagerCurrentPosition(position);
                else
                    ((EventDetailActivity) getActivity()).setPagerCurrentPosition(position);

                // Hides the keyboard on every tab change, so a keyboard opened on one page does
                // not stay over the next.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
                // Index 2 is the RSVP page in TITLES; its seat and date checks run each time it is
                // selected.
                if (position == 2) {
                    String calendarDate;
                    // The from-time is cut at its last colon: for example, 10:30:00 becomes 10:30,
                    // so calendarDate is the event date plus " 10:30"; without a time, only the
                    // date is used.
                    if (!TextUtils.isEmpty(event.getEventFromTime()))
                        calendarDate = event.getEventDate() + " " + event.getEventFromTime().substring(0, event.getEventFromTime().lastIndexOf(":"));
                    else
                        calendarDate = event.getEventDate();
                    // The current time is formatted to the minute and then parsed back, so both
                    // values go through the same Date(String) parsing; any parse failure is caught
                    // below and no dialog appears.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
                    String currentDate = sdf.format(new Date());

                    System.out.println("currentDate:" + currentDate + "calendarDate:" + calendarDate);
                    try {
                        Date now = new Date(currentDate);
                        Date eventStart = new Date(calendarDate);
                        // A seat count of zero shows the no-seat dialog, but the user stays on the
                        // tab. A non-numeric count throws NumberFormatException, which is caught
                        // below, so the past-event check is skipped too.
                        if (Integer.parseInt(event.getSeatsLeft()) == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.no_seat_available));
                            GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
                            dialog.show(getActivity().getFragmentManager(), "");
                        }
                        // A past event gets a dialog that can't be cancelled; its positive button
                        // takes the pager back to the first tab and restyles the strip for tab 0.
                        if (eventStart.before(now)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.event_already_done));
                            bundle.putBoolean("cancelable", false);
                            GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
                            dialog.show(getActivity().getFragmentManager(), "");
                            dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                    mViewPager.setCurrentItem(0);
                                    mPagerSlidingTabStrip.updateTabStyles(0);
                                }
                            });

                        }
                    } catch (Exception e) {

                    }
                }
                // Index 3 is the map page; selecting it sends a location-update broadcast through
                // the activity.
                if (position == 3) {
                    BroadcastUtils.broadcastUpdateLocation(getActivity());
                }

            }
        });
    }

    private void getGalleryImages() {
        // Clears the host's gallery list first, so the gallery tab shows no images from an earlier
        // event until the new list arrives.
        if (getActivity() instanceof EventsListActivity)
            ((EventsListActivity) getActivity()).setGalleryImages(new ArrayList<EventImageModel>());

        else
            ((EventDetailActivity) getActivity()).setGalleryImages(new ArrayList<EventImageModel>());

        progressBar1.setProgressVisibility(View.VISIBLE);
        // Both requests report back to this fragment, and onSuccess tells them apart by the
        // result's type.
        ApiClient.ModuleManagement.getEventImageList(getActivity(), progressBar1, event.getId(),
                this);

    }

    private void getEventDetail() {
        progressBar1.setProgressVisibility(View.VISIBLE);
        // The request carries only eventId; the reply arrives as a ModuleViewModel.
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1,
                ApiParameters.getChildViewMap(getActivity(), eventId), this);
    }

    @Override
    public void onSuccess(Object result) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (result != null && result instanceof EventImageListModel) {
            EventImageListModel eventImageListModel = (EventImageListModel) result;
            // Only status "1" replaces the gallery images; any other status still builds the tabs,
            // using the empty list set in getGalleryImages.
            if (eventImageListModel.getStatus().equalsIgnoreCase("1")) {
                imageUrls = eventImageListModel.getInfo();
                if (getActivity() instanceof EventsListActivity)
                    ((EventsListActivity) getActivity()).setGalleryImages(imageUrls);
                else
                    ((EventDetailActivity) getActivity()).setGalleryImages(imageUrls);
            }
            setAdapter();
        } else if (result != null && result instanceof ModuleViewModel) {
            ModuleViewModel moduleViewModel = (ModuleViewModel) result;
            // Gson delivers the untyped info as a LinkedTreeMap; turning it into a JSON tree and
            // back yields a typed EventDetailModel.
            LinkedTreeMap<String, Object> infoLinkedTreeMap = (LinkedTreeMap<String, Object>) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(infoLinkedTreeMap);
            // A reply without info (no such event) gives no event, and the error dialog below.
            JsonObject eventObject = jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : null;

            event = eventObject == null ? null : gson.fromJson(eventObject.toString(), EventDetailModel.class);
            if (event != null) {
                setEventData();
            } else {
                // Without an event, no image request is made and no tabs are built.
                ApiClient.showErrorDialog(getActivity());
            }
        }
    }

    /**
     * The dialog leaves the activity open. When the images failed, the tabs are still built
     * without gallery images; when the event itself failed, there is no event to build them for.
     */
    @Override
    public void onError(RestError error) {
        // Both requests share this handler, so it also covers a failed detail request, when event
        // is still null.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(getActivity());
        if (event != null)
            setAdapter();

    }

    /**
     * Four fixed pages whose order must match the position checks for 2 (RSVP) and 3 (map) in
     * onPageSelected.
     */
    public class EventPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled in when the adapter is constructed; getString needs the fragment to be attached
         * at that time.
         */
        private final String[] TITLES = {getString(R.string.about), getString(R.string.gallery), getString(R.string.rsvp), getString(R.string.map)};

        public EventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return EventAboutFragment.newInstance(getActivity(), event);
                case 1:
                    // Takes no event; the gallery page reads its images from the host activity.
                    return EventGalleryFragment.newInstance(getActivity());
                case 2:
                    return EventAttendFragment.newInstance(getActivity(), event);
                case 3:
                    return MapFragment.newInstance(getActivity(), event.getEventName(), event.getEventVenue(), event.getLatitude(), event.getLongitude(), MapFragment.MODE_PLACE);
                default:
                    return null;

            }
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
