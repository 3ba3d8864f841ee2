/*
 * Gson maps the "app_home" object onto these fields. The logo's link to a module is carried as
 * three plain strings (identifier, access flag, child id) rather than as an AppModuleModel. Every
 * field but the image list is null when its key is absent.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The home screen part of the app config ("app_home"): logo, its linked module, home images. */
public class AppHomeModel {

    @SerializedName("logo")
    private String logo;
    @SerializedName("logo_linked_module_identifier")
    private String logoLinkedModuleIdentifier;
    @SerializedName("logo_linked_module_identifier_app_access")
    private String logoLinkedModuleIdentifierAppAccess;
    @SerializedName("logo_linked_module_child_id")
    private String logoLinkedModuleChildId;
    /**
     * Starts empty, so a missing "home_images" key gives no images instead of null; getHomeImages
     * returns this same list, not a copy.
     */
    @SerializedName("home_images")
    private ArrayList<String> homeImages = new ArrayList<>();

    public String getLogo() {
        return logo;
    }

    public String getLogoLinkedModuleIdentifier() {
        return logoLinkedModuleIdentifier;
    }

    public String getLogoLinkedModuleIdentifierAppAccess() {
        return logoLinkedModuleIdentifierAppAccess;
    }

    public String getLogoLinkedModuleChildId() {
        return logoLinkedModuleChildId;
    }

    public ArrayList<String> getHomeImages() {
        return homeImages;
    }
}
