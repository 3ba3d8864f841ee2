/*
 * Shows a recommendation text built from a string resource with the app name, followed by the
 * Google Play store page for this app's package. A share button sends the same text as plain text
 * through the system chooser, with the app name as subject.
 */
package com.seltetix.create.app.v2.tellafriend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * Tell a friend (module "tellfriend", also a home type 3 button): under the "title" extra, shows the
 * recommendation text and shares it with the app's store link through the share sheet.
 */
public class TellAfriendNewActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_tell_a_friend, getIntent().getStringExtra("title"));
        // Final so that the click listener reuses the very text shown on screen; the package name
        // makes the link point at whichever app this build is.
        final String text = getString(R.string.tellFriendMessage, getString(R.string.app_name))
                + " https://play.google.com/store/apps/details?id=" + getPackageName();

        TextView messageTextView = (TextView) findViewById(R.id.tell_friend_text_view);
        messageTextView.setTypeface(TypefaceUtil.getTypeFace());
        messageTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        messageTextView.setText(text);

        Button shareButton = (Button) findViewById(R.id.tell_friend_share_button);
        shareButton.setTypeface(TypefaceUtil.getTypeFace());
        shareButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        shareButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser always lists the apps that accept plain text, even when one of
                // them is set as the default for sending.
                startActivity(Intent.createChooser(share, getString(R.string.tellFriendShareTitle)));
            }
        });
    }
}
