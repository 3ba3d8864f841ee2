/*
 * Shows one featured news item as an image with its title, and opens the article on a tap anywhere
 * on the page. newInstance copies the id, category id, title and image URL into string arguments,
 * and onCreateView reads only those. This lets the page be rebuilt from its arguments alone.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * One page of the featured-news slider: the item's image and title. A tap opens the article.
 */
public class FeatureNewsFragment extends Fragment {

    public static FeatureNewsFragment newInstance(LatestNews news) {
        FeatureNewsFragment fragment = new FeatureNewsFragment();
        Bundle args = new Bundle();
        args.putString("news_id", news.getId());
        args.putString("category_id", news.getCategoryId());
        args.putString("title", news.getNewsTitle());
        args.putString("image", news.getImage());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.feature_news_page, container, false);
        ImageView imageView = view.findViewById(R.id.feature_news_image);
        TextView titleTextView = view.findViewById(R.id.feature_news_title);
        titleTextView.setTypeface(TypefaceUtil.getTypeFace());
        titleTextView.setText(args.getString("title"));
        // Glide.with(this) ties the load to this fragment's lifecycle, and DiskCacheStrategy.ALL
        // caches both the source image and the transformed one.
        Glide.with(this).load(args.getString("image")).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .placeholder(R.drawable.default_image).into(imageView);
        // The listener is on the root view, so the whole page can be tapped; args is final so the
        // listener can read the ids.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("category_id", args.getString("category_id"));
                intent.putExtra("news_id", args.getString("news_id"));
                startActivity(intent);
            }
        });
        return view;
    }
}
