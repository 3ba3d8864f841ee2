/*
 * A ListView adapter whose rows each show one module's title, in the app typeface and tab text
 * colour, next to its icon loaded with Glide. Row height is fixed at 8% of the screen height
 * passed in, so rows scale with the device rather than with their content.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/** Drawer rows of the type 7 and 8 homes: module icon and title, 8% of the screen high. */
public class HomeEightAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppModuleModel> modules;
    private final int deviceHeight;
    private final RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    public HomeEightAdapter(Context context, ArrayList<AppModuleModel> modules, int deviceHeight) {
        this.context = context;
        // The caller's list is kept by reference, not copied. Changes the caller makes to it show
        // up after notifyDataSetChanged.
        this.modules = modules;
        this.deviceHeight = deviceHeight;
    }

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
        // Rows have no stable id of their own, so the position stands in as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_eight_list_item, parent, false);
            // The height is set only when a row is first inflated; recycled rows keep it. On a
            // 2000 px high screen a row is (int) (2000 × 0.08) = 160 px.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.08F)));
        }
        AppModuleModel model = modules.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.drawer_item_title);
        title.setText(model.getTitle());
        title.setTypeface(TypefaceUtil.getTypeFace());
        // An absent or malformed colour string makes parseColor throw, and the title then falls
        // back to black.
        try {
            title.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode()));
        } catch (Exception e) {
            title.setTextColor(Color.BLACK);
        }
        // Glide caches both the original and the transformed image on disk, and shows the default
        // image until the icon loads or when it fails.
        Glide.with(context).load(model.getModuleImage()).apply(requestOptions).placeholder(R.drawable.default_image)
                .into((ImageView) convertView.findViewById(R.id.drawer_item_icon));
        return convertView;
    }
}
