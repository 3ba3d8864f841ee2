package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Keys in use: "identifier" (module opened last), "app_id" (int),
 * "app_user_id", "email", "name", "contact_number", "address", "app_user_status", "user_verify".
 * Needs {@link Utility#init(Context)} (done by the Application) before first use.
 */
public class SavedPreferences {

    private static final String PREFERENCES_NAME = "create_app_preferences";
    private static SavedPreferences instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SavedPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The preferences of the running application (made anew when the application changed, e.g. between tests). */
    public static SavedPreferences getInstance() {
        if (instance == null || instance.context != Utility.getContext()) {
            instance = new SavedPreferences(Utility.getContext());
        }
        return instance;
    }

    /** Note the order: value first, then key. */
    public void saveStringValue(String value, String key) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    /** Note the order: value first, then key. */
    public void saveIntValue(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getUserEmail() {
        return getStringValue("email");
    }

    public String getUserName() {
        return getStringValue("name");
    }

    public String getUserContact() {
        return getStringValue("contact_number");
    }

    public String getUserAddress() {
        return getStringValue("address");
    }

    /** Estore categories and products shown as a list (true) or a grid (false). */
    public boolean isCategoryDisplayType() {
        return preferences.getBoolean("category_display_type", false);
    }

    public void setCategoryDisplayType(boolean list) {
        preferences.edit().putBoolean("category_display_type", list).apply();
    }
}
