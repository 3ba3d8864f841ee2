package com.seltetix.create.app.v2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Base of the list adapters: the context, an inflater, the screen size for sizing rows, the app
 * config and the Glide options (placeholder and error image) the rows use.
 */
public abstract class GenericBaseAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int deviceHeight;
    protected int deviceWidth;
    protected GlobalSingleton globalSingleton;
    protected RequestOptions requestOptions;

    public GenericBaseAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.deviceHeight = metrics.heightPixels;
        this.deviceWidth = metrics.widthPixels;
        this.globalSingleton = GlobalSingleton.getInstance();
        this.requestOptions = new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image);
    }

    /** Subclasses that hold their rows return them here; the base holds none. */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
