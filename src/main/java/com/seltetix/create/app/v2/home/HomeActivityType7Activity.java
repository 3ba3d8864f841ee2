/*
 * Sets up a home screen whose modules are listed in a side drawer opened from a navigation icon.
 * onCreate shows the banner and opening ads, sizes the drawer and the tab images to 70% of the
 * screen width, tints and loads the tab background, then sorts the shared module list, appends a
 * settings entry for private apps and fills the drawer. A header view built by addHeaderToList
 * sizes its frames to 15% of the screen height, applies the configured header image, color and
 * opacity, and loads the logo, whose size is then set from the bitmap's shape. Drawer item clicks
 * and logo taps both lead to a module being opened, and resuming or pausing starts and stops a
 * delayed runnable.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class HomeActivityType7Activity extends HomeBaseActivity {

    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    /**
     * Disk-caching options used by the header image and logo loads in addHeaderToList; they are
     * set in onCreate before that method runs.
     */
    private RequestOptions requestOptions;

    protected ShimmerFrameLayout shimmerFrameLayout;
    private ImageView moreLayout;
    private ImageView moreColorIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_7);
        //advertisement for banner
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        //advertisement when opening app
        showFullPageAd();
        //intialising other global variables
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        //drawer settings
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ViewGroup.LayoutParams layoutParamsDrawer = mDrawerList.getLayoutParams();
        // The drawer takes 70% of the screen width, so on a 1080 px wide screen it is 756 px wide.
        layoutParamsDrawer.width = (int) (deviceWidth * .7);
        mDrawerList.setLayoutParams(layoutParamsDrawer);
        mDrawerList.requestLayout();
        _drawerList = new ArrayList<>();
        moreLayout = (ImageView) findViewById(R.id.moreBgLayout);
        moreColorIV = (ImageView) findViewById(R.id.tab_bg_color);
        //settings tabs width based on screen size
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
        // The tab background image and its color overlay get the same 70% width, so the two stay
        // the same size.
        moreLayoutParams.width = (int) (deviceWidth * 0.7F);
        moreLayout.setLayoutParams(moreLayoutParams);
        RelativeLayout.LayoutParams colorIVlayoutParams = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();
        colorIVlayoutParams.width = (int) (deviceWidth * 0.7F);
        moreColorIV.setLayoutParams(colorIVlayoutParams);
        //setting tab color opacity
        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // The opacity is a string fraction scaled to the 0–255 alpha range, so "0.5" gives 127
        // after truncation; the alpha is set on the color drawable just made the background, so
        // only that tint layer fades.
        moreColorIV.getBackground().setAlpha((int) ((Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255)));
        //loading image for tabs
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // FIT_XY stretches the tab image to the forced width without keeping its aspect ratio; the
        // placeholder shows while Glide is loading.
        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).
                load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).
                apply(requestOptions).
                placeholder(R.drawable.default_image)
                .into(moreLayout);
        TextView navigationView = ((TextView) findViewById(R.id.navigationIcon));
        navigationView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // The icon is a Font Awesome glyph in a TextView, and tapping it toggles the start-side
        // drawer open or closed.
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
            }
        });
        // A missing or malformed icon color is caught, so the icon keeps the color it has from its
        // layout.
        try {
            navigationView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        settingTopBar();
        settingHomeImagesAnimations();
        // With an empty module list nothing is sorted or added and the drawer is locked closed, so
        // it cannot be swiped open.
        if (globalSingleton.getAppModuleList().size() > 0) {
            //sorting modules based on sort order
            globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));
            //setting setting option
            if (GlobalSingleton.getInstance().isPrivate()) {
                // Sorting runs before the settings entry is appended, so settings ends up last in
                // the drawer.
                AppModuleModel model = new AppModuleModel();
                model.setIdentifier("setting");
                model.setAppAccess("Public");
                model.setTitle(getString(R.string.settingsTitle));
                model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
                globalSingleton.getAppModuleList().add(model);
            }
            // The drawer keeps its own copy of the modules in _drawerList, and click positions
            // index into that copy.
            _drawerList.addAll(globalSingleton.getAppModuleList());
            drawerAdapter = new HomeEightAdapter(this, _drawerList, deviceHeight);
            mDrawerList.setAdapter(drawerAdapter);
            View headerView = getLayoutInflater().inflate(R.layout.home_seven_list_header_layout, null);
            // The header becomes list position 0, which moves every module down by one position.
            mDrawerList.addHeaderView(headerView);
            addHeaderToList(headerView);
            mDrawerList.setOnItemClickListener(drawer_item_listener);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable is scheduled 2000 ms after resuming, and onPause removes it so it does not
        // fire while the activity is paused.
        if (handler != null)
            handler.postDelayed(runnable, 2000);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Glide's clearDiskCache must run off the main thread, so it gets its own thread while the
        // activity finishes.
        new Thread(new Runnable() {
            public void run() {
                Glide.get(HomeActivityType7Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }

    AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            //position 0 is the list header
            if (pos != 0) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Position 0 is skipped; for a module row, pos - 1 is its index in _drawerList, so
                // position 3 opens the third module.
                AppModuleModel model = _drawerList.get(pos - 1);
                openModule(model, false);
            }
        }
    };

    /**
     * Does nothing unless an app config is loaded. The header frame, image and sub frame each get
     * 15% of the screen height, which is 288 px on a 1920 px screen, and the sub frame also spans
     * the full width.
     */
    private void addHeaderToList(View view) {
        if (globalSingleton.getAppConfigModel() != null) {
            topBarFrame = (FrameLayout) view.findViewById(R.id.topBarFrame);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) topBarFrame.getLayoutParams();
            relativeParams.height = (int) (deviceHeight * 0.15F);
            topBarFrame.setLayoutParams(relativeParams);
            topBarImage = (ImageView) view.findViewById(R.id.topBarImage);
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) topBarImage.getLayoutParams();
            frameParams.height = (int) (deviceHeight * 0.15F);
            topBarImage.setLayoutParams(frameParams);
            topBarSubFrame = (ImageView) view.findViewById(R.id.topBarSubFrame);
            FrameLayout.LayoutParams subFrameParams = (FrameLayout.LayoutParams) topBarSubFrame.getLayoutParams();
            subFrameParams.height = (int) (deviceHeight * 0.15F);
            subFrameParams.width = deviceWidth;
            topBarSubFrame.setLayoutParams(subFrameParams);
            //setting top picture and color
            if (ApiParameters.getLayoutId(this) != 8) {
                // The header image, color and opacity are applied only when the layout id is not
                // 8; otherwise these views keep their layout defaults.
                topBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).
                        load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage()).
                        apply(requestOptions).
                        into(topBarImage);
                // A header color that fails to parse falls back to white.
                try {
                    topBarSubFrame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    topBarSubFrame.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // The opacity is used as a view alpha in the 0–1 range, such as "0.6"; an empty
                // value or a parse failure leaves the alpha unchanged.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity())) {
                    try {
                        topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));

                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            appIcon = (ImageView) view.findViewById(R.id.appIcon);
            AppModuleModel appModuleModel = new AppModuleModel();
            appModuleModel.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
            appModuleModel.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
            if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId())) {
                appModuleModel.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());
            }
            // The tag carries the linked module, with its identifier, access and optional child
            // view id, so the logo click listener can read which module to open.
            appIcon.setTag(appModuleModel);
            // a tap on the logo opens its linked module
            appIcon.setOnClickListener(logoClickListener);
            // A null logo is replaced by an empty string, so load() is never given null.
            String logoImageUrl = globalSingleton.getAppHomeModel().getLogo() != null ?
                    globalSingleton.getAppHomeModel().getLogo() : "";
            // submit() loads into no view; the listener puts the bitmap on appIcon after setting
            // its size from the bitmap's shape.
            Glide.with(this)
                    .asBitmap()
                    .load(logoImageUrl)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {

                            // Returning false lets Glide handle the failure in its normal way, and
                            // the icon keeps what it already showed.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                            // Glide may call this listener off the main thread for a submit()
                            // load, so the view changes are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        int height = bitmap.getHeight();
                                        int width = bitmap.getWidth();
                                        // Logo height is 10% of screen height and width is height
                                        // times an integer ratio. On a 1920 px screen, a 300x100
                                        // logo gives height 192, ratio 3, width 576. A 250x100
                                        // logo gives ratio 2 because integer division truncates,
                                        // so width is 384. A taller logo divides by its ratio.
                                        if (width > height) {
                                            FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            logoLayoutParams.height = (int) (deviceHeight * 0.1F);
                                            int ratio = (width / height);
                                            logoLayoutParams.width = (int) (deviceHeight * 0.1F * ratio);
                                            appIcon.setLayoutParams(logoLayoutParams);
                                            appIcon.setImageBitmap(bitmap);
                                        } else {
                                            FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            logoLayoutParams.height = (int) (deviceHeight * 0.1F);
                                            // A square logo takes this branch with ratio 1, so its
                                            // width equals the 10% height; both branches keep the
                                            // ratio at least 1, and a 100x300 logo on a 1920 px
                                            // screen gets width 192 / 3 = 64.
                                            int ratio = (height / width);
                                            logoLayoutParams.width = (int) (deviceHeight * 0.1F / ratio);
                                            appIcon.setLayoutParams(logoLayoutParams);
                                            appIcon.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            });

                            // Returning false lets Glide also hand the bitmap to the submit target
                            // as usual.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .submit();
        }


    }


}
