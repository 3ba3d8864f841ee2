package com.seltetix.create.app.v2;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;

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

    /** The app's typeface on the text, in a size fitted to that share of the screen height. */
    protected void styleText(TextView text, float heightShare) {
        text.setTypeface(TypefaceUtil.getTypeFace());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(text.getTypeface(), (int) (deviceHeight * heightShare)));
    }

    /** A row's image sized to the screen: a fifth of its width, 8 % of its height, margins 1 % of the height. */
    protected void sizeRowImage(ImageView image) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        layoutParams.height = (int) (deviceHeight * 0.08f);
        layoutParams.width = (int) (deviceWidth * 0.20f);
        layoutParams.topMargin = (int) (deviceHeight * 0.01f);
        layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
        layoutParams.leftMargin = (int) (deviceHeight * 0.01f);
        image.setLayoutParams(layoutParams);
    }

    /**
     * The app's alternating row colours on the row and its texts: even positions (the first row is 0) take the "odd
     * row" colours. A colour that can't be parsed leaves the rest as it is.
     */
    protected void colourRow(View row, int position, TextView... texts) {
        try {
            AppConfigModel config = globalSingleton.getAppConfigModel();
            String barColor = position % 2 == 0 ? config.getGlobalOddRowBarColor() : config.getGlobalEvenRowBarColor();
            String textColor = position % 2 == 0 ? config.getGlobalOddRowTextColor() : config.getGlobalEvenRowTextColor();
            row.setBackgroundColor(Color.parseColor(barColor.trim()));
            for (TextView text : texts) {
                text.setTextColor(Color.parseColor(textColor.trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
