/*
 * Runs the bank-transfer payment step of an estore checkout: it shows the order amount and the
 * bank details passed in the launching Intent, lets the user attach a receipt photo from the
 * camera or gallery, and then submits. Submitting is a chain of calls: getEstoreProductOrderInfo
 * places the order, its returned order id goes with the receipt upload, and a successful upload
 * opens ThankYouActivity. mCurrentPhotoPath is shared state: takePicFromCamera or the gallery
 * result sets it, and both the preview decoding and the upload read it. Whether the preview image
 * is visible is the only record that a receipt is attached.
 */
package com.seltetix.create.app.v2.estore;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.ImageUploadResponse;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;

import retrofit.mime.TypedFile;

/**
 * Acts as the click listener for the Next button, the bank detail text, the upload prompt and the
 * remove icon, telling them apart by view id.
 */
public class BankTransferActivity extends ModuleBaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other and from
     * the 100 code handled there.
     */
    private static final int GALLERY_REQUEST = 1;
    private static final int CAMERA_REQUEST=2;

    private OrderInfoRequestModel orderInfoRequestModel;
    /**
     * Order total from the "total" extra, or 0 when the extra is absent; used for the displayed
     * amount and for analytics.
     */
    double total=0.0;
    /**
     * order_id stays null until the order call returns status "1"; mCurrentPhotoPath is the
     * absolute path of the receipt file that gets decoded and uploaded.
     */
    private String order_id, mCurrentPhotoPath;
    /**
     * Holds either the FileProvider Uri given to the camera or the content Uri returned by the
     * gallery.
     */
    public Uri mFileUri = null;
    private String colorCode;
    /**
     * These three views are toggled together: either the upload prompt is shown, or the preview
     * and its remove icon are.
     */
    private TextView txt_file_upload;
    private ImageView uploadedImage;
    private ImageView imgRemoveImage;

    /**
     * initView must run before setlistener, because setlistener uses imgRemoveImage and
     * txt_file_upload, which stay null until initView looks them up.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_bank_tranfer1,getString(R.string.label_bank_transfer));

        Button btNext = (Button)findViewById(R.id.bt_next);
        // Colors come from the app config as strings; Color.parseColor throws
        // IllegalArgumentException if one is malformed.
        btNext.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        gd.setCornerRadius(3f);
        // The stroke uses the same color as the fill, so the 1px border blends into the
        // background.
        gd.setStroke(1,Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btNext.setBackground(gd);
        btNext.setTypeface(TypefaceUtil.getTypeFace());

        initView();
        setlistener(btNext);
    }

    private void setlistener(Button btNext) {
        btNext.setOnClickListener(this);
        imgRemoveImage.setOnClickListener(this);
        txt_file_upload.setOnClickListener(this);
    }

    private void initView() {
        Intent intent = getIntent();
        total = intent.getDoubleExtra("total", 0);
        // Null if the extra is missing; the model is passed unchanged to the order call.
        orderInfoRequestModel = (OrderInfoRequestModel) intent.getSerializableExtra("place_order_detail");

        String bank_detail = intent.getStringExtra("bank_detail");

        ((TextView)findViewById(R.id.txt_Bt)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_bt_description)).setTypeface(TypefaceUtil.getTypeFace());

        ((TextView)findViewById(R.id.txt_stepOne)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView stepOne = (TextView)findViewById(R.id.txt_stepOne_description);
        stepOne.setTypeface(TypefaceUtil.getTypeFace());
        Resources res = getResources();
        String amount;
        // Non-IDR amounts go through Utility.round. For IDR the (int) cast truncates the decimals,
        // so a total of 15000.75 shows as "IDR 15000".
        if(!globalSingleton.getCurrency().equalsIgnoreCase("IDR")){
            amount = String.valueOf(globalSingleton.getCurrency()+" "+Utility.round(String.valueOf(total)));
        }else{
            amount = String.valueOf(globalSingleton.getCurrency()+" "+(int)total);
        }
        // The <b> tags make Html.fromHtml render the amount in bold. step_one_desc needs a format
        // placeholder, because String.format silently drops an argument it has no slot for.
        amount = "<b>"+amount+"</b> ";
        stepOne.setText( Html.fromHtml(String.format(res.getString(R.string.step_one_desc), amount)));

       ((TextView)findViewById(R.id.txt_account)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
       TextView bankDetail = ((TextView)findViewById(R.id.bank_detail));
        bankDetail.setTypeface(TypefaceUtil.getTypeFace());
        bankDetail.setText(bank_detail);
        // Tapping the bank details copies them to the clipboard through onClick.
        bankDetail.setOnClickListener(this);

        ((TextView)findViewById(R.id.txt_stepTwo)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_stepTwo_description)).setTypeface(TypefaceUtil.getTypeFace());

        txt_file_upload = (TextView)findViewById(R.id.txt_file_upload);
        txt_file_upload.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        uploadedImage = (ImageView)findViewById(R.id.uploaded_image);
        imgRemoveImage = (ImageView)findViewById(R.id.img_remove_image);

    }


    /**
     * Dispatches on view id; an id not listed here is ignored.
     */
    @Override public void onClick(View view) {
        TextView bankDetail = (TextView)findViewById(R.id.bank_detail);
        switch (view.getId()){
            case R.id.bt_next: {
                SubmitImage();
                break;
            }
            case R.id.bank_detail: {
                copyDetail(bankDetail);
                break;
            }
            case R.id.img_remove_image: {
                removeImage();
                break;
            }
            case R.id.txt_file_upload: {
                // When the check returns false, uploadFile is not called here; the 102 branch of
                // onRequestPermissionsResult calls it once no permission came back denied.
                if (Utility.checkPermissionsInActivity(102,this)) {
                    uploadFile();
                }
                break;
            }

        }
    }


    /**
     * Copies the text the view currently shows, under the clip label "Bank Detail", and confirms
     * with a short toast.
     */
    private void copyDetail(TextView bankDetail) {
        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Bank Detail",bankDetail.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), R.string.bank_detail_copied,Toast.LENGTH_SHORT).show();    }

    /**
     * Only changes visibility. mCurrentPhotoPath, mFileUri and the preview bitmap keep their
     * values, but SubmitImage now refuses to proceed because the preview is hidden.
     */
    private void removeImage() {
        imgRemoveImage.setVisibility(View.GONE);
        uploadedImage.setVisibility(View.GONE);
        txt_file_upload.setVisibility(View.VISIBLE);
      }

    /**
     * The preview's visibility is the only gate. Without an image, a non-cancelable dialog asks
     * for one and nothing is sent.
     */
    private void SubmitImage() {
        if (uploadedImage.getVisibility()==View.VISIBLE){
            callOrderInfoApi();
        }else{
            Bundle bundle=new Bundle();
            bundle.putString("message",getString(R.string.image_upload_erroe));
            bundle.putBoolean("cancelable",false);
            DialogFragment dialog=GenericDialogFragment.newInstance(bundle);
            dialog.show(getFragmentManager(),"");
        }
     }

    /**
     * The parameter named total receives order_id from callOrderInfoApi. The file at
     * mCurrentPhotoPath is sent as it is on disk, not the scaled bitmap shown in the preview.
     */
    private void ImageUploadApi(String total) {

        // mCurrentPhotoPath must be non-null here, since new File(null) throws
        // NullPointerException.
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(mCurrentPhotoPath));
        ApiClient.ModuleManagement.uploadReceiptBankTransfer(BankTransferActivity.this, genericProgressDialog,typedFile, total, new ApiInterface.OnComplete() {
                    @Override public void onSuccess(Object data) {
                         genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        if (data != null && data instanceof ImageUploadResponse) {
                            try {
                                ImageUploadResponse uploadResponse = (ImageUploadResponse) data;
                                // Only a status of "true", in any letter case, opens the thank-you
                                // page; any other value leaves the screen as it is. A null status
                                // throws and is caught below, which shows the error dialog.
                                if (uploadResponse.getStatus().equalsIgnoreCase("true")){
                                    launchThankYouPage();
                                }
                            } catch (Exception pe) {
                                 ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                            }
                        } else {
                            ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                        }
                    }

                    @Override public void onError(RestError restError) {
                         // Unlike the other error paths, this one uses showErrorDialogOnFragment
                         // with true.
                         ApiClient.showErrorDialogOnFragment(BankTransferActivity.this, true);
                    }
                }
        );
    }

    /**
     * Starts ThankYouActivity without finishing this one, passing the order id saved by
     * callOrderInfoApi.
     */
    private void launchThankYouPage() {
        Intent intent = new Intent(BankTransferActivity.this, ThankYouActivity.class);
        intent.putExtra("OrderID",order_id);
        intent.putExtra("paymentMode",5);
        startActivity(intent);
    }

    /**
     * Asks the user to choose between camera and gallery; each choice starts its own result
     * request.
     */
    private void uploadFile() {
        DialogUtils.getConfirmationDialogWithTwoButton(BankTransferActivity.this, getString(R.string.write_external_permission_with_camera),
                new DialogUtils.TwoCallBack() {
                    @Override
                    public void onClickCamera() {
                        takePicFromCamera();
                    }

                    @Override
                    public void onClickGallery() {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        startActivityForResult(intent, GALLERY_REQUEST);
                    }
                });
    }

    private void takePicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The camera always writes to the same Pic.jpg in the app's own pictures folder, so each
            // capture overwrites the previous one. mCurrentPhotoPath is set before launching
            // because the CAMERA_REQUEST result reads the image from this path, not from the
            // result intent. The camera gets a content Uri of the app's FileProvider: a file Uri
            // handed to another app throws FileUriExposedException on Android 7 and later.
            File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pic.jpg");
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            mFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
            // The write grant lets the camera app write into the FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAMERA_REQUEST);

        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        try{
            // The gallery result Uri comes from resultData, and Utility.getPathFromUri turns it
            // into a file path before the preview is decoded from that path.
            if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
                imgRemoveImage.setVisibility(View.VISIBLE);
                uploadedImage.setVisibility(View.VISIBLE);
                txt_file_upload.setVisibility(View.GONE);
                mFileUri = resultData.getData();
                mCurrentPhotoPath =  Utility.getPathFromUri(this, mFileUri);
                uploadBitmapImage();
            }

            // The camera result reads nothing from resultData, which can be null when EXTRA_OUTPUT
            // was given; the image is read from the path set in takePicFromCamera.
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                if ((requestCode == CAMERA_REQUEST) && (resultCode == Activity.RESULT_OK)) {
                    uploadedImage.setVisibility(View.VISIBLE);
                    imgRemoveImage.setVisibility(View.VISIBLE);
                    txt_file_upload.setVisibility(View.GONE);
                    uploadBitmapImage();
                }
            }

            // On a successful 100 result, all cart state is reset. The stored cart table is
            // emptied only when there is no app user id, while the in-memory selection, express
            // flag and address are always cleared. "clear_estore" is then broadcast, and the user
            // goes home as this screen finishes with a slide animation.
            if(requestCode==100&&resultCode== Activity.RESULT_OK){
                if (TextUtils.isEmpty(ApiParameters.getAppUserId(BankTransferActivity.this))) {
                    CartItemTable cartItemTable = new CartItemTable();
                    cartItemTable.deleteAllItems();
                }
                CreateAppApplication.selected_cart_list.clear();
                CreateAppApplication.isExpress = false;
                CreateAppApplication.delivery_address = "";
                BroadcastUtils.send(BankTransferActivity.this, "clear_estore", null);
                navigateToHome();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }catch(Exception e){
        }
        // super is called outside the try, so the base class still sees every result, including
        // ones whose handling threw.
        super.onActivityResult(requestCode, resultCode, resultData);

    }

    /**
     * Decodes the full image from mCurrentPhotoPath, rotates it by its EXIF orientation, and
     * shrinks it for display only. The null check comes after the rotation, so a file that cannot
     * be decoded leaves the preview unchanged.
     */
    public void uploadBitmapImage() {

        File picture = new File(mCurrentPhotoPath);
        Bitmap bitmap_ = BitmapFactory.decodeFile(picture.getAbsolutePath());

        int orientation = Utility.getExifOrientation(mCurrentPhotoPath);
        bitmap_ = Utility.rotate(orientation, bitmap_);
        if (bitmap_ != null) {
            final float bitmapWidth =bitmap_.getWidth();
            final float bitmapHeight=bitmap_.getHeight();
            // Scale wide images down to 800px width, keeping the aspect ratio
            if (bitmapWidth>800f){
                // For example, a 3000x2000 image gives a ratio of 3.75 and becomes 800x533, since
                // 2000/3.75 = 533.33 is truncated.
                float ratio=bitmapWidth/800f;

                // With filter set to false the scaling skips bilinear filtering, so the result is
                // rougher but faster.
                bitmap_=Bitmap.createScaledBitmap(
                        bitmap_, 800,(int) (bitmapHeight/ratio) ,false);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap_.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The scaled bitmap is only displayed; the upload reads the file from disk.
            uploadedImage.setImageBitmap(bitmap_);
        }
    }

    /**
     * First step of submitting. Only status "1" moves on to the receipt upload; every other path
     * shows an error dialog without finishing, so the user can press Next again.
     */
    private void callOrderInfoApi() {
        ApiClient.ModuleManagement.getEstoreProductOrderInfo(BankTransferActivity.this, genericProgressDialog,orderInfoRequestModel, new ApiInterface.OnComplete() {
            @Override public void onSuccess(Object data) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (data != null && data instanceof EstoreOrderDetailModel) {
                    try {
                        EstoreOrderDetailModel orderInfoModel = (EstoreOrderDetailModel) data;
                        // Status "1" means the order was placed. order_id goes with the receipt
                        // upload (tying the receipt to the order), and launchThankYouPage passes
                        // it on as "OrderID".
                        if (orderInfoModel.getStatus().equalsIgnoreCase("1")) {
                            // The success event records the new order id and total; the failure
                            // event below records no id and carries the server message instead.
                            MixPanelAnalytics.submitEStorePlaceOrderData(orderInfoModel.getInfo().getOrderId(),getString(R.string.app_name), String.valueOf(total), MixPanelAnalytics.getCurrentDate(), true, null);
                            order_id = orderInfoModel.getInfo().getOrderId();
                            ImageUploadApi(order_id);
                        } else {
                            MixPanelAnalytics.submitEStorePlaceOrderData(null,getString(R.string.app_name), String.valueOf(total), MixPanelAnalytics.getCurrentDate(), false, orderInfoModel.getMessage());
                            ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                        }
                    } catch (Exception pe) {
                        ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                }
            }

            // Hides the progress indicator before showing the error, matching the success path.
            @Override public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
            }
        });
    }

    /**
     * Handles the 102 request made for the upload prompt. One denied permission is enough to take
     * the denial path, while an empty grantResults array leaves the flag false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isPermissionDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isPermissionDenied = true;
                break;
            }
        }

        // Any other request code only reaches the super call.
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 102: {

                if (!isPermissionDenied) {
                    uploadFile();
                } else {
                    // The app finishes only when both permissions still allow a rationale. If
                    // either returns false, a dialog offers the app settings, and both of its
                    // buttons finish this screen too.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                        // user rejected the permission
                        finish();
                    } else {
                        // user checked "never ask again".
                        // System permission dialog will not be shown when Request permission is called automatically.
                        DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(BankTransferActivity.this, getString(R.string.write_external_permission_with_camera),
                                new DialogUtils.SuccessAndCancelCallBack() {
                                    @Override
                                    public void onClickOk() {
                                        // The package: Uri built from getPackageName opens this
                                        // app's own details page in system settings.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

                }
                // The return ends handling for code 102.
                return;
            }

        }
    }



}
