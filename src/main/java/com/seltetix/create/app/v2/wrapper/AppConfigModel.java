/*
 * Gson fills these private fields by reflection, matching each JSON key named in the field's
 * @SerializedName. The class has no setters, so the values stay as parsed. Every value except the
 * button list is raw text, so a reader must parse it: colours into ints, opacities into floats,
 * and flags by comparing with "1". A key missing from the JSON leaves its String field null, so
 * any String getter can return null.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The look and settings of the app ("app_config" of the config call). All values are Strings as the
 * backend sends them: colours "#RRGGBB", opacities "0".."1", flags "0"/"1".
 * The JSON shape: the "app" section of stubs/backend/sample-app.json.
 */
public class AppConfigModel {

    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("layout_id")
    private String layoutId;
    @SerializedName("currency")
    private String currency;
    /**
     * This is separate from AppHomeModel's logo: each comes from its own JSON section and Gson
     * fills them independently.
     */
    @SerializedName("logo")
    private String logo;
    @SerializedName("ad_service")
    private String adService;
    /**
     * The flag is kept as text; "1".equals(isPrivate) treats a missing key (null) like "0" without
     * a separate null check.
     */
    @SerializedName("is_private")
    private String isPrivate;
    @SerializedName("is_home_private")
    private String isHomePrivate;
    @SerializedName("privacy_policy")
    private String privacyPolicy;
    /**
     * This model does not check the format; Color.parseColor throws on a null or malformed value,
     * so a bad value only shows up where the colour is applied.
     */
    @SerializedName("global_header_background_color")
    private String globalHeaderBackgroundColor;
    @SerializedName("global_header_background_image")
    private String globalHeaderBackgroundImage;
    /**
     * The opacity is text such as "0.5"; Float.parseFloat gives 0.5f, and 0.5 × 255 cast to int
     * gives an alpha of 127. A missing key leaves null, which Float.parseFloat rejects with a
     * NullPointerException.
     */
    @SerializedName("global_header_color_opacity")
    private String globalHeaderColorOpacity;
    @SerializedName("global_header_text_color")
    private String globalHeaderTextColor;
    @SerializedName("global_background_android_image")
    private String globalBackgroundAndroidImage;
    @SerializedName("header_icon_color")
    private String headerIconColor;
    @SerializedName("navigation_bar_color")
    private String navigationBarColor;
    @SerializedName("navigation_icon_color")
    private String navigationIconColor;
    @SerializedName("button_text_color")
    private String buttonTextColor;
    @SerializedName("global_text_color")
    private String globalTextColor;
    /**
     * Even and odd rows each get their own bar and text colour, so these four fields come as two
     * pairs.
     */
    @SerializedName("global_even_row_bar_color")
    private String globalEvenRowBarColor;
    @SerializedName("global_even_row_text_color")
    private String globalEvenRowTextColor;
    @SerializedName("global_odd_row_bar_color")
    private String globalOddRowBarColor;
    @SerializedName("global_odd_row_text_color")
    private String globalOddRowTextColor;
    @SerializedName("global_section_bar_background_color")
    private String globalSectionBarBackgroundColor;
    @SerializedName("global_section_bar_text_color")
    private String globalSectionBarTextColor;
    /**
     * This is parsed like the other opacities: text from "0" to "1", null when absent.
     */
    @SerializedName("promotion_background_opacity")
    private String promotionBackgroundOpacity;
    @SerializedName("home_header_background_image")
    private String homeHeaderBackgroundImage;
    @SerializedName("home_header_background_color")
    private String homeHeaderBackgroundColor;
    @SerializedName("home_header_color_opacity")
    private String homeHeaderColorOpacity;
    @SerializedName("tab_color_code")
    private String tabColorCode;
    /**
     * The tab colour and its opacity come separately; a reader combines them, for example
     * "#336699" with "0.5" gives alpha 127 over that colour.
     */
    @SerializedName("tab_color_opacity")
    private String tabColorOpacity;
    @SerializedName("tab_text_color_code")
    private String tabTextColorCode;
    @SerializedName("tab_background_image")
    private String tabBackgroundImage;
    @SerializedName("setting_icon")
    private String settingIcon;
    /**
     * The colour of divider lines, in the "#RRGGBB" form that
     * ViewUtility.setListSeparatorColorAndWidth passes to Color.parseColor.
     */
    @SerializedName("line_color")
    private String lineColor;
    /**
     * The thickness in px, as text; ViewUtility.setListSeparatorColorAndWidth rounds it up with
     * Math.ceil, so "1.5" gives a 2 px divider and "1" stays 1 px.
     */
    @SerializedName("line_thickness")
    private String lineThickness;
    /**
     * Like the other flags, these three are "0" or "1" as text and null when the key is absent.
     */
    @SerializedName("contact_number_optional")
    private String contactNumberOptional;
    @SerializedName("email_verification")
    private String emailVerification;
    @SerializedName("approval_required")
    private String approvalRequired;
    /**
     * Starts empty, so a config without "app_home_button_config" yields an empty list instead of
     * null.
     */
    @SerializedName("app_home_button_config")
    private ArrayList<AppHomeButtonConfigWrapper> appHomeButtonConfig = new ArrayList<>();

    public String getApplicationId() {
        return applicationId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLogo() {
        return logo;
    }

    public String getAdService() {
        return adService;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getGlobalHeaderBackgroundColor() {
        return globalHeaderBackgroundColor;
    }

    public String getGlobalHeaderBackgroundImage() {
        return globalHeaderBackgroundImage;
    }

    public String getGlobalHeaderColorOpacity() {
        return globalHeaderColorOpacity;
    }

    public String getGlobalHeaderTextColor() {
        return globalHeaderTextColor;
    }

    public String getGlobalBackgroundAndroidImage() {
        return globalBackgroundAndroidImage;
    }

    public String getHeaderIconColor() {
        return headerIconColor;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public String getNavigationIconColor() {
        return navigationIconColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getGlobalTextColor() {
        return globalTextColor;
    }

    public String getGlobalEvenRowBarColor() {
        return globalEvenRowBarColor;
    }

    public String getGlobalEvenRowTextColor() {
        return globalEvenRowTextColor;
    }

    public String getGlobalOddRowBarColor() {
        return globalOddRowBarColor;
    }

    public String getGlobalOddRowTextColor() {
        return globalOddRowTextColor;
    }

    public String getGlobalSectionBarBackgroundColor() {
        return globalSectionBarBackgroundColor;
    }

    public String getGlobalSectionBarTextColor() {
        return globalSectionBarTextColor;
    }

    public String getPromotionBackgroundOpacity() {
        return promotionBackgroundOpacity;
    }

    public String getHomeHeaderBackgroundImage() {
        return homeHeaderBackgroundImage;
    }

    public String getHomeHeaderBackgroundColor() {
        return homeHeaderBackgroundColor;
    }

    public String getHomeHeaderColorOpacity() {
        return homeHeaderColorOpacity;
    }

    public String getTabColorCode() {
        return tabColorCode;
    }

    public String getTabColorOpacity() {
        return tabColorOpacity;
    }

    public String getTabTextColorCode() {
        return tabTextColorCode;
    }

    public String getTabBackgroundImage() {
        return tabBackgroundImage;
    }

    public String getSettingIcon() {
        return settingIcon;
    }

    public String getLineColor() {
        return lineColor;
    }

    public String getLineThickness() {
        return lineThickness;
    }

    public String getContactNumberOptional() {
        return contactNumberOptional;
    }

    public String getEmailVerification() {
        return emailVerification;
    }

    public String getApprovalRequired() {
        return approvalRequired;
    }

    /**
     * Returns the list itself rather than a copy, so adding or removing entries changes this
     * model.
     */
    public ArrayList<AppHomeButtonConfigWrapper> getAppHomeButtonConfig() {
        return appHomeButtonConfig;
    }

    /** "1" when the app has modules only users may open (a settings tile is shown). */
    public String getIsPrivate() {
        return isPrivate;
    }

    /** "1" when the whole app needs a logged-in user. */
    public String getIsHomePrivate() {
        return isHomePrivate;
    }
}
