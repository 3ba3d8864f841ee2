/*
 * Lets the user pick an image from the gallery or take one with the camera, shows a downsampled
 * preview, and sends the picked image to the merchant's email address in an ACTION_SEND intent.
 * The camera button goes through a permission check (request code 102) before takePicFromCamera;
 * the gallery button launches a GET_CONTENT picker. onActivityResult decodes whichever result came
 * back into camera_image_view and swaps the chooser layout for the preview layout. The send
 * listener attaches mFileUri, so that field must already hold the capture or gallery URI before
 * sending. The capture path stays in mCurrentPhotoPath between the two calls.
 */
package com.seltetix.create.app.v2.cameratab;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CameraActivity extends ModuleBaseActivity {

    private static final int GALLERY_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    /**
     * Null until a capture is started or a gallery image is returned; each of those overwrites it,
     * and the send listener reads whatever it holds at click time.
     */
    public Uri mFileUri = null;
    String email;
    private HeadingTextView tvHeading;
    private DescriptionTextView tvTakePhoto;
    private RelativeLayout chooserLayout;
    private RelativeLayout image_preview_layout;
    private ImageView camera_image_view;
    /**
     * Absolute path of Pic.jpg, kept because the camera result is read back from this file rather
     * than from the returned Intent.
     */
    private String mCurrentPhotoPath;
    /**
     * Only switches the two layouts back; mFileUri and the preview bitmap are left as they were
     * until the next pick overwrites them.
     */
    private View.OnClickListener photo_cancel_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chooserLayout.setVisibility(View.VISIBLE);
            image_preview_layout.setVisibility(View.GONE);
        }
    };
    private View.OnClickListener send_photo_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("image/jpeg");
            // The recipient is fetched from the merchant detail on every click, not cached from
            // onCreate.
            email = globalSingleton.getMerchantDetail().getEmail();
            ResolveInfo best = null;
            final List<ResolveInfo> matches = getPackageManager()
                    .queryIntentActivities(emailIntent, 0);
            // Every match overwrites best, so when several activities qualify the last one in the
            // query order wins.
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm")
                        || info.activityInfo.name.toLowerCase().contains(
                        "gmail"))
                    best = info;
            // Naming the class makes the intent explicit, so it targets that one matched activity.
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName,
                        best.activityInfo.name);

            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photoAttachmentTitleText));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.photoAttachmentMsgText));
            // Either the FileProvider URI of the captured Pic.jpg or the content URI returned by the
            // gallery picker, whichever was set last.
            emailIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
            // The read grant lets the receiving app open the content URI, which belongs to this
            // app's FileProvider or to the gallery's provider.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is only started when the loop found a match; with any other result only
            // the toast appears and the preview stays on screen.
            if (best != null) {
                startActivity(Intent.createChooser(emailIntent, "Email:"));
                chooserLayout.setVisibility(View.VISIBLE);
                image_preview_layout.setVisibility(View.GONE);

            } else {
                Toast.makeText(getApplicationContext(), "No Email client found.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    private View.OnClickListener open_camera_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 102 is the request code that onRequestPermissionsResult matches; when the check
            // returns false, capture is started from that callback instead of here.
            if (Utility.checkPermissionsInActivity(102, CameraActivity.this)) {
                takePicFromCamera();
            }
        }
    };
    private View.OnClickListener choose_image_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, which
            // decodeUri needs for openInputStream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, GALLERY_REQUEST);

        }
    };
    private View.OnClickListener cancel_button_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_camera, "");
        chooserLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        image_preview_layout = (RelativeLayout) findViewById(R.id.image_preview_layout);
        tvHeading = (HeadingTextView) findViewById(R.id.product_desc_title_text_view);
        tvTakePhoto = (DescriptionTextView) findViewById(R.id.TakePhotoTxt);
        tvHeading.setTypeface(TypefaceUtil.getTypeFace());
        tvHeading.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvTakePhoto.setTypeface(TypefaceUtil.getTypeFace());
        tvTakePhoto.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        Button choose_from_gallery_button = (Button) findViewById(R.id.camera_choose_from_gallery);
        ViewUtility.setButton(choose_from_gallery_button, R.drawable.choose_gallery_simple, R.drawable.choose_gallery_hover,
                android.R.drawable.ic_menu_gallery);
        // Sizes are fractions of the screen truncated by the int cast: on a 1920-high, 1080-wide
        // screen the arguments are 57, 81, 81, 0 and 192. The same values are reused for every
        // button below.
        ViewUtility.setButtonDimension(choose_from_gallery_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.1f));


        Button choose_from_camera_button = (Button) findViewById(R.id.camera_choose_from_camera_button);
        ViewUtility.setButton(choose_from_camera_button, R.drawable.choose_camera_simple, R.drawable.choose_camera_hover, android.R.drawable.ic_menu_camera);
        ViewUtility.setButtonDimension(choose_from_camera_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.1f));

        Button button_camera_cancel = (Button) findViewById(R.id.camera_cancel_button);
        ViewUtility.setButton(button_camera_cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover,
                android.R.drawable.ic_menu_close_clear_cancel);
        ViewUtility.setButtonDimension(button_camera_cancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.1f));


        camera_image_view = (ImageView) findViewById(R.id.camera_image_view);

        Button button_send_us_photo = (Button) findViewById(R.id.send_us_photo_button);
        ViewUtility.setButton(button_send_us_photo, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(button_send_us_photo, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.1f));


        Button button_photo_cancel = (Button) findViewById(R.id.photo_cancel_button);
        ViewUtility.setButton(button_photo_cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover,
                android.R.drawable.ic_menu_close_clear_cancel);
        ViewUtility.setButtonDimension(button_photo_cancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.1f));


        // The first three buttons belong to the chooser layout and the last two to the preview
        // layout, matching the visibility swaps in the listeners.
        choose_from_gallery_button.setOnClickListener(choose_image_listener);
        choose_from_camera_button.setOnClickListener(open_camera_listener);
        button_camera_cancel.setOnClickListener(cancel_button_listener);

        button_send_us_photo.setOnClickListener(send_photo_listener);
        button_photo_cancel.setOnClickListener(photo_cancel_listener);

    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void takePicFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing is launched and the user gets no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            // The app's own pictures folder, shared as a content Uri of the app's FileProvider; a file
            // Uri handed to another app throws FileUriExposedException on Android 7 and later.
            File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pic.jpg");
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // FileProvider.getUriForFile throws IllegalArgumentException if no provider with this
            // authority covers the file's directory.
            mFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
            // The write grant lets the camera app store the full-size image through the content
            // URI named in EXTRA_OUTPUT.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The file name is fixed, so each capture overwrites the previous Pic.jpg.
            startActivityForResult(takePictureIntent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry marks the whole request as denied. An empty grantResults array, as
        // for an interrupted request, leaves the flag false and so starts the capture.
        boolean permissionDenied = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                permissionDenied = true;
                break;
            }
        }
        switch (requestCode) {
            case 102:
                if (!permissionDenied) {
                    takePicFromCamera();
                } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                    finish();
                } else {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.write_external_permission_with_camera), new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package: URI built from this app's own package name selects
                            // which app's details page Settings opens.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @SuppressWarnings("null")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any exception in either branch, including a null data Intent, is caught and dropped, so
        // super.onActivityResult is still reached.
        try {
            if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
                chooserLayout.setVisibility(View.GONE);
                image_preview_layout.setVisibility(View.VISIBLE);

                try {
                    // Replacing mFileUri here means a later send attaches the picked gallery
                    // image, not the last Pic.jpg.
                    mFileUri = data.getData();
                    final int REQUIRED_SIZE = 50;
                    // With 50 as the required size, decodeUri halves the image until one more
                    // halving would take a side below 50 pixels.
                    Bitmap bitmap = decodeUri(this, data.getData(), REQUIRED_SIZE);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    if (bitmap.getHeight() > 1200 || bitmap.getWidth() > 1200) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    }
                    camera_image_view.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


            }

            // The data Intent is not used here because EXTRA_OUTPUT made the camera write straight
            // to mCurrentPhotoPath.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    chooserLayout.setVisibility(View.GONE);
                    image_preview_layout.setVisibility(View.VISIBLE);

                    // Get the dimensions of the View
                    int targetW = camera_image_view.getWidth();
                    int targetH = camera_image_view.getHeight();

                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // A bounds-only decode returns no bitmap; it only fills outWidth and outHeight
                    // without allocating pixels.
                    bmOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                    int photoWidth = bmOptions.outWidth;
                    int photoHeight = bmOptions.outHeight;

                    // Determine how much to scale down the image
                    int scaleFactor = 1;
                    if (targetW > 0 || targetH > 0) {
                        // Integer division, taking the smaller ratio so the result still covers
                        // the view: a 4000x3000 photo in a 1000x500 view gives min(4, 6) = 4,
                        // decoding to 1000x750. The decoder rounds inSampleSize down to a power of
                        // two.
                        scaleFactor = Math.min(photoWidth / targetW, photoHeight / targetH);
                    }

                    // Decode the image file into a Bitmap sized to fill the view
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inSampleSize = scaleFactor;
                    bmOptions.inPurgeable = true;

                    Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                    camera_image_view.setImageBitmap(bitmap);
                }

            }

        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
        *Decodes a URI and samples down if necessary.
        */
    public static Bitmap decodeUri(Context c, Uri uri, final int requiredSize)
            throws FileNotFoundException {
        // First pass: bounds only, so the full image is never decoded just to learn its size.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri),
                null, o);

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        // Each halving doubles scale, so it is always a power of two. For example, 640x480 with
        // required size 50 goes 320x240, 160x120, 80x60 and then stops at scale 8 because 40 < 50.
        // An image under 100 pixels on either side keeps scale 1.
        while (true) {
            if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A second stream is opened because the bounds pass has already read the first one.
        return BitmapFactory.decodeStream(c.getContentResolver()
                .openInputStream(uri), null, o2);
    }
}
