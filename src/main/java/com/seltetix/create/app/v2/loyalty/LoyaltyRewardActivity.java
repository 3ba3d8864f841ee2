/*
 * Shows a loyalty stamp card: a grid of stars, filled up to a stamp counter out of a maximum, with
 * the reward's HTML description in a WebView below it. The card data comes either from the server,
 * fetched by module view id and delivered to onSuccess, or from a static QRItemDetail stored
 * through setLoyaltyItemDetail before launch; setData then fills the views. Tapping any star asks
 * for a secret code, and a match sends a stamp request whose reply goes to setRewardDetailData.
 * Once counter equals max_nums the redeem button is enabled; confirming sends a redeem request
 * whose reply goes to setRedeemDetail, which can empty the card and offer Facebook or Twitter
 * sharing. Both replies rewrite the shared fields (secret code, max_nums, reward_desc,
 * response_counter, message), so they are read only after getRewardRedeemDetails has updated them.
 */
package com.seltetix.create.app.v2.loyalty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports the module-detail request to itself through OnComplete; the stamp and redeem requests
 * use their own anonymous callbacks in getRewardRedeemDetails.
 */
public class LoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    LoyaltyRewardAdapter adapter;
    Button redeem_button;
    GridView gridView1;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog; each must be unique among them.
     */
    private static final int enter_secret_code = 3;
    private static final int wrong_secret_code = 4;
    private static final int redeem_confirm_dialog = 5;
    private static final int successful_dialog = 8;

    /**
     * Static, so it outlives the instance that set it; onDestroy clears it to null.
     */
    private static QRItemDetail loyaltyItemDetail;

    /**
     * Owned by the adapter built in setData; addStars appends to it, so it must be emptied before
     * the card is rebuilt.
     */
    ArrayList<StarDetail> starList;
    String reward_desc, promo_image;
    private WebView description_text_view;
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    private TwitterApp mTwitter;

    /**
     * secret_code is what the user typed; secret_code_orignal is the code from the item detail,
     * replaced by every successful server reply.
     */
    String secret_code, secret_code_orignal;
    /**
     * counter is the number of filled stars shown, max_nums the card size, id the parsed item id
     * sent with requests; response_counter holds the code from the last reply, which the handlers
     * compare with 201, 202 and 203.
     */
    int counter, response_counter, id, max_nums;
    int star_number;
    View selected_view = null;
    int reset_counter = 0;
    private HeadingTextView headingTextView;

    private DescriptionTextView tvDescription;

    /*Show Dialog */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog _dlg;
        switch (id) {
            case enter_secret_code: {
                // Because the dialog is reused, every path out of it clears this field so the next
                // prompt starts empty.
                final EditText input = new EditText(this);

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getString(R.string.secretCodeTitle));
                alert.setView(input);
                alert.setMessage(getString(R.string.secretCodeMessage));
                alert.setPositiveButton(getString(R.string.button_done), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utility.hideSoftKeypad(LoyaltyRewardActivity.this);
                        secret_code = input.getText().toString().trim();
                        // Exact, case-sensitive match after trimming surrounding whitespace; if
                        // the stored code is null, equals returns false and the wrong-code dialog
                        // shows.
                        if (secret_code.equals(secret_code_orignal)) {
                            reset_counter = 0;
                            input.setText("");
                            // Status "0" asks for one stamp; the reply is routed to
                            // setRewardDetailData.
                            getRewardRedeemDetails("0");
                        } else {
                            input.setText("");
                            showDialog(wrong_secret_code);
                        }
                    }
                });


                alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.hideSoftKeypad(LoyaltyRewardActivity.this);
                        dialog.dismiss();
                        input.setText("");
                        return;
                    }
                });
                _dlg = alert.create();
                break;
            }
            case successful_dialog:
                AlertDialog.Builder successAlert = new AlertDialog.Builder(this);
                successAlert.setMessage(getString(R.string.rewardSuccessMsg));
                successAlert.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                _dlg = successAlert.create();
                break;

            case wrong_secret_code:
                AlertDialog.Builder wrongAlert = new AlertDialog.Builder(this);
                wrongAlert.setMessage(getString(R.string.wrongSecretCode));
                wrongAlert.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                _dlg = wrongAlert.create();
                break;

            case redeem_confirm_dialog:
                AlertDialog.Builder redeemAlert = new AlertDialog.Builder(this);
                redeemAlert.setMessage(getString(R.string.redeemConfirmationMsg));
                redeemAlert.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Status "1" asks to redeem the full card; the reply is routed to
                                // setRedeemDetail.
                                getRewardRedeemDetails("1");
                            }
                        });
                redeemAlert.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                _dlg = redeemAlert.create();
                break;

            default:
                // Unknown ids produce no dialog.
                _dlg = null;
                break;
        }
        return _dlg;
    }

    /**
     * Used when the activity is opened without a module view id; must be called before launch,
     * since onCreate reads the static field once.
     */
    public static void setLoyaltyItemDetail(QRItemDetail loyaltyItemDetails) {
        loyaltyItemDetail = loyaltyItemDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Receives this screen's layout, so it runs before the findViewById lookups below.
        setActionBar(false, R.layout.activity_loyalty_reward, "");

        tvDescription = (DescriptionTextView) findViewById(R.id.textView2);
        tvDescription.setTypeface(TypefaceUtil.getTypeFace());
        tvDescription.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        // Runs the rest of the setup unconditionally.
        doFunctioningWhenPhoneStatePermissionGranted();
    }

    private void doFunctioningWhenPhoneStatePermissionGranted() {

        // The SDK is initialised before the CallbackManager and ShareDialog are created from it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Share results reach shareCallback only because onActivityResult forwards to this
        // callbackManager.
        shareDialog.registerCallback(callbackManager, shareCallback);
        initTwitter();

        gridView1 = (GridView) findViewById(R.id.gridView1);
        description_text_view = (WebView) findViewById(R.id.description_text_view);
        redeem_button = (Button) findViewById(R.id.redeem_button);

        description_text_view = (WebView) findViewById(R.id.description_text_view);
        headingTextView = (HeadingTextView) findViewById(R.id.textView1);

        description_text_view.getSettings().setJavaScriptEnabled(true);

        // Apply Theme To Views
        setButtonColor(redeem_button);

        // Set Dimension Of Views
        ViewUtility.setButtonDimension(redeem_button,
                (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                (int) (deviceWidth * 0.075F), 0,
                (int) (deviceHeight * 0.06F));

        // Set Text Size Of The Views
        redeem_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(redeem_button.getTypeface(), (int) (deviceHeight * 0.032F)));

        // Set Type Face Of The Views
        redeem_button.setTypeface(TypefaceUtil.getTypeFace());

        // Set Text Color Of The Views
        redeem_button.setTextColor(Color.WHITE);

        // Kept inert until setData knows whether the card is full.
        redeem_button.setClickable(false);

        // A non-empty id other than "0" means fetch from the server and ignore any static detail;
        // otherwise the static detail is used, and if that is null too the screen stays empty.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            getDetail();
        } else if (loyaltyItemDetail != null) {
            setData();
        }
    }

    /**
     * The reply arrives at this activity's onSuccess or onError, which hide the progress view
     * shown here.
     */
    private void getDetail() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
    }

    @Override
    public void onSuccess(Object object) {
        // Hidden first so every outcome, including an ignored reply, clears the spinner.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // A reply of any other type is dropped without an error dialog.
        if (object != null && object instanceof ModuleViewModel) {
            // getInfo holds Gson's untyped map; it is turned into a JSON tree, then a string, then
            // parsed again into the typed QRItemDetail.
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) (((ModuleViewModel) object).getInfo());
            Gson gson = new Gson();
            JsonElement element = gson.toJsonTree(linkedTreeMap);
            JsonObject infoJson = element.getAsJsonObject();
            QRItemDetail loyaltyTemplateModel = gson.fromJson(infoJson.toString(), QRItemDetail.class);
            if (loyaltyTemplateModel != null) {
                loyaltyItemDetail = loyaltyTemplateModel;
                setData();
            } else {
                ApiClient.showErrorDialog(this);
            }
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * getId and getMaxNum must hold decimal integers; otherwise Integer.parseInt throws and
     * nothing here catches it.
     */
    private void setData() {

        headingTextView.setText(loyaltyItemDetail.getTitle());
        id = Integer.parseInt(loyaltyItemDetail.getId());
        secret_code_orignal = loyaltyItemDetail.getSecretCode();
        promo_image = loyaltyItemDetail.getPromoImage();
        max_nums = Integer.parseInt(loyaltyItemDetail.getMaxNum());
        reward_desc = loyaltyItemDetail.getRewardDescription();
        counter = loyaltyItemDetail.getCounter();

        // A new list and adapter per call, so loading again does not append stars to an old card.
        starList = new ArrayList<StarDetail>();
        adapter = new LoyaltyRewardAdapter(LoyaltyRewardActivity.this, starList);
        gridView1.setAdapter(adapter);
        addStars(max_nums, counter);

        // Enabled only on an exact match; with max_nums 10, a counter of 10 enables redeeming, 9
        // does not, and a counter above 10 also leaves it disabled.
        if (max_nums == counter) {
            redeem_button.setClickable(true);
            redeem_button.setEnabled(true);
            redeem_button.setOnClickListener(redeem_click_listener);
        } else {
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);
        }

        // Transparent so the activity background shows behind the description.
        description_text_view.setBackgroundColor(0x00000000);
        // The HTML string is loaded with no base URL; link clicks are handled by the client set
        // below.
        description_text_view.loadDataWithBaseURL(null, reward_desc, "text/html; charset=utf-8", "UTF-8", null);
        description_text_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(LoyaltyRewardActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });

        // Any star, filled or not, opens the same secret-code prompt; the position and view are
        // stored after the prompt is requested.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog(enter_secret_code);
                star_number = position;
                selected_view = view;
            }
        });
        // Disabled views do not dispatch clicks, so this listener acts only while the button is
        // enabled.
        redeem_button.setOnClickListener(redeem_click_listener);
    }


    /**
     * Redeeming always goes through the confirmation dialog before any request is sent.
     */
    View.OnClickListener redeem_click_listener = new View.OnClickListener() {

        public void onClick(View view) {
            reset_counter = 1;
            showDialog(redeem_confirm_dialog);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses the description WebView while the screen is hidden; onResume restarts it.
        if(description_text_view != null){
            description_text_view.onPause();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        if(description_text_view != null){
            description_text_view.onPause();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if(description_text_view != null){
            description_text_view.onResume();
        }

    }

    /*All code for facebook/twitter share*/
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        // Each Facebook share outcome is reported only locally: a log line for cancel, a toast for
        // error or success.
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String title = error.getMessage();
            Toast.makeText(getApplicationContext(), title,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String title = result.getPostId();
            // The success text is formatted with the post id returned by Facebook.
            String alertMessage = getString(R.string.successfully_shared, title);
            Toast.makeText(getApplicationContext(), alertMessage,
                    Toast.LENGTH_SHORT).show();
        }

    };

    /*
     * initialise Twitter object
     */
    private void initTwitter() {
        // Built once during setup; the share dialog in the redeem flow posts through this
        // instance.
        mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        // Success and failure both surface as a long toast with the text TwitterApp passes back.
        mTwitter.setListener(new TwitterApp.ReponseListener() {

            @Override
            public void onError(String value) {

                Toast.makeText(LoyaltyRewardActivity.this, value, Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onComplete(String value) {
                Toast.makeText(LoyaltyRewardActivity.this, value, Toast.LENGTH_LONG)
                        .show();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // finish comes first, then the transition override, so the screen leaves with the
        // slide-right animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Sends the item id, this device's id and the status to the secret-code endpoint; the same
     * reply model serves both statuses, and redeemStatus picks which handler reads it.
     */
    private void getRewardRedeemDetails(final String redeemStatus) {
        HashMap<String, String> map = ApiParameters.getQRCodeMap(this, String.valueOf(id), Utility.getDeviceId(this), redeemStatus);
        ApiClient.ModuleManagement.applySecretCode(this, genericProgressDialog, map, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                // A reply of any other type, or a null one, shows the generic error dialog.
                if (object != null && object instanceof QRCodeListModel) {
                    // Any exception while reading the reply (a null info block, a non-numeric max
                    // or counter) shows the error dialog instead of crashing.
                    try {
                        QRCodeListModel model = (QRCodeListModel) object;
                        // Only status "1" updates state; any other status ends here with no dialog
                        // or change.
                        if (model.getStatus().equals("1")) {
                            secret_code_orignal = model.getInfo().getSecretCode();
                            promo_image = model.getInfo().getPromoImage();
                            max_nums = Integer.parseInt(model.getInfo().getMaxNum());

                            reward_desc = model.getInfo().getRewardDescription();
                            // The counter field in this reply is a result code, not a stamp count;
                            // the local counter changes only inside the handlers.
                            response_counter = Integer.parseInt(model.getInfo().getCounter());

                            if (redeemStatus.equals("1")) {
                                setRedeemDetail();
                            } else {
                                setRewardDetailData();
                            }

                        }

                    } catch (Exception e) {
                        ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
            }
        });
    }

    /**
     * Shared by both handlers and kept between calls; a code that none of a handler's branches
     * match leaves the previous text, or null the first time.
     */
    private String message;

    /**
     * Code 202 empties the card and shows the share dialog with the success text; 203 and 201 only
     * set a message shown in a plain dialog, and 201 also toasts the not-allowed text.
     */
    private void setRedeemDetail() {
        if (response_counter == 202) {
            // Resetting to zero and rebuilding gives a card of max_nums empty stars, so stamping
            // starts over.
            counter = 0;
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);
            // Emptied first because addStars appends to the existing list.
            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();

            message = getString(R.string.successfully_reedemeed);
        }

        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        }

        if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow );
            Toast.makeText(this, getString(R.string.not_allow_now), Toast.LENGTH_LONG)
                    .show();
        }

        if (response_counter == 202) {

            // A custom untitled dialog holding the message and two share buttons; each button
            // dismisses it after acting.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);

            TextView text = (TextView) dialog.findViewById(R.id.textView1);
            Button facebookButton = (Button) dialog.findViewById(R.id.share_facebook);
            facebookButton.setVisibility(View.VISIBLE);

            facebookButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Facebook sharing is offered only when the SDK can show a link share; the
                    // dialog closes either way.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(getString(R.string.app_name))
                                .setContentDescription(reward_desc)
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();

                        shareDialog.show(linkContent);
                    }
                    dialog.dismiss();
                }
            });

            Button twitterButton = (Button) dialog.findViewById(R.id.share_twitter);
            twitterButton.setVisibility(View.VISIBLE);

            twitterButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The app icon is decoded, the stored Twitter token is reset, and the reward
                    // description is posted with the icon.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, icon, null);
                    dialog.dismiss();

                }
            });


            // Gives the button its normal and pressed drawables plus an icon, then scales it like
            // the redeem button but taller (0.08 of screen height).
            ViewUtility.setButton(facebookButton,
                    R.drawable.facebook_button_simple,
                    R.drawable.facebook_button_hover,
                    R.drawable.facebook);

            // Set Dimension Of Views
            ViewUtility.setButtonDimension(facebookButton,
                    (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0,
                    (int) (deviceHeight * 0.08F));


            ViewUtility.setButton(twitterButton,
                    R.drawable.twitter_button_simple,
                    R.drawable.twitter_button_hover,
                    R.drawable.twitter);

            // Set Dimension Of Views
            ViewUtility.setButtonDimension(twitterButton,
                    (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0,
                    (int) (deviceHeight * 0.08F));

            text.setText(message);
            dialog.show();


        } else {
            // Non-cancelable, so the user must tap the positive button, whose listener only
            // dismisses.
            Bundle briefDialogBundle = new Bundle();
            briefDialogBundle.putString("message", message);
            briefDialogBundle.putBoolean("cancelable", false);
            GenericDialogFragment briefDialogFragment = GenericDialogFragment.newInstance(briefDialogBundle);
            briefDialogFragment.show(getFragmentManager(), "");
            briefDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Codes 203 and 201 leave the card unchanged and only set a message; any other code adds one
     * stamp locally and rebuilds the grid.
     */
    private void setRewardDetailData() {
        if (response_counter == 203) {
            message = getResources().getString(R.string.not_allow_now);
        } else if (response_counter == 201) { // a 203 reply does not count as a stamp
            message = this.getResources().getString(R.string.no_more_checkin_allow);
        } else {
            adapter.clearlist();
            // Example: with max_nums 10 and counter 9, this makes 10, addStars fills all ten
            // stars, and the check below enables redeeming.
            counter++;
            message = getResources().getString(R.string.rewardSuccessMsg);
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();

            // Only reaching max_nums exactly enables the button; below it, the state set earlier
            // stays.
            if (counter == max_nums) {
                redeem_button.setClickable(true);
                redeem_button.setEnabled(true);
                redeem_button.setOnClickListener(redeem_click_listener);
            }
        }
        // Every path ends with the same non-cancelable message dialog.
        Bundle briefDialogBundle = new Bundle();
        briefDialogBundle.putString("message", message);
        briefDialogBundle.putBoolean("cancelable", false);
        GenericDialogFragment briefDialogFragment = GenericDialogFragment.newInstance(briefDialogBundle);
        briefDialogFragment.show(getFragmentManager(), "");
        briefDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same steps as setRedeemDetail: 202 empties the card and offers sharing, 203 and 201 show a
     * plain message dialog.
     */
    private void setRewardDetail() {
        if (response_counter == 202) {
            counter = 0;
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);
            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();

            message = getString(R.string.successfully_reedemeed);
        }

        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        }

        if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow );
            Toast.makeText(this, getString(R.string.not_allow_now), Toast.LENGTH_LONG)
                    .show();
        }

        if (response_counter == 202) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);

            TextView text = (TextView) dialog.findViewById(R.id.textView1);
            Button facebookButton = (Button) dialog.findViewById(R.id.share_facebook);
            facebookButton.setVisibility(View.VISIBLE);

            facebookButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(getString(R.string.app_name))
                                .setContentDescription(reward_desc)
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();

                        shareDialog.show(linkContent);
                    }
                    dialog.dismiss();
                }
            });

            Button twitterButton = (Button) dialog.findViewById(R.id.share_twitter);
            twitterButton.setVisibility(View.VISIBLE);

            twitterButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, icon, null);
                    dialog.dismiss();

                }
            });


            ViewUtility.setButton(facebookButton,
                    R.drawable.facebook_button_simple,
                    R.drawable.facebook_button_hover,
                    R.drawable.facebook);

            // Set Dimension Of Views
            ViewUtility.setButtonDimension(facebookButton,
                    (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0,
                    (int) (deviceHeight * 0.08F));


            ViewUtility.setButton(twitterButton,
                    R.drawable.twitter_button_simple,
                    R.drawable.twitter_button_hover,
                    R.drawable.twitter);

            // Set Dimension Of Views
            ViewUtility.setButtonDimension(twitterButton,
                    (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0,
                    (int) (deviceHeight * 0.08F));

            text.setText(message);
            dialog.show();


        } else {
            Bundle briefDialogBundle = new Bundle();
            briefDialogBundle.putString("message", message);
            briefDialogBundle.putBoolean("cancelable", false);
            GenericDialogFragment briefDialogFragment = GenericDialogFragment.newInstance(briefDialogBundle);
            briefDialogFragment.show(getFragmentManager(), "");
            briefDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Appends stars entries to starList: the first check_values get type 1 (filled), the rest type
     * 0; e.g. 12 and 4 give four type 1 entries then eight type 0.
     */
    private void addStars(int stars, int check_values) {

        for (int i = 0; i < stars; i++) {
            StarDetail starModel = new StarDetail();
            if (i < check_values) {
                starModel.setType(1);
            } else {
                starModel.setType(0);
            }

            starList.add(starModel);
        }

        // Five stars per grid row
        final int starsPerRow = 5;
        // Ceiling division by five: 12 stars give 12 / 5 = 2 with remainder 2, so 3 rows; zero
        // stars give zero rows and a zero-height grid.
        int rows = (starList.size()) / starsPerRow;
        if ((starList.size()) % starsPerRow > 0) {
            rows++;
        }

        // Grid height is whole rows of a fixed square-ish cell: on a 1080 px wide screen,
        // (int)(1080 * 0.135) = 145, so 3 rows give 435 px; the cast applies before multiplying by
        // rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth,
                (int) (deviceWidth * 0.135) * rows);
        gridView1.setGravity(Gravity.CENTER);
        gridView1.setLayoutParams(params);

        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the Facebook ShareDialog deliver its outcome to shareCallback.
        callbackManager.onActivityResult(requestCode,
                resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps a later launch without setLoyaltyItemDetail from showing
        // this item and drops the reference held past this activity.
        loyaltyItemDetail = null;
    }

    private void openWebChromeTab(String url) {
        // Opens the URL in a custom tab tinted with the config's tab color; if no custom tab can
        // be used, the fallback opens a plain ACTION_VIEW intent.
        CustomTabActivityHelper.openCustomTab(
                this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        // If no app handles the URI, startActivity throws
                        // ActivityNotFoundException, which the WebView client catches and turns
                        // into a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
    }

}
