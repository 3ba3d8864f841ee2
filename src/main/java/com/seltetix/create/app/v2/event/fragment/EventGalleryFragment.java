/*
 * Shows the gallery tab. When its view is created, it takes the image list from whichever event
 * activity hosts it and gives it to an image pager adapter, or shows the empty-state text when the
 * list has no items.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventImagePagerAdapter;
import com.seltetix.create.app.v2.event.model.EventImageModel;

import java.util.ArrayList;

public class EventGalleryFragment extends Fragment {
    private PagingControllerViewPager pager;
    private static final float BIG_SCALE = 1f;
    private TextView emptyTextView;
    /**
     * Static, so it is shared across instances and reassigned each time a view is created.
     */
    private static ArrayList<EventImageModel> imageUrls;


    public static Fragment newInstance(Activity context) {
        // Creates the fragment by class name with no arguments; all of its data comes from the
        // host activity.
        return Fragment.instantiate(context, EventGalleryFragment.class.getName(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_gallery_images, null, false);

        pager = (PagingControllerViewPager) rootView.findViewById(R.id.pager);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view);

        // Any host other than these two activities throws ClassCastException in the cast.
        if (getActivity() instanceof EventDetailActivity)
            imageUrls = ((EventDetailActivity) getActivity()).getGalleryImages();
        else
            imageUrls = ((EventsListActivity) getActivity()).getGalleryImages();


        setData();

        return rootView;

    }

    private void setData() {
        // An empty list sets no adapter, so the pager stays blank and only the empty text below is
        // shown.
        if (imageUrls.size() > 0) {
            System.out.println("imageUrls size::" + imageUrls.size());
            EventImagePagerAdapter adapter = new EventImagePagerAdapter(getActivity(), imageUrls);
            adapter.notifyDataSetChanged();
            pager.setAdapter(adapter);
        }


        if (imageUrls.isEmpty())
            emptyTextView.setVisibility(View.VISIBLE);

    }


}
