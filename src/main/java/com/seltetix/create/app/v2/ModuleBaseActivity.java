/*
 * Supplies the shared setup for module screens. onCreate tints the status bar, reads the
 * module_view_id extra and takes a snapshot of GlobalSingleton.currentlyRelationId, which onStart
 * writes back so that title and background lookups keyed on it follow the visible screen. A
 * subclass calls one action bar method before touching its views: each one attaches a custom bar,
 * calls setContentView, and only then looks up the title, back, home and header views. Colours,
 * opacities and image URLs come as strings from globalSingleton's app config. Static fields hold
 * the cart badge layout and the FoodCategoryActivity references that the food order menu reads.
 */
package com.seltetix.create.app.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.handlerexploit.prime.utils.ImageManager;
import com.seltetix.create.app.v2.estore.EstoreOrderHistoryActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.news.NewsCallback;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * Super class for all the module activity. This class should have common
 * implementation for all the module.
 *
 */
public class ModuleBaseActivity extends BaseActivity {
    /**
     * Assigned by setBaseActionBar. homeButton is also assigned by setActionBarNewsMenu. The
     * notepad bar never looks up homeButton, so with that bar it keeps whatever an earlier call
     * left in it.
     */
    public TextView backButton, homeButton;
    /**
     * Header background image and colour overlay. They are found after setContentView, and
     * setTitleBackground sizes them to a tenth of deviceHeight.
     */
    protected ImageView actionBarImageView, actionBarColorView;
    /**
     * Assigned and made visible only for the notepad bar. This class sets its typeface but
     * attaches no click handler.
     */
    protected TextView notePadButton;
    /**
     * Cart count badge of the e-store bar. It is hidden when the shared cart list is empty.
     */
    protected TextView badgeIconText;
    /**
     * Value of the module_view_id extra, or an empty string when the intent carries no extras at
     * all.
     */
    protected String moduleViewId;
    /**
     * Replaced by a new object on every setProgressDialog or setFoodOrderModuleActionBar call.
     * This class only configures it and never shows or dismisses it.
     */
    protected GenericProgressDialog genericProgressDialog;
    /**
     * Title view shared by setScreenTitle and setTitleParams. It stays null until setBaseActionBar
     * or setActionBarNewsMenu assigns it, and setScreenTitle does nothing while it is null.
     */
    private TextView titleTextView;
    /**
     * Static, so it always holds the badge layout of the most recently built e-store bar across
     * all instances.
     */
    public static FrameLayout cartBadgeIconLayout;
    public SavedPreferences sp;
    /**
     * Relation id captured in onCreate and pushed back into GlobalSingleton by onStart.
     */
    private String currentlyRelationId = "";

    /**
     * Static references read by the food order options menu. A non-null foodCategoryActivity keeps
     * the order history entry and receives orderHistoryBtnClickcListener's fragment. A non-null
     * foodCategoryActivityHome keeps Home in the menu even on a shallow task.
     */
    private static FoodCategoryActivity foodCategoryActivity, foodCategoryActivityHome;
    /**
     * Callback saved by checkPhoneStatePermissions so that onRequestPermissionsResult can answer
     * it later.
     */
    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. The bar takes the global header background
        // colour, and an unparsable or missing value is swallowed, leaving the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //changing status bar color
            Window window = getWindow();
            // The translucent flag must be cleared and system bar backgrounds enabled, otherwise
            // the colour set below is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                window.setStatusBarColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));

            } catch (Exception e) {
            }
        }
        sp = SavedPreferences.getInstance();
        getChildViewId();
        // Taken at creation, before later screens can overwrite the global, so onStart can restore
        // this screen's id.
        currentlyRelationId = GlobalSingleton.currentlyRelationId;

        showFullPageGoogleAd();
    }

    /**
     * Stores the checker first because the answer may arrive asynchronously. When the Utility
     * check returns true, accept runs immediately. Otherwise the outcome is left to
     * onRequestPermissionsResult under request code 103.
     */
    public void checkPhoneStatePermissions(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
        if (Utility.checkPermissionsInActivity(103, ModuleBaseActivity.this)) {
            permissionChecker.accept();
        }
    }

    /**
     * Handles only request code 103. If granted, accept is called. If denied and the system no
     * longer offers a rationale (the user chose not to be asked again), a dialog is shown: OK
     * opens this app's settings page and cancel does not, but both finish this activity. If denied
     * while a rationale is still possible, deny is called.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Set to true as soon as any result is PERMISSION_DENIED. An empty grantResults array (an
        // interrupted request) counts as denied too.
        boolean isDenied = grantResults.length == 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isDenied = true;
                break;
            }
        }
        switch (requestCode) {
            case 103:
                if (!isDenied) {
                    permissionChecker.accept();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(ModuleBaseActivity.this,
                            getString(R.string.state_permission_required),
                            new DialogUtils.SuccessAndCancelCallBack() {
                                @Override
                                public void onClickOk() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI
                                    // naming this app to open its own details page.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onClickCancel() {
                                    finish();
                                }
                            });
                } else {
                    permissionChecker.deny();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Runs every time the screen becomes visible, including after a later module screen returns.
     * Lookups by currentlyRelationId then resolve to this screen's module again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GlobalSingleton.currentlyRelationId = currentlyRelationId;
    }


    /**
     * Method to get the viewId which is passed from the parent
     */
    public void getChildViewId() {
        // getExtras returns null when the intent has no extras, hence the empty default. A bundle
        // without the key still gives null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            moduleViewId = bundle.getString("module_view_id");
        } else {
            moduleViewId = "";
        }
    }

    /**
     * Method to add a fragment to the container
     *
     * @param containerId  - Fragment container id
     * @param fragment     - fragment
     */
    public void addFragment(int containerId, final Fragment fragment) {
        // While the activity is not showing, nothing is committed. The fragment and container go
        // to setFragment, and a listener is registered whose addNewFragment re-enters this method
        // with the arguments it is given.
        if (!isActivityShowed()) {
            setAppResumeCallbackListener(new AppResumeCallbackListener() {
                @Override
                public void addNewFragment(Fragment fragment, int containerId) {
                    addFragment(containerId, fragment);
                }
            });
            setFragment(fragment, containerId);
            return;
        }

        // A null fragment or a non-positive container id is ignored silently.
        if (fragment == null || containerId <= 0) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // replace drops whatever the container held. The back stack entry is named after the
        // fragment's class, so two fragments of the same class share one entry name.
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
        // Once a fragment is committed, any deferred listener is cleared so it cannot add again.
        setAppResumeCallbackListener(null);
    }


    /**
     * Normal Action Bar Customisation
     *
     * @param isDialogNeeded :dialog show or not
     * @param layoutId       : contect vc layout
     * @param title          :title
     */
    protected void setActionBar(boolean isDialogNeeded, int layoutId, String title) {
        // The four bar variants differ only in the layout id passed on. setBaseActionBar picks its
        // branches by comparing against that id.
        setBaseActionBar(isDialogNeeded, layoutId, title, R.layout.action_bar_layout);
    }

    /**
     * For showing thankyou action bar
     *
     * @param isDialogNeeded :dialog show or not
     * @param layoutId       : contect vc layout
     * @param title          :title
     */
    protected void setActionBarThankyou(boolean isDialogNeeded, int layoutId, String title) {
        setBaseActionBar(isDialogNeeded, layoutId, title, R.layout.action_bar_layout_checkout);
    }

    /**
     * Customize Action bar for E-store
     *
     * @param isDialogNeeded :dialog show or not
     * @param layoutId       :content vc layout
     * @param title          : title
     */
    protected void setActionBarEstore(boolean isDialogNeeded, int layoutId, String title) {
        setBaseActionBar(isDialogNeeded, layoutId, title, R.layout.estore_action_bar_layout);
    }

    protected void setActionBarNotepad(boolean isDialogNeeded, int layoutId, String title) {
        setBaseActionBar(isDialogNeeded, layoutId, title, R.layout.notepad_action_bar_layout);
    }

    /**
     * Order matters here. The custom view is attached first so its Toolbar parent exists.
     * setContentView then installs the screen, and only after that are title, back, home and
     * header views looked up through the activity. Running the lookups earlier would find nothing.
     * The branches depend on barLayout, except the home button branch, which also checks layoutId.
     */
    private void setBaseActionBar(boolean isDialogNeeded, int layoutId, String title, int barLayout) {
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View view;
        // E-store bar: the Btn3 options button opens a popup inflated from the food order menu,
        // and its items are dispatched by id below.
        if (barLayout == R.layout.estore_action_bar_layout) {
            view = this.getLayoutInflater().inflate(R.layout.estore_action_bar_layout, null);
            final TextView optionsButton = view.findViewById(R.id.Btn3);
            optionsButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            try {
                optionsButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            optionsButton.setVisibility(View.VISIBLE);

            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(optionsButton.getWindowToken(), 0);
                    // The popup is built anew on every click, so the item removed below comes back
                    // on the next open, and then is removed again if needed.
                    final PopupMenu menu = new PopupMenu(getApplicationContext(), optionsButton);
                    MenuInflater inflater = menu.getMenuInflater();
                    Menu m = menu.getMenu();
                    inflater.inflate(R.menu.food_order_menu, m);
                    try {
                        isForegroundTaskDeep();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // On the order history screen itself the entry is removed, so the menu cannot
                    // open that screen again. The isForegroundTaskDeep() result is not used in this bar.
                    if (ModuleBaseActivity.this instanceof EstoreOrderHistoryActivity) {
                        m.removeItem(R.id.order_history);
                    }
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();
                            // Home, order history and account are handled; any other id returns
                            // false and is left unhandled.
                            switch (id) {
                                case R.id.home:
                                    navigateToHome();
                                    return true;

                                case R.id.order_history:
                                    estoreOrderHistoryBtnClickcListener();
                                    return true;

                                case R.id.my_account:
                                    Intent settingIntent = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                    startActivity(settingIntent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    return true;

                                default:
                                    return false;
                            }
                        }
                    });
                    menu.show();
                }
            });


        } else if (barLayout == R.layout.notepad_action_bar_layout) {
            view = this.getLayoutInflater().inflate(R.layout.notepad_action_bar_layout, null);
        } else {
            // the plain bar or the checkout bar (setActionBarThankyou)
            view = this.getLayoutInflater().inflate(barLayout, null);
        }

        // Disable the default and enable the custom
        //noinspection ConstantConditions
        getSupportActionBar().setCustomView(view);
        // getParent returns the Toolbar only after setCustomView has attached the view. Zeroing
        // padding and content insets lets the custom bar use the full width.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setPadding(0, 0, 0, 0);//for tab otherwise give space in tab
        parent.setContentInsetsAbsolute(0, 0);
        setContentView(layoutId);

        // Marquee scrolling runs only while the view is selected and single-line. A repeat limit
        // of -1 repeats without end.
        titleTextView = findViewById(R.id.mytext);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);

        backButton = findViewById(R.id.back_button);
        actionBarImageView = findViewById(R.id.ActionBarImage);
        actionBarColorView = findViewById(R.id.ActionBarColor);


        if (barLayout == R.layout.estore_action_bar_layout) {
            badgeIconText = findViewById(R.id.badge_icon_text);
            cartBadgeIconLayout = findViewById(R.id.add_to_cart_layout);

            backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            homeButton = findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());


            //badge initialization
            if (CreateAppApplication.selected_cart_list.size() <= 0) {
                badgeIconText.setVisibility(View.GONE);
            } else {
                badgeIconText.setVisibility(View.VISIBLE);
                badgeIconText.setText(CreateAppApplication.selected_cart_list.size() + "");
            }
            cartBadgeIconLayout.setVisibility(View.VISIBLE);
            //badge initialization Complete

            cartBadgeIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the cart with the same forward slide animation used for the account
                    // screen.
                    Intent shoppingCartIntent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                    startActivity(shoppingCartIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

        } else if (barLayout == R.layout.notepad_action_bar_layout) {

            //"OPTION" Icon of Action Bar
            notePadButton = findViewById(R.id.Btn3);
            notePadButton.setVisibility(View.VISIBLE);
            notePadButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        } else if (layoutId == R.layout.sss_webview_layout) {
            homeButton = findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToHome();
                }
            });
            homeButton.setVisibility(View.GONE);
        } else {
            homeButton = findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToHome();
                }
            });
            homeButton.setVisibility(View.VISIBLE);
        }


        // Both colours share one try, so a failure on the home button also leaves the back button
        // in its layout colour.
        try {
            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            backButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {
        }

        // The progress dialog is rebuilt here. The content background is white until the Glide
        // load in setBackground completes.
        setProgressDialog(isDialogNeeded);
        setBackground();//for changing bg color

        // These calls rely on titleTextView and the header views looked up above. setScreenTitle's
        // fallbacks apply when title is empty.
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();


        // Back hides the soft keypad first, then calls onBackPressed, which in this class finishes
        // the activity.
        backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(ModuleBaseActivity.this);
                onBackPressed();
            }
        });

        // The checkout bar hides back, leaving that screen without a back arrow in the bar.
        if (barLayout == R.layout.action_bar_layout_checkout) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Food order bar. Unlike setBaseActionBar, it replaces all display options with custom only,
     * and it uses local title, back and options views. As a result titleTextView, backButton and
     * homeButton keep their earlier values, and setScreenTitle does not reach this title.
     */
    public void setFoodOrderModuleActionBar(boolean isDialogNeeded, int layoutId, String title) {
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View view = this.getLayoutInflater().inflate(R.layout.food_order_action_bar_layout, null);

        // Disable the default and enable the custom
        //noinspection ConstantConditions
        getSupportActionBar().setCustomView(view);
        Toolbar parent = (Toolbar) view.getParent();

        // The inflated bar's back button is shown and wired only when isDialogNeeded is true. The
        // back_button found after setContentView gets the keyboard-hiding handler further down.
        if (isDialogNeeded) {
            TextView backButton = view.findViewById(R.id.back_button);
            backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            backButton.setVisibility(View.VISIBLE);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        parent.setPadding(0, 0, 0, 0);//for tab otherwise give space in tab
        parent.setContentInsetsAbsolute(0, 0);
        setContentView(layoutId);
        TextView titleTextView = findViewById(R.id.mytext);
        //"OPTION" Icon of Action Bar
        final TextView optionsButton = findViewById(R.id.Btn3);
        optionsButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        optionsButton.setVisibility(View.VISIBLE);

        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(optionsButton.getWindowToken(), 0);
                // As in the e-store bar, the popup is inflated on every click, so entries removed
                // below return for the next evaluation.
                final PopupMenu menu = new PopupMenu(getApplicationContext(), optionsButton);
                MenuInflater inflater = menu.getMenuInflater();
                Menu m = menu.getMenu();
                inflater.inflate(R.menu.food_order_menu, m);

                try {
                    // Home is dropped only when isForegroundTaskDeep() reports a shallow task and no home
                    // FoodCategoryActivity has been registered.
                    if (!isForegroundTaskDeep() && foodCategoryActivityHome == null) {
                        m.removeItem(R.id.home);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // With no FoodCategoryActivity registered, the order history entry is dropped. The
                // click handler checks again before using the reference.
                if (foodCategoryActivity == null) {
                    m.removeItem(R.id.order_history);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        switch (id) {
                            case R.id.home:
                                navigateToHome();
                                return true;

                            case R.id.order_history:
                                if (foodCategoryActivity != null) {
                                    orderHistoryBtnClickcListener();
                                }
                                return true;

                            case R.id.my_account:
                                Intent settingIntent = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                startActivity(settingIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;

                            default:
                                return false;
                        }
                    }
                });
                menu.show();
            }
        });

        // A non-empty title is rendered as HTML. Otherwise the module title for
        // currentlyRelationId is tried twice, and if both attempts throw, the identifier
        // preference is shown as it is.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(Html.fromHtml(title));
        } else {
            try {
                titleTextView.setText(this.globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    titleTextView.setText(this.globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception e2) {
                    titleTextView.setText(sp.getStringValue("identifier"));
                }
            }
        }
        titleTextView.setTypeface(TypefaceUtil.getTypeFace());

        // Same dialog setup as setProgressDialog, repeated here because this bar does not call it.
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        if (isDialogNeeded) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }

        try {
            String headerTextColor = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();
            // A four-character value such as "#abc" is widened to "#aabbcc", since
            // Color.parseColor takes only the long forms. Any exception, including a null colour,
            // falls back to black.
            if (headerTextColor.length() == 4) {
                headerTextColor = String.valueOf(headerTextColor.charAt(0)) + headerTextColor.charAt(1) + headerTextColor.charAt(1)
                        + headerTextColor.charAt(2) + headerTextColor.charAt(2) + headerTextColor.charAt(3) + headerTextColor.charAt(3);
            }
            titleTextView.setTextColor(Color.parseColor(headerTextColor));
        } catch (Exception e) {
            titleTextView.setTextColor(Color.BLACK);
            e.printStackTrace();
        }

        final ImageView actionBarImage = findViewById(R.id.ActionBarImage);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) actionBarImage
                .getLayoutParams();
        // Header height is a tenth of deviceHeight, so 1920 gives 192 pixels after truncation to
        // int.
        relativeParams.height = (int) (deviceHeight * 0.10f);
        actionBarImage.setLayoutParams(relativeParams);

        // This bar loads the header image through ImageManager, while setTitleBackground uses
        // Glide. The bitmap is stretched with FIT_XY when it arrives.
        ImageManager.getInstance(this).get(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage(), new ImageManager.OnImageReceivedListener() {
            @Override
            public void onImageReceived(String imageName, Bitmap bitmap) {
                actionBarImage.setImageBitmap(bitmap);
                actionBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        try {
            final ImageView actionBarColor = findViewById(R.id.ActionBarColor);
            RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) actionBarColor
                    .getLayoutParams();
            colorParams.height = (int) (deviceHeight * 0.10f);
            actionBarColor.setLayoutParams(colorParams);

            actionBarColor.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            // The opacity string is parsed as a 0 to 1 view alpha, so "0.5" gives half
            // transparency. If parsing fails, the size and colour already applied stay and the
            // message is printed.
            actionBarColor.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        setBackground();//for changing bg color

        final TextView back_button = findViewById(R.id.back_button);
        back_button.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(back_button.getWindowToken(), 0);
                onBackPressed();
            }
        });
        // One try covers both buttons, so a bad icon colour leaves both in their layout colours.
        try {
            back_button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            optionsButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e1) {
        }
    }

    /**
     * Plain launch with no extras and no transition override, unlike the account and cart screens.
     */
    public void estoreOrderHistoryBtnClickcListener() {
        Intent estoreOrderHistory = new Intent(ModuleBaseActivity.this, EstoreOrderHistoryActivity.class);
        startActivity(estoreOrderHistory);
    }

    /**
     * custom action bar for news module, with menu in right side
     *
     * @param isSearch   - whether search button to be displayed, if true particular callback method should be implemented
     * @param layoutId   - Content layout
     * @param title      - Module title
     * @param newsCallback - Callback - Click handler
     */
    protected void setActionBarNewsMenu(boolean isSearch, int layoutId, String title, final NewsCallback newsCallback) {
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // News bar. Unlike setBaseActionBar, it builds no progress dialog, and it uses the
        // titletxt view, centred, as titleTextView.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Getting view for mode menu layout
        View view = this.getLayoutInflater().inflate(R.layout.newsmenuactionbar, null);

        // Disable the default and enable the custom
        //noinspection ConstantConditions
        getSupportActionBar().setCustomView(view);
        // The Toolbar parent exists only because setCustomView ran just above.
        Toolbar parent = (Toolbar) view.getParent();

        titleTextView = findViewById(R.id.titletxt);
        actionBarImageView = findViewById(R.id.ActionBarImage);
        actionBarColorView = findViewById(R.id.ActionBarColor);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);

        // setting back button
        TextView backButton = view.findViewById(R.id.back_button);
        backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        backButton.setVisibility(View.VISIBLE);

        backButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setting search button
        if (isSearch) {
            TextView search = findViewById(R.id.search);
            search.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            search.setVisibility(View.VISIBLE);
            search.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsCallback != null) {
                        newsCallback.searchCallback();
                    }
                }
            });
        }

        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        // initialising the content layout
        setContentView(layoutId);

        // setting the screen title
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();

        //Setting the background
        setBackground();

        // setting home button
        homeButton = findViewById(R.id.home);
        homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        try {
            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToHome();
            }
        });
    }

    /**
     * Adds the order history fragment through the stored FoodCategoryActivity rather than this
     * activity. setFoodOrderHistoryVisibility must have stored a non-null activity first.
     */
    public void orderHistoryBtnClickcListener() {
        foodCategoryActivity.addFragment(R.id.fragment_container, FoodOrderHistoryFragment.newInstance());
    }

    /**
     * Reads the activity count of the top running task. When the app_id string is empty, the task
     * counts as deep only above 2 activities; otherwise above 1. For example, 2 activities give
     * false with an empty app_id and true with a non-empty one.
     */
    private boolean isForegroundTaskDeep() throws PackageManager.NameNotFoundException {
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.
                getRunningTasks(1).iterator().next();

        if (TextUtils.isEmpty(getString(R.string.app_id))) {
            return (foregroundTaskInfo.numActivities > 2) ? true : false;

        } else
            return (foregroundTaskInfo.numActivities > 1) ? true : false;
    }


    /**
     * Method to apply style to buttons
     *
     * @param button - Button the methods will set style to
     */
    public void setButtonColor(Button button) {
        // Text colour is the button text colour, widened from short hex and falling back to black.
        // Height is 6% of deviceHeight, so 1920 gives 115. RelativeLayout parameters are tried
        // first, and any exception repeats the sizing with LinearLayout parameters.
        button.setTypeface(TypefaceUtil.getTypeFace());
        globalSingleton.getAppConfigModel().getTabColorOpacity();
        try {
            String buttonTextColor = globalSingleton.getAppConfigModel().getButtonTextColor();
            if (buttonTextColor.length() == 4) {
                buttonTextColor = String.valueOf(buttonTextColor.charAt(0)) + buttonTextColor.charAt(1) + buttonTextColor.charAt(1)
                        + buttonTextColor.charAt(2) + buttonTextColor.charAt(2) + buttonTextColor.charAt(3) + buttonTextColor.charAt(3);
            }
            System.out.println("tab text text:" + buttonTextColor);
            button.setTextColor(Color.parseColor(buttonTextColor));


        } catch (Exception e) {
            button.setTextColor(Color.BLACK);
            e.printStackTrace();
        }
        try {
            RelativeLayout.LayoutParams tabparams = (RelativeLayout.LayoutParams) button
                    .getLayoutParams();
            tabparams.height = (int) (deviceHeight * 0.06f);
            button.setLayoutParams(tabparams);
            button.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception e) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) button
                    .getLayoutParams();
            linearParams.height = (int) (deviceHeight * 0.06f);
            button.setLayoutParams(linearParams);
            button.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        }
    }

    /**
     * Fallback order: the given title, then the module title for currentlyRelationId, then the
     * module title for the trimmed identifier preference, then that identifier upper-cased. If the
     * identifier is empty too, the existing text is left as it is.
     */
    protected void setScreenTitle(String title) {
        if (titleTextView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText((title));
            } else {
                try {
                    titleTextView.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        titleTextView.setText(globalSingleton.getAppModuleConfigList().get(sp.getStringValue("identifier").trim()).getTitle());
                    } catch (Exception e1) {
                        if (!TextUtils.isEmpty(sp.getStringValue("identifier")))
                            titleTextView.setText((sp.getStringValue("identifier").trim().toUpperCase()
                            ));
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier dialog object. With isDialogNeeded false the dialog is still created,
     * only its progress indicator is hidden.
     */
    protected void setProgressDialog(boolean isDialogNeeded) {
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        if (isDialogNeeded) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }
    }

    /**
     * Needs titleTextView to be assigned already. It uses the same short-hex widening and black
     * fallback as the food order bar.
     */
    private void setTitleParams() {
        titleTextView.setTypeface(TypefaceUtil.getTypeFace());

        try {
            String headerTextColor = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();
            if (headerTextColor.length() == 4) {
                headerTextColor = String.valueOf(headerTextColor.charAt(0)) + headerTextColor.charAt(1) + headerTextColor.charAt(1)
                        + headerTextColor.charAt(2) + headerTextColor.charAt(2) + headerTextColor.charAt(3) + headerTextColor.charAt(3);
            }
            titleTextView.setTextColor(Color.parseColor(headerTextColor));
        } catch (Exception e) {
            titleTextView.setTextColor(Color.BLACK);
            e.printStackTrace();
        }
    }

    /**
     * Glide caches the header image on disk with DiskCacheStrategy.ALL and shows default_image
     * until it loads. Any failure in the colour block leaves the overlay's colour and alpha
     * unchanged.
     */
    private void setTitleBackground() {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) actionBarImageView
                .getLayoutParams();
        relativeParams.height = (int) (deviceHeight * 0.10f);
        actionBarImageView.setLayoutParams(relativeParams);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        actionBarImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(ModuleBaseActivity.this).load(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage())
                .apply(options)
                .placeholder(R.drawable.default_image).into(actionBarImageView);

        try {
            RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) actionBarColorView
                    .getLayoutParams();
            colorParams.height = (int) (deviceHeight * 0.10f);

            actionBarColorView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            actionBarColorView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (Exception e) {
        }
    }


    /**
     * The module-specific URL is preferred. A failed lookup or an empty URL falls back to the
     * global image. The content root is painted white first and stays white if Glide never
     * delivers a drawable, since onLoadCleared does nothing.
     */
    private void setBackground() {

        String url = "";
        try {
            url = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url))
            url = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();

        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, Transition<? super Drawable> transition) {
                // Posting through runOnUiThread applies the drawable on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWindow().getDecorView().findViewById(android.R.id.content).setBackground(resource);
                    }
                });

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Same URL choice and white-first order as setBackground(), applied to the given view instead
     * of the content root.
     */
    public void setBackground(final View view) {
        String url = "";
        try {
            url = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url))
            url = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();

        view.setBackgroundColor(Color.WHITE);
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, Transition<? super Drawable> transition) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(resource);
                    }
                });

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Opacity "0" sets the background drawable's alpha to the default_alpha_value integer, on the
     * 0 to 255 scale. Any other value is parsed as a 0 to 1 view alpha, so "0.7" also fades the
     * text. Height is a tenth of deviceHeight. RelativeLayout parameters are tried first, and any
     * exception repeats the work with LinearLayout parameters.
     */
    public void setTextViewColor(TextView view) {
        String tabColorOpacity = globalSingleton.getAppConfigModel().getTabColorOpacity();
        try {
            String tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
            if (tabTextColor.length() == 4) {
                tabTextColor = String.valueOf(tabTextColor.charAt(0)) + tabTextColor.charAt(1) + tabTextColor.charAt(1)
                        + tabTextColor.charAt(2) + tabTextColor.charAt(2) + tabTextColor.charAt(3) + tabTextColor.charAt(3);
            }
            view.setTextColor(Color.parseColor(tabTextColor));
        } catch (Exception e) {
            view.setTextColor(Color.BLACK);
        }

        try {
            RelativeLayout.LayoutParams tabparams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            tabparams.height = (int) (deviceHeight * 0.10f);
            view.setLayoutParams(tabparams);
            view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));

            if (tabColorOpacity.equals("0"))
                view.getBackground().setAlpha(getResources()
                        .getInteger(R.integer.default_alpha_value));
            else
                view.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));

        } catch (Exception e) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            linearParams.height = (int) (deviceHeight * 0.10f);
            view.setLayoutParams(linearParams);

            view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));

            if (tabColorOpacity.equals("0"))
                view.getBackground().setAlpha(getResources().getInteger(R.integer.default_alpha_value));
            else
                view.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));
        }
    }

    /**
     * Only ViewGroups are styled. The group gets the tab colour and a tenth of deviceHeight,
     * trying LinearLayout parameters before RelativeLayout ones, then every TextView returned by
     * getAllChildren gets the tab text colour.
     */
    public void setViewColor(View view) {
        globalSingleton.getAppConfigModel().getTabColorOpacity();
        if (view instanceof ViewGroup) {

            try {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view
                        .getLayoutParams();
                linearParams.height = (int) (deviceHeight * 0.10f);
                view.setLayoutParams(linearParams);

                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            } catch (Exception e) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                relativeParams.height = (int) (deviceHeight * 0.10f);
                view.setLayoutParams(relativeParams);

                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            }

            ArrayList<View> list = getAllChildren(view);
            for (View child : list) {
                TextView txt;
                if (child instanceof TextView) {
                    txt = (TextView) child;
                    try {
                        String tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
                        if (tabTextColor.length() == 4) {
                            tabTextColor = String.valueOf(tabTextColor.charAt(0)) + tabTextColor.charAt(1) + tabTextColor.charAt(1)
                                    + tabTextColor.charAt(2) + tabTextColor.charAt(2) + tabTextColor.charAt(3) + tabTextColor.charAt(3);
                        }
                        System.out.println("tab text text:" + tabTextColor);
                        txt.setTextColor(Color.parseColor(tabTextColor));
                    } catch (Exception e) {
                        txt.setTextColor(Color.BLACK);
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Flattens the tree depth first. A non-group returns a one-element list of itself. A group
     * adds itself before each child's flattened list, so a group with TextViews A and B gives
     * [group, A, group, B], and a childless group gives an empty list. Each TextView therefore
     * appears once.
     */
    private ArrayList<View> getAllChildren(View v) {

        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * Static, so every instance's food order menu sees it. Passing null removes the order history
     * entry from that menu.
     */
    public static void setFoodOrderHistoryVisibility(FoodCategoryActivity activity) {
        foodCategoryActivity = activity;
    }

    /**
     * Static for the same reason. Passing null lets isForegroundTaskDeep() alone decide whether Home is
     * shown.
     */
    public static void setFoodOrderHomeVisibility(FoodCategoryActivity activity) {
        foodCategoryActivityHome = activity;
    }

    /**
     * Finishes without calling super, so fragments placed on the back stack by addFragment are not
     * popped one at a time. The slide animations mirror the forward transitions.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
