/*
 * Turns a list of beacon actions into ViewPager pages, choosing the view by each action's type: an
 * exact "Link" becomes a WebView loading the URL, a type starting with "image" becomes an
 * ImageView filled by Glide, and anything else, a null type included, becomes a button.
 * instantiateItem builds a fresh view for a position, adds it to the pager and returns that same
 * view as the page key. isViewFromObject compares that key by identity, and destroyItem removes
 * it, so views are never reused.
 */
package com.seltetix.create.app.v2.kontakt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.wrapper.BeaconActionModel;

import java.util.ArrayList;

/**
 * One page per beacon action: a "Link" is shown as a web page, an image as the picture, other
 * content (e.g. video) as a button that opens it in a player.
 */
public class BeaconPagerAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * Held as given, not copied; the page count follows its size.
     */
    private final ArrayList<BeaconActionModel> actions;

    public BeaconPagerAdapter(Activity activity, ArrayList<BeaconActionModel> actions) {
        this.activity = activity;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final BeaconActionModel action = actions.get(position);
        View page;
        if ("Link".equals(action.getActionType())) {
            WebView webView = new WebView(activity);
            // With a WebViewClient set, links followed on the page load inside this WebView rather
            // than being handed to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(action.getActionURL());
            page = webView;
        } else if (action.getActionType() != null && action.getActionType().startsWith("image")) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(activity).load(action.getActionURL()).into(imageView);
            page = imageView;
        } else {
            Button open = new Button(activity);
            open.setText(R.string.open_content);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The action type is passed as the MIME type, so a type such as "video/mp4"
                    // lets the system pick a video player for the URL.
                    intent.setDataAndType(Uri.parse(action.getActionURL()), action.getActionType());
                    activity.startActivity(intent);
                }
            });
            page = open;
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
