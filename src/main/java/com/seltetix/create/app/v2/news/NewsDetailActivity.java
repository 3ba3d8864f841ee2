/*
 * Shows one news article, fetched by the news and category ids from the launching intent, with a
 * title resolved from the shared GlobalSingleton news model. ApiClient returns the result through
 * onSuccess, and setData fills the title, date, image and an HTML body in a WebView. The
 * related-news list is built in setData but attached only when the WebView reports the page
 * finished. Links tapped inside the article are routed by scheme to the dialer, a mail app, a
 * browser app or a custom tab. Tapping a related item reloads this same screen through
 * getDetailNews.
 */
package com.seltetix.create.app.v2.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Implements OnComplete so that ApiClient can report each detail request back through onSuccess or
 * onError.
 */
public class NewsDetailActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private ImageView newsImage;
    private TextView newsTimeText, newsTitle, relatedNewsText;
    private WebView newsdescription;
    private ListView relatedNewsList;
    /**
     * Holds the most recently loaded detail and is replaced on every successful load, including
     * loads started from a related item.
     */
    private NewsDetail model;
    /**
     * Detached from rootLayout in init and used as the parallax header of the scroll view.
     */
    private FrameLayout newsImagelayout;
    private ParallaxScrollView mParallaxScrollView;
    /**
     * Resolved once in onCreate; related-news loads do not update it, even when they belong to
     * another category.
     */
    private String mCategoryName;
    private String newsId, categoryId;
    /**
     * Rebuilt on every setData and read later by onPageFinished and by the item click listener.
     */
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before the base class sets up the window, so this screen does not run
        // fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();
        Intent intent = getIntent();
        // A missing extra gives null, and equalsIgnoreCase(null) is false, so getCategoryName then
        // returns an empty title.
        newsId = intent.getStringExtra("news_id");
        categoryId = intent.getStringExtra("category_id");

        // Must be resolved before setActionBar, because the name is passed in as the bar title.
        mCategoryName = getCategoryName();
        setActionBar(false, R.layout.activity_news_detail, mCategoryName);

        // Must run before the request, because setData, reached from its callback, writes into the
        // views found here.
        init();
        getDetailNews(newsId, categoryId);

        // "1" = AdMob, "3" = InMobi
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        // Runs whichever ad service is set; the helper decides whether the banner shows.
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
    }

    /**
     * Scans the top-level categories in order and takes the first case-insensitive id match,
     * either on the category itself or on one of its direct children, and returns the top-level
     * name in both cases. For example, a child id "12" under "Sports" yields "Sports". Deeper
     * levels are not searched, and no match yields "".
     */
    private String getCategoryName() {
        int categoryCount = GlobalSingleton.getInstance().getNewsModel().getNewsCategory().size();
        for (int i = 0; i < categoryCount; i++) {

            if (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getId().equalsIgnoreCase(categoryId)) {
                return GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getName();
            } else {
                // A matching child category resolves to its parent's name
                int childCount = GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getChildren().size();
                for (int index = 0; index < childCount; index++) {
                    if (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getChildren().get(index).getId().equalsIgnoreCase(categoryId)) {
                        return GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getName();
                    }
                }
            }
        }
        return "";
    }

    private void init() {
        newsImage = findViewById(R.id.newsImage);
        newsTimeText = findViewById(R.id.timeText);
        newsTitle = findViewById(R.id.newsTitleText);
        newsTitle.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        // The box size is 5.5% of the device height, so a 2000 px screen passes (int) 110.000006 =
        // 110 to determineTextSize.
        newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(newsTitle.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.055000003f)));
        newsdescription = findViewById(R.id.newsDetailText);
        relatedNewsList = findViewById(R.id.relatedNewsList);
        relatedNewsText = findViewById(R.id.relatedNewsText);
        mParallaxScrollView = (ParallaxScrollView) findViewById(R.id.carDetailParallaxScrollView);
        LinearLayout rootLayout = findViewById(R.id.rootLayout);

        newsImagelayout = findViewById(R.id.newsImagelayout);
        // Removed from rootLayout so that it has no parent when given to the parallax view, since
        // an Android view may have only one parent.
        rootLayout.removeView(newsImagelayout);

        relatedNewsText.setTypeface(TypefaceUtil.getTypeFace());

        mParallaxScrollView.setParallaxView(newsImagelayout);

        // Separator color and thickness come from the app config.
        ViewUtility.setListSeparatorColorAndWidth(relatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
    }

    /**
     * Used for the first load and for every related-item tap. The progress dialog shown here is
     * hidden in onSuccess and again in onPageFinished.
     */
    private void getDetailNews(String id, String categoryId) {
        setProgressDialog(true);
        ApiClient.NewsLayout.getNewsDetail(this, genericProgressDialog, id, categoryId, this);
    }

    @Override
    public void onSuccess(Object object) {
        // The progress indicator is hidden before the type check, so a null or unexpected result
        // clears it but leaves the screen unchanged.
        genericProgressDialog.setProgressVisibility(View.GONE);
        if (object != null && object instanceof NewsDetail) {
            model = (NewsDetail) object;
            setData(model);
        }
    }

    @Override
    public void onError(RestError error) {
        // Shows an error dialog but keeps the activity open, so any previously loaded article
        // stays on screen.
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    private void setData(NewsDetail newsDetail) {

        String updatedDate = newsDetail.getInfo().getUpdatedDate();

        newsTitle.setText(newsDetail.getInfo().getNewsTitle());

        // Enables JavaScript and DOM storage so that scripts in the article HTML can run. The
        // transparent background lets the layout behind show through.
        newsdescription.getSettings().setJavaScriptEnabled(true);
        newsdescription.getSettings().setDomStorageEnabled(true);
        newsdescription.setBackgroundColor(Color.TRANSPARENT);

        // getRelatedNews must return an ArrayList instance for this cast to succeed.
        latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, (ArrayList<LatestNews>) newsDetail.getRelatedNews());

        final String mimeType = "text/html";
        final String encoding = "UTF-8";
        // With a null base URL, relative links in the body have no base to resolve against. The
        // body is trimmed first.
        newsdescription.loadDataWithBaseURL(null, newsDetail.getInfo().getNews().trim(), mimeType, encoding, null);

        newsdescription.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates away from the
                // article itself, and each tapped link is handed to another app.
                if (url.startsWith("tel:")) {
                    callNumber(url);
                } else if (url.startsWith("mailto:")) {
                    openEmail(url);
                } else if (url.startsWith("ftp:") || url.startsWith("sftp:")) {
                    // ftp and sftp links go to the first installed browser from openView's fixed
                    // list.
                    openView(url);
                } else {
                    try {
                        // Any other scheme, including http and https, goes to a custom tab. If no
                        // activity can handle it, a toast is shown instead of a crash.
                        openWebChromeTab(url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(NewsDetailActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The related list is attached only after the HTML has finished, so it appears
                // once the article body is in place.
                genericProgressDialog.setProgressVisibility(View.GONE);
                if (latestTrendingNewsListAdapter.getCount() > 0) {
                    relatedNewsText.setVisibility(View.VISIBLE);
                    relatedNewsList.setAdapter(latestTrendingNewsListAdapter);
                    // Called after setAdapter so that the helper works on the new rows.
                    Utility.setListViewHeightBasedOnChildren(relatedNewsList);
                } else {
                    relatedNewsText.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        try {
            // A ParseException is only logged, and the time text keeps whatever it showed before.
            newsTimeText.setText(Utility.getNewsUpdateDate(updatedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The image header is shown only for a non-empty URL. Glide caches the image on disk and
        // shows default_image while it loads.
        if (!TextUtils.isEmpty(newsDetail.getInfo().getImage())) {
            newsImagelayout.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
            Glide.with(this).load(newsDetail.getInfo().getImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(newsImage);
        } else {
            newsImagelayout.setVisibility(View.GONE);
        }

        // The listener is reassigned on every load and always reads from the current adapter
        // field.
        relatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String relatedNewsId = ((LatestNews) latestTrendingNewsListAdapter.getItem(position)).getId();
                String relatedCategoryId = ((LatestNews) latestTrendingNewsListAdapter.getItem(position)).getCategoryId();
                // Loads the related article into this activity without starting a new one, and the
                // action bar title stays as it was.
                getDetailNews(relatedNewsId, relatedCategoryId);
            }
        });

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void callNumber(String tel) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(tel));
        startActivity(dialIntent);
    }

    /**
     * Wraps a view intent in a chooser titled "Open with...", so the user picks the app each time.
     * FLAG_ACTIVITY_NEW_TASK starts the chooser as a new task.
     */
    public void showPdf(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        Intent destIntent = Intent.createChooser(intent, "Open with...");
        destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(destIntent);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is turned into
     * false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries four browser packages in a fixed order, and the first one installed wins. Its launch
     * intent is reused with the ftp URI set as data, and a toast is shown when none is found.
     */
    private void openView(String uri) {

        if (appInstalledOrNot("com.android.chrome")) {
            Intent browserIntent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("com.android.chrome"));
            browserIntent.setData(Uri.parse(uri));
            startActivity(browserIntent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            Intent browserIntent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("org.mozilla.firefox"));
            browserIntent.setData(Uri.parse(uri));
            startActivity(browserIntent);

        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            Intent browserIntent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("com.UCMobile.intl"));
            browserIntent.setData(Uri.parse(uri));
            startActivity(browserIntent);
        } else if (appInstalledOrNot("com.opera.mini.native")) {
            Intent browserIntent = new Intent(getPackageManager()
                    .getLaunchIntentForPackage("com.opera.mini.native"));
            browserIntent.setData(Uri.parse(uri));
            startActivity(browserIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the mailto URI as ACTION_VIEW, and shows a toast when no app handles it.
     */
    private void openEmail(String url) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(url);
        emailIntent.setData(data);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the URL in a custom tab colored with the configured tab color. The fallback opens the
     * same URI through a plain ACTION_VIEW intent.
     */
    private void openWebChromeTab(String webUrl) {
        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(webUrl),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                });
    }

}
