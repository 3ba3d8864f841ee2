/*
 * Hosts an EventDetailFragment for the event placed in the static eventDetail field. It also keeps
 * a gallery list and a pager position, exposed through its accessors.
 */
package com.seltetix.create.app.v2.event;

import android.os.Bundle;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;

import java.util.ArrayList;

/**
 * One event's tabs; the event is handed over through setEventDetail before the start.
 */
public class EventDetailActivity extends ModuleBaseActivity {

    /**
     * Static, so setEventDetail must run before the activity is created; onCreate reads it without
     * a null check, and it still holds the last event after the activity ends.
     */
    private static EventDetailModel eventDetail;
    private ArrayList<EventImageModel> galleryImages = new ArrayList<>();
    private int pagerCurrentPosition;

    public static void setEventDetail(EventDetailModel event) {
        eventDetail = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        addFragment(R.id.fragment_container, EventDetailFragment.newInstance("" + eventDetail.getId(), eventDetail));
    }

    public ArrayList<EventImageModel> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(ArrayList<EventImageModel> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public void setPagerCurrentPosition(int position) {
        pagerCurrentPosition = position;
    }

    /**
     * Finishes and plays the slide-back animation in place of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
