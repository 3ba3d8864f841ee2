package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login call. On success "info" holds the user; "message_title" and "message" describe the
 * user's approval state when the app requires approval.
 */
public class LoginRegisterModel extends SuccessResponseModel {

    @SerializedName("message_title")
    private String messageTitle;
    @SerializedName("message")
    private String message;
    @SerializedName("info")
    private Info info;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        @SerializedName("app_user_id")
        private String appUserId;
        /** "1" approved, "2" approval pending, "0" rejected. */
        @SerializedName("app_user_status")
        private String appUserStatus;
        /** "1" once the e-mail address is verified. */
        @SerializedName("user_verify")
        private String userVerify;

        public String getAppUserId() {
            return appUserId;
        }

        public String getAppUserStatus() {
            return appUserStatus;
        }

        public String getUserVerify() {
            return userVerify;
        }
    }
}
