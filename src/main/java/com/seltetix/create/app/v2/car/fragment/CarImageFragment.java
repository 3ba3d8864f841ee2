/*
 * Shows one image page of the pager: newInstance stores the URL in the fragment arguments, and the
 * view reads it back when it is built.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;

/**
 * One page of CarFragmentAdapter: the image at the given URL, or the default image when the URL is
 * empty.
 */
public class CarImageFragment extends Fragment {

    private static final String IMAGE_URL = "image_url";

    /**
     * Keeping the URL in the arguments bundle rather than a field lets the framework restore it
     * when it recreates the page.
     */
    public static CarImageFragment newInstance(String imageUrl) {
        CarImageFragment fragment = new CarImageFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_page_item, container, false);
        ImageView imageView = view.findViewById(R.id.pageImageView);
        String url = getArguments().getString(IMAGE_URL);
        // TextUtils.isEmpty is true for both null and "", so a missing image shows the default
        // drawable without a network load.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_image);
        } else {
            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and
            // the default image shows until the load completes.
            Glide.with(this).load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .placeholder(R.drawable.default_image).into(imageView);
        }
        return view;
    }
}
