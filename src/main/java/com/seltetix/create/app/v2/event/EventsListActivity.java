/*
 * Shows a module's events in its fragment container. With a linked event id from the base class,
 * it opens EventDetailFragment for that id at once. Otherwise it requests the event list, and
 * onSuccess fills the EventListAdapter, then shows the single event's detail or an
 * EventListFragment. Both network callbacks hide the progress dialog first.
 */
package com.seltetix.create.app.v2.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.fragment.EventListFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

/**
 * Entry of the event module: loads the events of the module. One event opens its detail in place,
 * several are listed; a tile linked to one event opens that event.
 */
public class EventsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EventListAdapter eventListAdapter;
    private ArrayList<EventImageModel> galleryImages = new ArrayList<>();
    private int pagerCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        eventListAdapter = new EventListAdapter(this);
        // A tile linked to one event ("module_view_id") opens that event, fetched by its id.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            addFragment(R.id.fragment_container, EventDetailFragment.newInstance(moduleViewId, null));
        } else {
            // This activity is passed as the listener, so the reply arrives in its onSuccess or
            // onError.
            ApiClient.ModuleManagement.getEventListing(this, genericProgressDialog,
                    ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
        }
    }

    public EventListAdapter getEventListAdapter() {
        return eventListAdapter;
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

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object instanceof EventListModel) {
            EventListModel model = (EventListModel) object;
            // Only status "1" adds events; any other status leaves the adapter as it was, empty
            // after a fresh start, and the code below still picks a fragment.
            if (model.getStatus().equalsIgnoreCase("1")) {
                // addObject appends, so each successful reply adds to what the adapter already
                // holds.
                eventListAdapter.addObject(model.getInfo());
            }
            // Example: one returned event opens its detail under the id from getId; zero, two or
            // more show the list fragment, which for zero is an empty list.
            if (eventListAdapter.getCount() == 1) {
                // getItem returns Object, so the row is cast back to EventDetailModel.
                EventDetailModel event = (EventDetailModel) eventListAdapter.getItem(0);
                addFragment(R.id.fragment_container, EventDetailFragment.newInstance("" + event.getId(), event));
            } else {
                addFragment(R.id.fragment_container, EventListFragment.newInstance(this));
            }
        } else {
            // A success callback carrying any other reply type is treated like an error.
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
