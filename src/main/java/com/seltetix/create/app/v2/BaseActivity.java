package com.seltetix.create.app.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of every screen of the app (homes and module screens): screen size, the config singleton,
 * the deferred fragment of ModuleBaseActivity.addFragment, the "FINISH_ALL_ACTIVITY" broadcast and
 * the module router {@link #openModule(AppModuleModel, boolean)}.
 */
public class BaseActivity extends AppCompatActivity {

    public GlobalSingleton globalSingleton;
    public int deviceHeight, deviceWidth;

    /**
     * The entry screen of each module identifier.
     */
    protected static final HashMap<String, Class<? extends Activity>> MODULE_SCREENS = new HashMap<>();

    static {
        MODULE_SCREENS.put("setting", SettingsActivity.class);
        MODULE_SCREENS.put("more", com.seltetix.create.app.v2.home.MoreModulesActivity.class);
        MODULE_SCREENS.put("facebook", com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity.class);
        MODULE_SCREENS.put("twitter", com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity.class);
        MODULE_SCREENS.put("website", com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity.class);
        MODULE_SCREENS.put("googleplus", com.seltetix.create.app.v2.googleplus.GooglePlusActivity.class);
        MODULE_SCREENS.put("splitbill", com.seltetix.create.app.v2.splitbill.SplittBillActivity.class);
        MODULE_SCREENS.put("newsletter", com.seltetix.create.app.v2.newsletter.NewsLetterActivity.class);
        MODULE_SCREENS.put("photo", com.seltetix.create.app.v2.cameratab.CameraActivity.class);
        MODULE_SCREENS.put("tellfriend", com.seltetix.create.app.v2.tellafriend.TellAfriendNewActivity.class);

        MODULE_SCREENS.put("estore", EstoreCategoryListActivity.class);

        MODULE_SCREENS.put("food", com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity.class);
        MODULE_SCREENS.put("reservation", com.seltetix.create.app.v2.reservation.ReservationActivity.class);
        MODULE_SCREENS.put("scoreboard", com.seltetix.create.app.v2.scoreboard.ScoreBoardActivity.class);

        MODULE_SCREENS.put("contactus", com.seltetix.create.app.v2.contactus.ContactCategoryListActivity.class);
        MODULE_SCREENS.put("checkin", com.seltetix.create.app.v2.checkin.CheckInListActivity.class);
        MODULE_SCREENS.put("aroundus", com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity.class);

        MODULE_SCREENS.put("car", com.seltetix.create.app.v2.car.CarCategoryListActivity.class);
        MODULE_SCREENS.put("realestate", com.seltetix.create.app.v2.realestate.PropertyCategoryListing.class);
        MODULE_SCREENS.put("event", com.seltetix.create.app.v2.event.EventsListActivity.class);
        MODULE_SCREENS.put("news", com.seltetix.create.app.v2.news.NewsModuleActivity.class);

        MODULE_SCREENS.put("loyalty", com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity.class);
        MODULE_SCREENS.put("qr", com.seltetix.create.app.v2.qr.QRListActivity.class);
        MODULE_SCREENS.put("fanwall", com.seltetix.create.app.v2.fanwall.FanWallActivity.class);
        MODULE_SCREENS.put("notepad", com.seltetix.create.app.v2.note.NoteListActivity.class);
        MODULE_SCREENS.put("feedback", com.seltetix.create.app.v2.feedback.FeedbackActivity.class);
        MODULE_SCREENS.put("dpex", com.seltetix.create.app.v2.dpex.DpexActivity.class);
    }

    private boolean activityShowed;
    private AppResumeCallbackListener appResumeCallbackListener;
    private Fragment pendingFragment;
    private int pendingContainerId;

    /** Finishes this screen when another one sends "FINISH_ALL_ACTIVITY" (private-home logout). */
    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public interface AppResumeCallbackListener {
        void addNewFragment(Fragment fragment, int containerId);
    }

    /** Approval state of a user; status is what goes into the "ApprovedStatus" extra. */
    public enum ApprovedStatus {
        NO_APPROVAL_REQUIRED("-1"), REJECTED("0"), PENDING("2"), APPROVED("1");

        public final String status;

        ApprovedStatus(String status) {
            this.status = status;
        }
    }

    /** E-mail verification state of a user. */
    public enum EmailVerificationRequired {
        NO_VERIFICATION_REQUIRED("0"), PENDING("1");

        public final String status;

        EmailVerificationRequired(String status) {
            this.status = status;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
        HomeSelectorActivity.deviceHeight = deviceHeight;
        HomeSelectorActivity.deviceWidth = deviceWidth;
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver,
                new IntentFilter("FINISH_ALL_ACTIVITY"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityShowed = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A fragment added while this screen was not shown is added now.
        if (appResumeCallbackListener != null) {
            appResumeCallbackListener.addNewFragment(pendingFragment, pendingContainerId);
        }
    }

    @Override
    protected void onPause() {
        activityShowed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }

    public boolean isActivityShowed() {
        return activityShowed;
    }

    public void setAppResumeCallbackListener(AppResumeCallbackListener listener) {
        appResumeCallbackListener = listener;
    }

    public void setFragment(Fragment fragment, int containerId) {
        pendingFragment = fragment;
        pendingContainerId = containerId;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    /** Brings the home screen of the app to the front, closing the screens above it. */
    public void navigateToHome() {
        Intent intent = new Intent(this, HomeSelectorActivity.homeClass(globalSingleton.getAppConfigModel().getLayoutId()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Full-page ad: ads are a host service that is not rebuilt here, so this shows nothing. */
    public void showFullPageGoogleAd() {
    }

    /** Shows the message in the app's dialog, which only its OK button closes; returns it for a listener on OK. */
    protected GenericDialogFragment showMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
        dialog.show(getFragmentManager(), "");
        return dialog;
    }

    /** Shows the app's privacy policy (text or page from the app config) under the given title. */
    public void openPrivacyPolicy(String title) {
        WebView webView = new WebView(this);
        String policy = globalSingleton.getAppConfigModel().getPrivacyPolicy();
        if (policy != null && policy.startsWith("http")) {
            webView.loadUrl(policy);
        } else {
            webView.loadDataWithBaseURL(null, policy == null ? "" : policy, "text/html", "UTF-8", null);
        }
        new AlertDialog.Builder(this).setTitle(title).setView(webView)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Removes the "setting" tiles that the home screens append to the module list. */
    public void removeSettingModule() {
        Iterator<AppModuleModel> iterator = globalSingleton.getAppModuleList().iterator();
        while (iterator.hasNext()) {
            AppModuleModel model = iterator.next();
            if ("setting".equals(model.getIdentifier()) && TextUtils.isEmpty(model.getRelationId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps a registered user's pending e-mail verification / approval state until the
     * verification screen (or a later login) clears it.
     */
    public void setVerificationStatus(String email, String appUserId, String appUserStatus,
                                      String emailVerificationStatus, String approvedStatus,
                                      String messageTitle, String message) {
        SavedPreferences sp = SavedPreferences.getInstance();
        sp.saveStringValue(email, "verification_email");
        sp.saveStringValue(appUserId, "verification_app_user_id");
        sp.saveStringValue(appUserStatus, "verification_app_user_status");
        sp.saveStringValue(emailVerificationStatus, "email_verification_status");
        sp.saveStringValue(approvedStatus, "approved_status");
        sp.saveStringValue(messageTitle, "verification_message_title");
        sp.saveStringValue(message, "verification_message");
    }

    /** Login for a Private module; the user comes back to this screen after logging in. */
    public void loginIntent() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("IS_FROM_HOME_TAG", false);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The module router: records the tapped module and opens its entry screen, or the login
     * first for a Private module when no user is saved. All callers pass flag false.
     */
    public void openModule(AppModuleModel model, boolean flag) {
        String identifier = model.getIdentifier();
        GlobalSingleton.currentlyClicked = identifier;
        SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
        // Tiles carry their relation id; added tiles (settings, the logo link) take the first
        // module with the same identifier.
        if (!TextUtils.isEmpty(model.getRelationId())) {
            GlobalSingleton.currentlyRelationId = model.getRelationId();
        } else {
            for (AppModuleModel module : globalSingleton.getAppModuleList()) {
                if (identifier != null && identifier.equals(module.getIdentifier())
                        && !TextUtils.isEmpty(module.getRelationId())) {
                    GlobalSingleton.currentlyRelationId = module.getRelationId();
                    break;
                }
            }
        }
        Utility.updateAnalytics(identifier);
        if ("Private".equalsIgnoreCase(model.getAppAccess()) && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            loginIntent();
            return;
        }
        Class<? extends Activity> screen = MODULE_SCREENS.get(identifier);
        // A loyalty tile of one card opens that card, which reads its "module_view_id".
        if ("loyalty".equals(identifier) && !TextUtils.isEmpty(model.getChildViewId())) {
            screen = com.seltetix.create.app.v2.loyalty.LoyaltyRewardActivity.class;
        }
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("title", model.getTitle());
        if (!TextUtils.isEmpty(model.getChildViewId())) {
            intent.putExtra("module_view_id", model.getChildViewId());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
