/*
 * Top-level Gson target of the config answer. Each nested JSON object maps onto its own model
 * class, so one fromJson call fills the whole tree. status and error are plain text, and each
 * section stays null when its key is absent.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.news.model.NewsModel;

import java.util.ArrayList;

/**
 * Answer of the app-config call: everything GlobalSingleton holds for one app
 * (see GlobalSingleton.setAppData; sample: stubs/backend/sample-app.json).
 */
public class AppDataModel {

    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    /**
     * If an answer carries only "status" and "error", this and the other object sections stay
     * null, so check them before reading further.
     */
    @SerializedName("app_config")
    private AppConfigModel appConfig;
    @SerializedName("app_home")
    private AppHomeModel appHome;
    /**
     * Starts empty, so a missing "modules" key gives an empty list rather than null.
     */
    @SerializedName("modules")
    private ArrayList<AppModuleModel> modules = new ArrayList<>();
    @SerializedName("merchant_detail")
    private MerchantDetail merchantDetail;
    @SerializedName("news_model")
    private NewsModel newsModel;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public AppConfigModel getAppConfig() {
        return appConfig;
    }

    public AppHomeModel getAppHome() {
        return appHome;
    }

    public ArrayList<AppModuleModel> getModules() {
        return modules;
    }

    public MerchantDetail getMerchantDetail() {
        return merchantDetail;
    }

    public NewsModel getNewsModel() {
        return newsModel;
    }
}
