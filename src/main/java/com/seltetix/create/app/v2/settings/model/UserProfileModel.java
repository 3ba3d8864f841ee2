/*
 * Gson model of the user detail reply; status and error report the outcome and info carries the
 * profile fields, each read under the JSON name in its annotation.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.SerializedName;

/** Answer of the user detail call: the saved user's name, contact number and e-mail. */
public class UserProfileModel {

    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    /**
     * Stays null when the reply has no info object, because Gson leaves absent fields unset.
     */
    @SerializedName("info")
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        @SerializedName("name")
        private String name;
        @SerializedName("contact_number")
        private String contactNumber;
        @SerializedName("email")
        private String email;

        public String getName() {
            return name;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getEmail() {
            return email;
        }
    }
}
