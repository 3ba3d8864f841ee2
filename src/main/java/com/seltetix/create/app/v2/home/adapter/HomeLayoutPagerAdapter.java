/*
 * Feeds a ViewPager with one PageFragment per entry in a static page list. The constructor
 * replaces that list, and each fragment holds only its page index, reading its tiles from the list
 * when its view is created. That shared state lets fragments the system recreates find their
 * tiles. It also means the most recently built adapter decides what every page shows. Each page is
 * a grid of module tiles, and a tap routes through the host activity's openModule.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.ButtonWrapper;

import java.util.ArrayList;

/** Pages of the type 6 home: each page is a 3 x 3 grid of module tiles. */
public class HomeLayoutPagerAdapter extends FragmentStatePagerAdapter {

    /** Titles of all module tiles, in page order. */
    public static String[] CONTENT;

    /** The pages shown (kept static like CONTENT, so a recreated page fragment finds its tiles). */
    private static ArrayList<ButtonWrapper> pages = new ArrayList<>();

    public HomeLayoutPagerAdapter(FragmentManager fragmentManager, ArrayList<ButtonWrapper> buttonWrappers) {
        // With this behaviour only the page on screen reaches the resumed state; the neighbouring
        // pages kept alive by the pager stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // This replaces the static list for every existing page fragment too, not just this
        // adapter's pages.
        pages = buttonWrappers;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the index is handed over; the tiles are looked up when the page view is created.
        return PageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list given to the most recently built adapter.
        return pages.size();
    }

    /** One page of tiles; a tap opens the module through the home's router. */
    public static class PageFragment extends Fragment {

        static PageFragment newInstance(int page) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("page", page);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int page = getArguments().getInt("page");
            // An index past the end of the list gives an empty grid instead of an exception. This
            // happens when a smaller list has replaced the pages since the fragment was created.
            final ArrayList<AppModuleModel> modules = page < pages.size() ? pages.get(page).getModuleList() : new ArrayList<AppModuleModel>();
            GridView grid = (GridView) inflater.inflate(R.layout.home_six_page_layout, container, false);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return modules.size();
                }

                @Override
                public AppModuleModel getItem(int position) {
                    return modules.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        // Tiles are inflated only when no recycled view is offered; recycled tiles
                        // have their title, colour and icon overwritten below.
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_six_grid_item, parent, false);
                    }
                    TextView title = (TextView) convertView.findViewById(R.id.grid_item_title);
                    title.setText(modules.get(position).getTitle());
                    title.setTypeface(TypefaceUtil.getTypeFace());
                    // An absent or malformed colour string makes parseColor throw, and the tile
                    // title then falls back to black.
                    try {
                        title.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode()));
                    } catch (Exception e) {
                        title.setTextColor(Color.BLACK);
                    }
                    Glide.with(parent.getContext()).load(modules.get(position).getModuleImage())
                            .placeholder(R.drawable.default_image).into((ImageView) convertView.findViewById(R.id.grid_item_icon));
                    return convertView;
                }
            });
            // The host activity is cast to BaseActivity, so this pager must be hosted by a
            // BaseActivity for a tap to open a module.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((BaseActivity) getActivity()).openModule(modules.get(position), false);
                }
            });
            return grid;
        }
    }
}
