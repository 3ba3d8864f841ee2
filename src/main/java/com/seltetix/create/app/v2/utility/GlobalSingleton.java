package com.seltetix.create.app.v2.utility;

import com.seltetix.create.app.v2.news.model.NewsModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppDataModel;
import com.seltetix.create.app.v2.wrapper.AppHomeModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.MerchantDetail;

import java.util.ArrayList;
import java.util.HashMap;

/** The loaded app config and the module the user is in, shared by all screens. */
public class GlobalSingleton {

    /** Relation id of the module opened last (sent to the backend by module screens). */
    public static String currentlyRelationId = "";
    /** Identifier of the module opened last. */
    public static String currentlyClicked = "";

    private static GlobalSingleton instance;

    private AppConfigModel appConfigModel = new AppConfigModel();
    private AppHomeModel appHomeModel = new AppHomeModel();
    private MerchantDetail merchantDetail = new MerchantDetail();
    private NewsModel newsModel = new NewsModel();
    private ArrayList<AppModuleModel> appModuleList = new ArrayList<>();
    private HashMap<String, AppModuleModel> appModuleConfigList = new HashMap<>();
    private ArrayList<String> galleryList = new ArrayList<>();
    private String currency;
    private int country = -1;
    private String countryCode = "";
    private EstoreAutoFillAddModel estoreAutoFillAddModel;

    public static GlobalSingleton getInstance() {
        if (instance == null) {
            instance = new GlobalSingleton();
        }
        return instance;
    }

    /** Takes over the answer of the app-config call; modules are also keyed by relation id. */
    public void setAppData(AppDataModel appData) {
        if (appData.getAppConfig() != null) {
            appConfigModel = appData.getAppConfig();
        }
        if (appData.getAppHome() != null) {
            appHomeModel = appData.getAppHome();
        }
        if (appData.getMerchantDetail() != null) {
            merchantDetail = appData.getMerchantDetail();
        }
        if (appData.getNewsModel() != null) {
            newsModel = appData.getNewsModel();
        }
        currency = appConfigModel.getCurrency();
        appModuleConfigList = new HashMap<>();
        for (AppModuleModel module : appData.getModules()) {
            appModuleConfigList.put(module.getRelationId(), module);
        }
        setAppModuleList(new ArrayList<>(appData.getModules()));
    }

    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }

    public AppHomeModel getAppHomeModel() {
        return appHomeModel;
    }

    public MerchantDetail getMerchantDetail() {
        return merchantDetail;
    }

    public NewsModel getNewsModel() {
        return newsModel;
    }

    /** Modules of the home screen, in the order shown. */
    public ArrayList<AppModuleModel> getAppModuleList() {
        return appModuleList;
    }

    public void setAppModuleList(ArrayList<AppModuleModel> appModuleList) {
        this.appModuleList = appModuleList;
    }

    /** All modules of the config keyed by relation id. */
    public HashMap<String, AppModuleModel> getAppModuleConfigList() {
        return appModuleConfigList;
    }

    public ArrayList<String> getGalleryList() {
        return galleryList;
    }

    /** "1" AdMob, "3" InMobi, anything else: StartApp / none. */
    public String getAdService() {
        return appConfigModel.getAdService() == null ? "" : appConfigModel.getAdService();
    }

    /** Some modules need a login: a settings tile is added to the home screen. */
    public boolean isPrivate() {
        return "1".equals(appConfigModel.getIsPrivate()) || isHomePrivate();
    }

    /** The whole app needs a login. */
    public boolean isHomePrivate() {
        return "1".equals(appConfigModel.getIsHomePrivate());
    }

    public String getCurrency() {
        return currency == null ? appConfigModel.getCurrency() : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** Position of the chosen country in the country list, -1 when none. */
    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Address a guest typed last in the estore checkout; never null. */
    public EstoreAutoFillAddModel getEstoreAutoFillAddModel() {
        if (estoreAutoFillAddModel == null) {
            estoreAutoFillAddModel = new EstoreAutoFillAddModel();
        }
        return estoreAutoFillAddModel;
    }

    public void setEstoreAutoFillAddModel(EstoreAutoFillAddModel estoreAutoFillAddModel) {
        this.estoreAutoFillAddModel = estoreAutoFillAddModel;
    }
}
