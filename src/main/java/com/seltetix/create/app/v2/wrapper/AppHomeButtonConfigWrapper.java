/*
 * Gson fills the four String fields from the keys named in their annotations. There are no
 * setters, so an instance is read-only once parsed.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.SerializedName;

/** A bottom button of home layout 3: number "1" call us, "2" directions, "3" tell a friend. */
public class AppHomeButtonConfigWrapper {

    /**
     * The number is text: compare it with "1", "2" or "3" instead of parsing it. A missing key
     * gives null.
     */
    @SerializedName("home_button_number")
    private String homeButtonNumber;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("app_access")
    private String appAccess;
    @SerializedName("title")
    private String title;

    public String getHomeButtonNumber() {
        return homeButtonNumber;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAppAccess() {
        return appAccess;
    }

    public String getTitle() {
        return title;
    }
}
