package com.seltetix.create.app.v2.car.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.car.fragment.CarImageFragment;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Image pager of a car, a property or a product: one page per image. Callers fill CONTENT with one
 * title per page before building the adapter.
 */
public class CarFragmentAdapter extends FragmentStatePagerAdapter {

    public static String[] CONTENT = new String[]{""};

    private final ArrayList<ZoomImageModel> imageList;

    public CarFragmentAdapter(FragmentManager fm, ArrayList<ZoomImageModel> imageList) {
        super(fm);
        this.imageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        return CarImageFragment.newInstance(imageList.get(position).getImage());
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position % CONTENT.length];
    }
}
