package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppDataModel;

/**
 * The launcher: measures the screen, loads the app config from the backend into GlobalSingleton
 * and opens the home screen of the config's layout (or the login first for a private app).
 */
public class HomeSelectorActivity extends BaseActivity implements ApiInterface.OnComplete {

    /** Screen size in px (set by BaseActivity.onCreate), for code without a BaseActivity at hand. */
    public static int deviceHeight, deviceWidth;

    private GenericProgressDialog progressDialog;

    /** The home screen class of a layout id. */
    public static Class<? extends HomeBaseActivity> homeClass(String layoutId) {
        if (layoutId == null) {
            return HomeActivityType1Activity.class;
        }
        switch (layoutId.trim()) {
            case "2":
                return HomeActivityType2Activity.class;
            case "3":
                return HomeActivityType3Activity.class;
            case "6":
                return HomeActivityType6Activity.class;
            case "7":
                return HomeActivityType7Activity.class;
            case "8":
                return HomeType8Activity.class;
            case "4":
                // the news home
                return HomeNewsActivity.class;
            default:
                // "1" and "9" (HomeActivityType1Activity picks the layout of each)
                return HomeActivityType1Activity.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new GenericProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        if (ApiClient.checkInternetConnection(this, progressDialog, true)) {
            progressDialog.setProgressVisibility(View.VISIBLE);
            ApiClient.ModuleManagement.getAppConfig(this, progressDialog, getString(R.string.app_id), this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        AppDataModel appData = (AppDataModel) object;
        if (!"1".equals(appData.getStatus())) {
            ApiClient.showErrorDialog(this);
            return;
        }
        globalSingleton.setAppData(appData);
        SavedPreferences.getInstance().saveIntValue(Integer.parseInt(appData.getAppConfig().getApplicationId()), "app_id");
        Intent intent;
        if (globalSingleton.isHomePrivate() && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("IS_FROM_HOME_TAG", true);
        } else {
            intent = new Intent(this, homeClass(appData.getAppConfig().getLayoutId()));
        }
        // contact: beacon scanning (kontakt.service.BackgroundScanService) runs once the app is known.
        startService(new Intent(this, com.seltetix.create.app.v2.kontakt.service.BackgroundScanService.class));
        startActivity(intent);
        // With an app id built in, the home screen is the root of the task (see
        // ModuleBaseActivity.isForegroundTaskDeep); the generic build keeps this screen below it.
        if (!TextUtils.isEmpty(getString(R.string.app_id))) {
            finish();
        }
    }

    @Override
    public void onError(RestError restError) {
        ApiClient.showErrorDialog(this);
    }
}
