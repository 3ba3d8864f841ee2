/*
 * Home screen variant that adds a row of configurable buttons from the app config: call us,
 * directions and tell a friend. Each button carries an AppModuleModel tag. Its click listener
 * records the module in GlobalSingleton and preferences and sends an analytics update. Private
 * modules require a stored app user id; without one the listener calls loginIntent instead.
 * Directions and tell a friend open their screens at once. Call us first fetches contact
 * categories and then contacts, and onSuccess chooses between a call dialog and the contact list
 * screen. The title and value fields carry the choice from the click to that later navigation.
 */
package com.seltetix.create.app.v2.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.Home3CallUsActivity;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.tellafriend.TellAfriendNewActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppHomeButtonConfigWrapper;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivityType3Activity extends HomeBaseActivity implements ApiInterface.OnComplete {

    /**
     * Created anew by each call-us request and shared by both chained API calls; onSuccess and
     * onError hide it.
     */
    private GenericProgressDialog progressBar1;
    /**
     * Set by the click listeners just before navigating or requesting: title is the tapped
     * button's title, and value is "direction" or "callus", both handed on to Home3CallUsActivity.
     */
    private String title, value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_3);

        // Code "1" fills adMobView and code "3" fills containerForAdView; any other code leaves
        // both alone.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();
        settingTopBar();
        settingBottomBar();
        settingHomeImagesAnimations();
        settingBottomButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base class's runnable restarts two seconds after each resume and is removed in
        // onPause, so it does not keep posting while the screen is hidden.
        if (handler != null) {
            handler.postDelayed(runnable, 2000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Does nothing when no buttons are configured. Width and side margin depend on the count, and
     * the margin is applied on both sides. On a 1000 px wide screen one button is 900 plus 50 each
     * side (1000 in all), two are 450 plus 33 each side (1032), and three are 280 plus 25 each
     * side (990). Any other count leaves width and margin at zero.
     */
    private void settingBottomButton() {
        if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() > 0) {
            System.out.println("Inside three buttons if");
            LinearLayout layout = (LinearLayout) findViewById(R.id.button_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // Gaps above and below the row are 1% and 3% of the device height.
            params.topMargin = (int) (deviceHeight * 0.010f);
            params.bottomMargin = (int) (deviceHeight * 0.030f);
            layout.setLayoutParams(params);
            int buttonWidth = 0;
            int leftMargin = 0;
            if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() == 1) {
                buttonWidth = (int) (deviceWidth * .90f);
                leftMargin = (int) (deviceWidth * 0.05f);
            } else if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() == 2) {
                buttonWidth = (int) (deviceWidth * .45f);
                leftMargin = (int) (deviceWidth * 0.033f);
            } else if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() == 3) {
                buttonWidth = (int) (deviceWidth * .28f);
                leftMargin = (int) (deviceWidth * 0.025f);
            }

            for (AppHomeButtonConfigWrapper wrapper : globalSingleton.getAppConfigModel().getAppHomeButtonConfig()) {
                // Inflated without a parent, so the LinearLayout params set below decide its size
                // inside button_layout.
                View itemlayout = getLayoutInflater().inflate(R.layout.home_third_layout_button, null, false);
                View backgroundView = itemlayout.findViewById(R.id.background_view);
                TextView iconView = (TextView) itemlayout.findViewById(R.id.tv_icon);
                TextView textview = (TextView) itemlayout.findViewById(R.id.tv_title);

                // Button height is 10% of the device height whatever the count.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, (int) (deviceHeight * 0.1f));
                buttonParams.leftMargin = leftMargin;
                buttonParams.rightMargin = leftMargin;
                itemlayout.setLayoutParams(buttonParams);
                // Text and background colors come from the global section bar settings, and both
                // strings must be parseable by Color.parseColor.
                textview.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
                backgroundView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));
                // Opacity is applied as the background view's alpha only when non-empty; a
                // non-numeric value is logged and the view keeps its default alpha.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity())) {
                    try {
                        backgroundView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                iconView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                // The icon size is computed from the title view's typeface, not the icon font set
                // just above, with a target of 4.2% of the device height.
                iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(textview.getTypeface(), (int) (deviceHeight * 0.042f)));
                iconView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));

                textview.setTypeface(TypefaceUtil.getTypeFace());
                // The 3.8% height target goes through determineTextSize twice, and the first
                // result becomes the target of the second call.
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(textview.getTypeface(), ViewUtility.determineTextSize(textview.getTypeface(), (int) (deviceHeight * 0.038f))));

                // The tag gives the listeners access level, identifier and title, and they read it
                // back with a cast.
                AppModuleModel moduleModel = new AppModuleModel();
                moduleModel.setAppAccess(wrapper.getAppAccess());
                moduleModel.setIdentifier(wrapper.getIdentifier());
                moduleModel.setTitle(wrapper.getTitle());
                itemlayout.setTag(moduleModel);
                layout.addView(itemlayout);
                // The button number picks listener, icon and text: "1" call us, "2" directions,
                // "3" tell a friend. Any other number leaves the button in the row with no text,
                // icon or listener.
                if (wrapper.getHomeButtonNumber().equals("1")) {
                    itemlayout.setOnClickListener(call_us_listener);
                    iconView.setText(getString(R.string.icon_phone_wo_border));
                    textview.setText(wrapper.getTitle());
                } else if (wrapper.getHomeButtonNumber().equals("2")) {
                    itemlayout.setOnClickListener(direction_listener);
                    iconView.setText(getString(R.string.icon_map));
                    textview.setText(wrapper.getTitle());
                } else if (wrapper.getHomeButtonNumber().equals("3")) {
                    itemlayout.setOnClickListener(tell_friend_listener);
                    iconView.setText(getString(R.string.icon_share));
                    textview.setText(wrapper.getTitle());
                }
            }
        }
    }

    /**
     * Tell a friend starts TellAfriendNewActivity with the button title after the common
     * bookkeeping. It does so at once for public modules and, for Private ones, only when an app
     * user id is stored.
     */
    View.OnClickListener tell_friend_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GlobalSingleton.currentlyClicked = "tellfriend";
            AppModuleModel moduleModel = (AppModuleModel) v.getTag();
            String identifier = moduleModel.getIdentifier();
            String appAccess = moduleModel.getAppAccess();
            SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
            // The relation id comes from the first module with a matching identifier; with no
            // match, the previous static value stays for the next screen.
            for (AppModuleModel module : globalSingleton.getAppModuleList()) {
                if (module.getIdentifier().equals(identifier)) {
                    GlobalSingleton.currentlyRelationId = module.getRelationId();
                    break;
                }
            }
            Utility.updateAnalytics(identifier);
            // Any access value other than Private, compared case-insensitively, is treated as
            // open.
            if (appAccess.equalsIgnoreCase("Private")) {
                if (!TextUtils.isEmpty(ApiParameters.getAppUserId(HomeActivityType3Activity.this))) {
                    Intent tellFriendIntent = new Intent(getApplicationContext(), TellAfriendNewActivity.class);
                    tellFriendIntent.putExtra("title", moduleModel.getTitle());
                    startActivity(tellFriendIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    loginIntent();
                }
            } else {
                Intent tellFriendIntent = new Intent(getApplicationContext(), TellAfriendNewActivity.class);
                tellFriendIntent.putExtra("title", moduleModel.getTitle());
                startActivity(tellFriendIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    /**
     * Directions does the same bookkeeping and access check, then opens the list screen with value
     * "direction" and no API call.
     */
    private View.OnClickListener direction_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GlobalSingleton.currentlyClicked = "contactus";
            AppModuleModel moduleModel = (AppModuleModel) v.getTag();
            String identifier = moduleModel.getIdentifier();
            String appAccess = moduleModel.getAppAccess();
            SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
            for (AppModuleModel module : globalSingleton.getAppModuleList()) {
                if (module.getIdentifier().equals(identifier)) {
                    GlobalSingleton.currentlyRelationId = module.getRelationId();
                    break;
                }
            }
            Utility.updateAnalytics(identifier);
            if (appAccess.equalsIgnoreCase("Private")) {
                if (!TextUtils.isEmpty(ApiParameters.getAppUserId(HomeActivityType3Activity.this))) {
                    title = moduleModel.getTitle();
                    value = "direction";
                    navigateToDirectionList();
                } else {
                    loginIntent();
                }
            } else {
                title = moduleModel.getTitle();
                value = "direction";
                navigateToDirectionList();
            }

        }
    };
    /**
     * Call us does the same bookkeeping and access check, then starts the category request. Title
     * and value are stored first because navigation may happen only when onSuccess runs later.
     */
    private View.OnClickListener call_us_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GlobalSingleton.currentlyClicked = "contactus";
            AppModuleModel moduleModel = (AppModuleModel) v.getTag();
            String identifier = moduleModel.getIdentifier();
            String appAccess = moduleModel.getAppAccess();
            SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
            for (AppModuleModel module : globalSingleton.getAppModuleList()) {
                if (module.getIdentifier().equals(identifier)) {
                    GlobalSingleton.currentlyRelationId = module.getRelationId();
                    break;
                }
            }
            Utility.updateAnalytics(identifier);
            if (appAccess.equalsIgnoreCase("Private")) {
                if (!TextUtils.isEmpty(ApiParameters.getAppUserId(HomeActivityType3Activity.this))) {
                    title = moduleModel.getTitle();
                    value = "callus";
                    getContactUsCategoryListing();
                } else {
                    loginIntent();
                }
            } else {
                title = moduleModel.getTitle();
                value = "callus";
                getContactUsCategoryListing();
            }
        }
    };

    /**
     * Reads the title and value fields rather than parameters, so callers set both first. It
     * serves directions and is also the call-us fallback for several categories or contacts.
     */
    private void navigateToDirectionList() {
        Intent contactListIntent = new Intent(getApplicationContext(), Home3CallUsActivity.class);
        contactListIntent.putExtra("title", title);
        contactListIntent.putExtra("value", value);
        startActivity(contactListIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A fresh dialog that cannot be cancelled by back or an outside tap is made per request, and
     * getContactUsListing reuses it for the second call.
     */
    private void getContactUsCategoryListing() {
        progressBar1 = new GenericProgressDialog(this);
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        progressBar1.setProgressVisibility(View.VISIBLE);

        HashMap<String, String> contactCategoryMap = ApiParameters.getContactCategoryMap(this);
        ApiClient.ModuleManagement.getContactUsCategoryListing(HomeActivityType3Activity.this, progressBar1, contactCategoryMap, HomeActivityType3Activity.this);
    }

    /**
     * Second call-us step: fetches all contacts of the single category, and the result returns to
     * onSuccess as a ContactListModel.
     */
    private void getContactUsListing(String catID) {

        HashMap<String, String> contactUsMap = ApiParameters.getContactUsMap(HomeActivityType3Activity.this, "all", "" + catID);
        ApiClient.ModuleManagement.getContactListing(HomeActivityType3Activity.this, progressBar1, contactUsMap, HomeActivityType3Activity.this);
    }

    @Override
    public void onSuccess(Object object) {
        // Hidden first for every result, including a category result that then starts the second
        // request with the same dialog.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof ContactCategoryListModel) {
            try {
                ContactCategoryListModel contactCategoryListModel = (ContactCategoryListModel) object;
                if (contactCategoryListModel.getStatus().equalsIgnoreCase("1")) {
                    ArrayList<ContactCategoryModel> info = contactCategoryListModel.getInfo();
                    // Exactly one category goes straight to its contacts; a null list, zero
                    // categories or several open the list screen instead.
                    if (info != null && info.size() == 1) {
                        getContactUsListing(info.get(0).getCategoryId());
                    } else {
                        navigateToDirectionList();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.noDataAvailable), Toast.LENGTH_LONG).show();
                }
            } catch (Exception exception) {
                ApiClient.showErrorDialog(HomeActivityType3Activity.this);
            }
        } else if (object != null && object instanceof ContactListModel) {
            try {
                ContactListModel contactListModel = (ContactListModel) object;
                if (contactListModel.getStatus().equalsIgnoreCase("1")) {
                    final ArrayList<ContactDetailModel> contactList = contactListModel.getInfo();
                    if (contactList != null && contactList.size() > 0) {
                        // A single contact gets a confirm dialog titled with the number it calls,
                        // and the positive button calls it. Several contacts open the list screen
                        // instead.
                        if (contactList.size() == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(contactList.get(0).getCallNumber());
                            builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Utility.call(HomeActivityType3Activity.this, contactList.get(0));
                                }
                            });
                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create();
                            builder.show();
                        } else {
                            navigateToDirectionList();
                        }

                    } else {
                        Toast.makeText(this, getString(R.string.noDataAvailable), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.noDataAvailable), Toast.LENGTH_LONG).show();
                }
            } catch (Exception exception) {
                // A failure while reading contacts uses showErrorDialogWithoutFinish, while a
                // failure while reading categories above uses showErrorDialog.
                ApiClient.showErrorDialogWithoutFinish(HomeActivityType3Activity.this);
            }
        } else {
            // A null result or any other type is reported the same way.
            ApiClient.showErrorDialogWithoutFinish(HomeActivityType3Activity.this);
        }
    }

    @Override
    public void onError(RestError error) {
        // progressBar1 is assigned only in getContactUsCategoryListing, so this callback relies on
        // a call-us request having started it.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(HomeActivityType3Activity.this);
    }

    @Override
    public void onBackPressed() {
        // Glide requires clearDiskCache off the main thread, so it runs on its own thread while
        // finish proceeds without waiting.
        super.onBackPressed();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(HomeActivityType3Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }
}
