/*
 * Checks the small-module screens end to end under Robolectric. Each test opens a module screen
 * and drives its views. It then checks what the app produced: the URL last loaded into the social
 * WebView, the result text, the dialog text and the stored newsletter entry, or the intents the
 * screen started. The photo test first registers a fake camera and a Gmail compose activity with
 * the shadow package manager so the app's implicit intents resolve. It then plays the camera's
 * part by writing the picture file and delivering the result. The static helpers smallModules,
 * open and loadedUrl are shared with SmallModulesBranchesTest.
 */
package com.seltetix.create.app.v2.smallmodules;

import static com.seltetix.create.app.v2.settings.AccountSteps.dialogAfter;
import static com.seltetix.create.app.v2.settings.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.HomeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/** Social link, Google+ page, split bill, newsletter, send us a photo, tell a friend. */
@RunWith(RobolectricTestRunner.class)
public class SmallModulesTest {

    /**
     * The "small_modules" section of the test backend's data, which holds the newsletter sign-ups
     * and the "social" links; tests read it and change it directly.
     */
    static JsonObject smallModules() {
        return AppTestSupport.backend().section("small_modules");
    }

    /** Opens the module's tile on the home screen of the current (already reset) data. */
    static Activity open(String identifier) {
        // Goes through the home screen's openModule with the tile of this identifier and returns
        // the activity home then started, so data changed beforehand is what that screen sees.
        HomeBaseActivity home = AppTestSupport.launchHome();
        home.openModule(AppTestSupport.tile(identifier), false);
        return AppTestSupport.startedActivity(home);
    }

    static String loadedUrl(Activity screen) {
        // The URL that Robolectric's WebView shadow recorded for the last load into
        // social_webview, or null while nothing has been loaded; the cast fails if that view is
        // not a WebView.
        return shadowOf((WebView) screen.findViewById(R.id.social_webview)).getLastLoadedUrl();
    }

    @Test
    public void socialModuleShowsItsOwnLink() {
        Activity facebook = AppTestSupport.openModuleScreen("facebook");
        waitFor(() -> loadedUrl(facebook) != null);
        assertEquals("https://www.facebook.com/example.app", loadedUrl(facebook));
    }

    @Test
    public void googlePlusPageIsLoaded() {
        // The Google+ page is shown in the same social_webview view, so loadedUrl serves here as
        // well.
        Activity page = AppTestSupport.openModuleScreen("googleplus");
        waitFor(() -> loadedUrl(page) != null);
        assertEquals("https://plus.google.com/+ExampleApp", loadedUrl(page));
    }

    @Test
    public void splitBillSharesTotalAndTip() {
        Activity bill = AppTestSupport.openModuleScreen("splitbill");
        ((EditText) bill.findViewById(R.id.mCheckTotalEditText)).setText("100");
        ((EditText) bill.findViewById(R.id.mPercentEditText)).setText("15");
        ((EditText) bill.findViewById(R.id.mNumberPeopleEditText)).setText("4");
        bill.findViewById(R.id.caculate_tip_button).performClick();
        // The total plus a 15 percent tip, split four ways: (100 + 15) / 4 = 28.75.
        assertEquals("$ 28.75", ((TextView) bill.findViewById(R.id.mCalResultTextView)).getText().toString());
    }

    @Test
    public void newsletterSignUpIsStored() {
        Activity newsletter = AppTestSupport.openModuleScreen("newsletter");
        ((EditText) newsletter.findViewById(R.id.mNameEditText)).setText("Eve");
        ((EditText) newsletter.findViewById(R.id.mEmailEditText)).setText("eve@example.com");
        // dialogAfter performs the click and gives the text of the dialog, which is expected to
        // greet the entered name.
        assertEquals("Thank you, Eve. You are subscribed to our newsletter.",
                dialogAfter(() -> newsletter.findViewById(R.id.mSubmitButton).performClick()));
        // The new sign-up is expected as the last element, so it is appended to the list rather
        // than inserted.
        JsonArray signUps = smallModules().getAsJsonArray("newsletter");
        assertEquals("eve@example.com", signUps.get(signUps.size() - 1).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void photoFromTheCameraIsMailedToTheMerchant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the camera click below runs with them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // A made-up camera activity that answers ACTION_IMAGE_CAPTURE; the DEFAULT category is
        // needed because startActivity matches implicit intents only to filters that carry it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        // Gmail's compose activity is registered for ACTION_SEND of images, since the mail intent
        // checked below is expected to name that package.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        packages.addActivityIfNotPresent(gmail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(gmail, send);

        Activity photo = AppTestSupport.openModuleScreen("photo");
        photo.findViewById(R.id.camera_choose_from_camera_button).performClick();
        // The capture request the app started for a result; its EXTRA_OUTPUT tells the camera
        // where to write the picture.
        ShadowActivity.IntentForResult captured = shadowOf(photo).getNextStartedActivityForResult();
        Uri output = captured.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the photo leaves the app as a content Uri of its FileProvider, not as a file Uri
        assertEquals("content", output.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        // The fake camera writes nothing, so the test writes a 40 by 30 JPEG to Pic.jpg in the
        // app's external pictures directory, the file the preview is expected to read.
        File picture = new File(photo.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "Pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with no data intent, so the picture can only come from the file
        // written above.
        shadowOf(photo).receiveResult(captured.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.image_preview_layout).getVisibility());

        photo.findViewById(R.id.send_us_photo_button).performClick();
        // The started intent is a chooser, and the mail intent itself is the one wrapped in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        // The first recipient is expected to be the merchant's address from the data.
        assertEquals("owner@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The attachment must be the same content Uri that was handed to the camera.
        assertEquals(output, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tellAFriendSharesTheAppLink() {
        Activity tell = AppTestSupport.openModuleScreen("tellfriend");
        tell.findViewById(R.id.tell_friend_share_button).performClick();
        // As with the photo, the share intent is unwrapped from the chooser's EXTRA_INTENT.
        Intent share = shadowOf(tell).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the Play Store link built from the app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + tell.getPackageName()));
    }
}
