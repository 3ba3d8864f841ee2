/*
 * Gson fills one instance from each entry of the "modules" list. Unlike the other config models,
 * most fields also have setters, so a tile can be changed after parsing. backgroundAndroidImage
 * and sortOrder can only be read. sortOrder is the only int field; every other value is text and
 * is null when its key is missing.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.SerializedName;

/** One module tile of the app config ("modules" list); keyed by relation id in GlobalSingleton. */
public class AppModuleModel {

    @SerializedName("identifier")
    private String identifier;
    @SerializedName("app_access")
    private String appAccess;
    @SerializedName("title")
    private String title;
    @SerializedName("relation_id")
    private String relationId;
    @SerializedName("module_image")
    private String moduleImage;
    @SerializedName("child_view_id")
    private String childViewId;
    @SerializedName("background_android_image")
    private String backgroundAndroidImage;
    /**
     * The only primitive field: a missing key leaves 0, so in an ascending sort such a tile comes
     * before any tile with sort_order 1.
     */
    @SerializedName("sort_order")
    private int sortOrder;

    public String getIdentifier() {
        return identifier;
    }

    /**
     * The setters change this object in place, so every list holding the same instance sees the
     * change.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAppAccess() {
        return appAccess;
    }

    public void setAppAccess(String appAccess) {
        this.appAccess = appAccess;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getModuleImage() {
        return moduleImage;
    }

    public void setModuleImage(String moduleImage) {
        this.moduleImage = moduleImage;
    }

    public String getChildViewId() {
        return childViewId;
    }

    public void setChildViewId(String childViewId) {
        this.childViewId = childViewId;
    }

    public String getBackgroundAndroidImage() {
        return backgroundAndroidImage;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
