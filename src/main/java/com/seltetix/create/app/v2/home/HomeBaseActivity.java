package com.seltetix.create.app.v2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Base of the home screens: the top bar with the logo, the bottom bar of module tiles, the home
 * images slideshow and the drawer list of the homes that have one.
 */
public class HomeBaseActivity extends BaseActivity {

    /** Home images slideshow; null when there is nothing to rotate. */
    protected Handler handler;
    protected Runnable runnable;
    protected ArrayList<AppModuleModel> _drawerList = new ArrayList<>();
    protected HomeEightAdapter drawerAdapter;
    protected HomeEightAdapter drawerEightAdapter;
    protected FrameLayout topBarFrame;
    protected ImageView topBarImage, topBarSubFrame, appIcon;
    protected SavedPreferences sp;

    private final RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /** Opens the module linked to the logo (the AppModuleModel in the logo's tag). */
    protected final View.OnClickListener logoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppModuleModel model = (AppModuleModel) v.getTag();
            if (model != null && !TextUtils.isEmpty(model.getIdentifier())) {
                openModule(model, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SavedPreferences.getInstance();
        // The homes append a settings tile to the shared module list in each onCreate; the one of
        // an earlier home instance is dropped first, so a recreated home shows it once.
        removeSettingModule();
    }

    public void showFullPageAd() {
        showFullPageGoogleAd();
    }

    /** Modules ordered by their sort order (a new list; equal orders keep their place). */
    public ArrayList<AppModuleModel> sortAppModuleList(ArrayList<AppModuleModel> list) {
        ArrayList<AppModuleModel> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<AppModuleModel>() {
            @Override
            public int compare(AppModuleModel a, AppModuleModel b) {
                return Integer.compare(a.getSortOrder(), b.getSortOrder());
            }
        });
        return sorted;
    }

    /** The settings tile shown when the app has Private modules. */
    protected AppModuleModel settingModule() {
        AppModuleModel model = new AppModuleModel();
        model.setIdentifier("setting");
        model.setAppAccess("Public");
        model.setTitle(getString(R.string.settingsTitle));
        model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
        return model;
    }

    /** Header of the home: background image and colour, and the logo that opens its linked module. */
    public void settingTopBar() {
        topBarFrame = (FrameLayout) findViewById(R.id.topBarFrame);
        if (topBarFrame == null) {
            return;
        }
        topBarImage = (ImageView) findViewById(R.id.topBarImage);
        topBarSubFrame = (ImageView) findViewById(R.id.topBarSubFrame);
        appIcon = (ImageView) findViewById(R.id.appIcon);
        ViewGroup.LayoutParams frameParams = topBarFrame.getLayoutParams();
        frameParams.height = (int) (deviceHeight * 0.15F);
        topBarFrame.setLayoutParams(frameParams);
        topBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage())
                .apply(requestOptions).into(topBarImage);
        try {
            topBarSubFrame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
        } catch (Exception e) {
            topBarSubFrame.setBackgroundColor(getResources().getColor(R.color.white));
        }
        try {
            topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));
        } catch (Exception e) {
            // no opacity configured: the colour stays opaque
        }
        AppModuleModel logoModule = new AppModuleModel();
        logoModule.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
        logoModule.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
        if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId())) {
            logoModule.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());
        }
        appIcon.setTag(logoModule);
        appIcon.setOnClickListener(logoClickListener);
        // The logo is 10% of the screen high; its width follows the image (adjustViewBounds).
        ViewGroup.LayoutParams logoParams = appIcon.getLayoutParams();
        logoParams.height = (int) (deviceHeight * 0.1F);
        appIcon.setLayoutParams(logoParams);
        Glide.with(this).load(globalSingleton.getAppHomeModel().getLogo() != null ? globalSingleton.getAppHomeModel().getLogo() : "")
                .apply(requestOptions).placeholder(R.drawable.default_image).into(appIcon);
    }

    /**
     * Bottom bar of module tiles (with the settings tile when the app has Private modules). On the
     * type 8 home the bar holds five tiles and the others go to the drawer list.
     */
    public void settingBottomBar() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.bottomBar);
        if (bar == null) {
            return;
        }
        ArrayList<AppModuleModel> modules = sortAppModuleList(globalSingleton.getAppModuleList());
        if (globalSingleton.isPrivate()) {
            modules.add(settingModule());
        }
        int shown = modules.size();
        if (ApiParameters.getLayoutId(this) == 8 && globalSingleton.getAppModuleList().size() > 5) {
            shown = 5;
            _drawerList.addAll(modules.subList(5, modules.size()));
        }
        View barBackground = findViewById(R.id.bottomBarLayout);
        ViewGroup.LayoutParams barParams = barBackground.getLayoutParams();
        barParams.height = (int) (deviceHeight * 0.1F);
        barBackground.setLayoutParams(barParams);
        ImageView barImage = (ImageView) findViewById(R.id.bottomBarImage);
        barImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).apply(requestOptions).into(barImage);
        View barColor = findViewById(R.id.bottomBarColor);
        try {
            barColor.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            barColor.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));
        } catch (Exception e) {
            // colour or opacity not configured: the layout's look stays
        }
        int tabWidth = deviceWidth / Math.max(1, Math.min(shown, 5));
        for (int i = 0; i < shown; i++) {
            final AppModuleModel model = modules.get(i);
            View tab = getLayoutInflater().inflate(R.layout.home_bottom_bar_item, bar, false);
            tab.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = (TextView) tab.findViewById(R.id.tab_title);
            title.setText(model.getTitle());
            title.setTypeface(TypefaceUtil.getTypeFace());
            try {
                title.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
            } catch (Exception e) {
                title.setTextColor(Color.BLACK);
            }
            Glide.with(this).load(model.getModuleImage()).apply(requestOptions)
                    .placeholder(R.drawable.default_image).into((ImageView) tab.findViewById(R.id.tab_icon));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openModule(model, false);
                }
            });
            bar.addView(tab);
        }
    }

    /** Shows the home images, one after the other every 2 s while the home is resumed. */
    public void settingHomeImagesAnimations() {
        final ImageView homeImage = (ImageView) findViewById(R.id.homeImageView);
        final ArrayList<String> images = globalSingleton.getAppHomeModel().getHomeImages();
        if (homeImage == null || images.isEmpty()) {
            return;
        }
        homeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(images.get(0)).apply(requestOptions).placeholder(R.drawable.default_image).into(homeImage);
        if (images.size() > 1) {
            handler = new Handler(Looper.getMainLooper());
            runnable = new Runnable() {
                private int index;

                @Override
                public void run() {
                    index = (index + 1) % images.size();
                    Glide.with(HomeBaseActivity.this).load(images.get(index)).apply(requestOptions)
                            .placeholder(R.drawable.default_image).into(homeImage);
                    homeImage.startAnimation(AnimationUtils.loadAnimation(HomeBaseActivity.this, android.R.anim.fade_in));
                    handler.postDelayed(this, 2000L);
                }
            };
        }
    }
}
