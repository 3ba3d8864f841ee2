package com.seltetix.create.app.v2.news.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.FeatureNewsFragment;
import com.seltetix.create.app.v2.news.model.LatestNews;

import java.util.ArrayList;

/**
 * Featured-news slider: one page per featured item. The pages fill the slider frame, so the frame
 * the news screens pass needs no further handling.
 */
public class FeatureNewsAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<LatestNews> featuredNews;

    public FeatureNewsAdapter(FragmentManager fm, ArrayList<LatestNews> featuredNews, FrameLayout featureNewsFrame) {
        this(fm, featuredNews);
    }

    public FeatureNewsAdapter(FragmentManager fm, ArrayList<LatestNews> featuredNews) {
        super(fm);
        this.featuredNews = featuredNews;
    }

    @Override
    public Fragment getItem(int position) {
        return FeatureNewsFragment.newInstance(featuredNews.get(position));
    }

    @Override
    public int getCount() {
        return featuredNews.size();
    }
}
