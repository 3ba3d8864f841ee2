/*
 * Builds a settings screen whose rows change with whether a stored app user id is present. The
 * login row's click handler picks its action from the row's current text, so the label set in
 * onCreate also serves as the logged-in or logged-out state. Logging out blanks the saved user id
 * and email and empties the shared cart list. It then either broadcasts a finish-all message and
 * opens login, or reopens this screen so it redraws logged out. Row bar and text colours come from
 * the global app config.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class SettingsActivity extends ModuleBaseActivity {
    ListingTitleTextView change_password_text_view, login_text_view, profile_text_view;
    final SavedPreferences sp = SavedPreferences.getInstance();
    ListingTitleTextView tvVerifyYourEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_settings, getString(R.string.settingsTitle));
        login_text_view = (ListingTitleTextView) findViewById(R.id.login_text_view);
        profile_text_view = (ListingTitleTextView) findViewById(R.id.profile_text_view);
        change_password_text_view = (ListingTitleTextView) findViewById(R.id.change_password_text_view);
        tvVerifyYourEmail = (ListingTitleTextView) findViewById(R.id.tvVerifyYourEmail);
        // Hidden on every create; nothing in this class shows it again.
        tvVerifyYourEmail.setVisibility(View.GONE);

        // Login and profile get the odd-row colours and change password the even-row colours, so
        // adjacent bars alternate.
        setOddColor(login_text_view);
        setEvenColor(change_password_text_view);
        setOddColor(profile_text_view);

        // Logged-out users only see the login entry; logged-in users get logout, profile and password entries
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            login_text_view.setText(getString(R.string.loginTitle));
            profile_text_view.setVisibility(View.GONE);
            change_password_text_view.setVisibility(View.GONE);
        } else {
            login_text_view.setText(getString(R.string.logout));
            profile_text_view.setVisibility(View.VISIBLE);
            change_password_text_view.setVisibility(View.VISIBLE);

        }

        // The profile and change-password rows are only clickable while visible, which the branch
        // above limits to a non-empty user id.
        profile_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        login_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and compared case-insensitively with the resource strings; a
                // label matching neither string makes the click do nothing.
                if (login_text_view.getText().toString().trim().equalsIgnoreCase(getResources
                                ().getString
                                (R.string
                                                .loginTitle))
                        ) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("IS_FROM_HOME_TAG", false);
                    intent.putExtra("from_estore", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Finishing here keeps this settings instance from staying under the login
                    // screen.
                    finish();
                } else if (login_text_view.getText().toString().trim().equalsIgnoreCase(getResources
                                ().getString
                                (R.string
                                                .logout))
                        ) {

                    SavedPreferences sp = SavedPreferences.getInstance();
                    // Empty strings are saved rather than the keys being removed, so later reads
                    // see blank values.
                    sp.saveStringValue("", "app_user_id");
                    sp.saveStringValue("", "email");
                    CreateAppApplication.selected_cart_list.clear();

                    // On a private home the user is sent to login with IS_FROM_HOME_TAG true.
                    // Otherwise a fresh SettingsActivity is started, so onCreate runs again and
                    // shows only the login row. The finish below removes this instance in both
                    // branches.
                    if (globalSingleton.isHomePrivate()) {

                        BroadcastUtils.send(SettingsActivity.this, "FINISH_ALL_ACTIVITY", null);
                        removeSettingModule();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("IS_FROM_HOME_TAG", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });

        change_password_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


    }

    public void setEvenColor(ListingTitleTextView title_text_view) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; trim only
        // strips surrounding whitespace, so " #FFFFFF " becomes "#FFFFFF" before parsing.
        title_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
        title_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
    }


    public void setOddColor(ListingTitleTextView title_text_view) {
        title_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        title_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
    }

    @Override
    public void onBackPressed() {
        // The slide-in-left and slide-out-right pair reverses the transition used when opening
        // screens from here.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
