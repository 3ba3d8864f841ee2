/*
 * Shows one check-in reward and lets the user check in, redeem it or share it. The detail comes
 * either from a model handed to the factory or from a network fetch by numeric id. setData turns
 * the model into fields and view text, in a check-in state while the counter is below the limit
 * and a redeem state once they are equal. Both network calls report to onSuccess, which tells them
 * apart by result type. The listeners and onSuccess read the fields that setData fills, so setData
 * must run before they act.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.create.app.i_safe_qehs.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.internal.zzahn;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.CheckInLocationActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Implements ApiInterface.OnComplete so that both the detail fetch and the redeem request report
 * back through the onSuccess and onError methods at the end of the class.
 */
public class CheckinDetailFragment extends BaseFragment implements ApiInterface.OnComplete{

    /**
     * The check-in being shown. It is set by the model factory or rebuilt from the fetched detail
     * in onSuccess, and it is handed to CheckInLocationActivity when the user checks in.
     */
    private CheckInDetailModel checkInObject;
    /**
     * Numeric id of the check-in, sent with both the detail request and the redeem request.
     */
    private int item_id;
    private String discount_percentage;
    /**
     * Compared with counter in setData and in the check-in listener; when the two are equal the
     * screen is in its redeem state.
     */
    private int check_in_limit;
    /**
     * Counter string returned by the redeem call. The value "202" is the one onSuccess treats as a
     * successful redeem.
     */
    private String check_in_counter="0";
    private WebView detailWebView;
    private Button checkin;
    private TextView instructionText;
    private TextView progressText;
    /**
     * Image URL that Glide loads as the background of the image area, only in the redeem state.
     */
    private String promo_image="";
    private RelativeLayout image_relative_layout;
    /**
     * deviceId is read in onCreateView and sent with the redeem request; reward_description is the
     * HTML shown in the WebView and the text used by every share option.
     */
    private String deviceId="",reward_description,outname;
    private Button share;
    private int counter;
    /**
     * Built in onCreateView. Share results reach shareCallback through callbackManager, which
     * onActivityResult feeds.
     */
    private ShareDialog shareDialog;
    // for facebook
    private CallbackManager callbackManager;

    /**
     * Built by initTwitter with its listener attached; the share dialog's Twitter button posts
     * through it.
     */
    private TwitterApp mTwitter;

    /**
     * Fragments need a public no-argument constructor. When the fragment is recreated this way,
     * only the arguments bundle is restored, not fields set directly by the factories below.
     */
    public CheckinDetailFragment(){

    }


    /**
     * Keeps the model in a field and sets no arguments, so onCreateView fills the views at once
     * through setData, with no network call.
     */
    public static Fragment newInstance(Activity context, CheckInDetailModel model){
        CheckinDetailFragment f = new CheckinDetailFragment();
        f.checkInObject = model;
        return f;
    }

    /**
     * item_id must be numeric, or parseInt throws. Because checkInObject stays null, the detail is
     * fetched when the view is created, for the id kept in the arguments.
     */
    public static Fragment newInstance(Activity context, String item_id){
        Bundle bundle = new Bundle();
        CheckinDetailFragment f = new CheckinDetailFragment();
        f.item_id = Integer.parseInt(item_id);
        // The id is stored in the arguments as well as the field, because onCreateView reads it
        // back from there.
        bundle.putInt("item_id", f.item_id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view here.
        View view = inflater.inflate(R.layout.activity_check_in, null);

        // Facebook setup comes first, because the share dialog must register shareCallback with a
        // callback manager that already exists. onActivityResult later feeds results into that
        // same manager.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(callbackManager, shareCallback);

        // The Twitter client is prepared up front, so the share dialog's Twitter button can use
        // mTwitter directly.
        initTwitter();


        setProgressDialog();
        detailWebView = view.findViewById(R.id.textview1);
        // A background colour of 0 is fully transparent, so the layout behind the WebView shows
        // through the reward text.
        detailWebView.setBackgroundColor(0);
        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    openWebChromeTab(url);
                }
                catch (ActivityNotFoundException navigationException) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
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

        // progressText shows the progress as "counter/limit", and instructionText shows the
        // check-in instructions.
        progressText = view.findViewById(R.id.imagemain);
        instructionText = view.findViewById(R.id.texttwo);

        checkin = view.findViewById(R.id.checkin);

        // Button colours come from the app configuration. Color.parseColor throws
        // IllegalArgumentException if a configured string is not a valid colour.
        checkin.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        // Text size is derived from screen height. On a 1920 px tall screen, 1920 × 0.030000001
        // gives a 57 px target, which is passed to ViewUtility.determineTextSize with the button's
        // typeface.
        checkin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(
                        checkin.getTypeface(),
                        (int) (deviceHeight * 0.030000001f)));
        // The five values passed here scale with the screen. On a 1080 × 1920 screen they are 57,
        // 81, 81, 0 and 153.
        ViewUtility.setButtonDimension(checkin,
                (int) (deviceHeight * .03f),
                (int) (deviceWidth * .075f),
                (int) (deviceWidth * .075f),
                0,
                (int) (deviceHeight * .08f));
        checkin.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        checkin.setTypeface(TypefaceUtil.getTypeFace());
        checkin.setOnClickListener(checkinlistener);

        share = view.findViewById(R.id.share);


        share.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(share.getTypeface(),
                (int) (deviceHeight * 0.030000001f)));
        // The share button gets the same sizing, colours and typeface as the check-in button.
        ViewUtility.setButtonDimension(share, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
        share.setOnClickListener(sharelistener);

        share.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        share.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        share.setTypeface(TypefaceUtil.getTypeFace());

        image_relative_layout = view.findViewById(R.id.image_relative_layout);
        deviceId = Utility.getDeviceId(getActivity());
        Typeface mFace = TypefaceUtil.getTypeFace();
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) image_relative_layout.getLayoutParams();
        // The image area takes 35% of the screen height, for example 672 px on a 1920 px screen.
        int imageHeight = (int) (deviceHeight * .35f);
        imageLayout.height = imageHeight;
        image_relative_layout.setLayoutParams(imageLayout);


        instructionText.setTypeface(mFace);
        instructionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(instructionText.getTypeface(),
                (int) (deviceHeight * 0.040000003f)));

        progressText.setTypeface(mFace);
        // The progress text gets the largest target size, 230 px on a 1920 px tall screen.
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(progressText.getTypeface(),
                (int) (deviceHeight * 0.120000005f)));


        // setData writes into the views, so it may run only after every findViewById above. With
        // only an id (kept in the arguments), the views are filled later from onSuccess.
        if (checkInObject == null) {
            if (getArguments() != null) {
                item_id = getArguments().getInt("item_id");
            }
            setProgressDialog();
            getCheckInDetail();
        } else {
            setData();
        }
        return view;
    }

    /**
     * Copies the model into the fields and fills the views in one of two states. While counter
     * differs from check_in_limit, the screen shows progress and a check-in button. Once they are
     * equal, it shows the coupon image and a redeem button.
     */
    private void setData() {
        // The id and the limit arrive as strings, and parseInt throws NumberFormatException if
        // either is not numeric.
        item_id = Integer.parseInt(checkInObject.getId());
        discount_percentage = checkInObject.getDiscountPercentage();
        check_in_limit = Integer.parseInt(checkInObject.getCheckInLimit());
        promo_image = checkInObject.getDiscountCouponImage();
        counter = checkInObject.getCounter();
        reward_description = checkInObject.getRewardDescription();
        // Example: with limit 5 and counter 3, this branch shows "3/5" and the check-in label.
        // With counter 5 and limit 5, the else branch runs instead.
        if (check_in_limit != counter) {
            System.out.println("checkinlist in IF:" + check_in_limit + "Counter:::" + counter);
            // The reward text is loaded only when present, and a non-zero discount is put in front
            // of it. Discount "10" with description "Free coffee" renders as "10% - Free coffee".
            if (!TextUtils.isEmpty(reward_description)) {
                if (discount_percentage.contentEquals("0") || TextUtils.isEmpty(discount_percentage)) {
                    detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                } else {
                    detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
                }
            }


            progressText.setText(counter + "/" + check_in_limit);
            instructionText.setText(getString(R.string.you_need_to_checkin) + " " + check_in_limit + " " + getString(R.string.times_before_user));
            checkin.setText(getString(R.string.check_in));
            // An eight-digit colour string is read as ARGB, so its first byte is alpha and the
            // backing behind the instruction text is translucent.
            instructionText.setBackgroundColor(Color.parseColor("#453F3F3F"));
        } else {
            System.out.println("checkinlist in ELSE:" + check_in_limit + "Counter:::" + counter);
            // Here the literal string "null" also counts as no discount. In that case the
            // description is shown alone, together with the coupon-processing instruction.
            if (!discount_percentage.equalsIgnoreCase("0") && !TextUtils.isEmpty(discount_percentage) && !discount_percentage.equalsIgnoreCase("null")) {
                detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
            } else {
                detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                instructionText.setText(getString(R.string.process_this_gift_coupon));
            }
            // This exact label is also the state flag: checkinlistener compares the button text
            // against it, so the two strings must change together.
            checkin.setText("Reedeem");
            progressText.setText("");

            // The coupon image is fetched with Glide, tied to this fragment, and set as the image
            // area's background once it is ready. onLoadCleared leaves the current background in
            // place.
            Glide.with(CheckinDetailFragment.this).load(promo_image).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    zzahn.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image_relative_layout.setBackground(resource);
                        }
                    });
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
            instructionText.setBackgroundColor(Color.parseColor("#453F3F3F"));
        }
    }

    /**
     * Opens the URL in a custom tab tinted with the configured tab colour. The fallback passed to
     * CustomTabActivityHelper starts a plain ACTION_VIEW intent, and the WebView client catches
     * ActivityNotFoundException from this call.
     */
    private void openWebChromeTab( final String page) {
        final String colorCode = globalSingleton.getAppConfigModel().getTabColorCode();
        final CustomTabActivityHelper.CustomTabFallback customTabFallback = new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        };
        CustomTabActivityHelper.openCustomTab(getActivity(), colorCode, Uri.parse(page), customTabFallback);
    }

    /**
     * The host hands the share dialog's result on, so the share callback hears of it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // The WebView is paused and resumed along with the fragment. The null check covers calls
        // made before onCreateView has found the view.
        super.onPause();
        if (detailWebView != null) {
            detailWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailWebView != null) {
            detailWebView.onResume();
        }
    }
    /**
     * Requests the module detail for item_id, which arrives in onSuccess as a ModuleViewModel. The
     * progress bar shown here is hidden again in onSuccess or onError.
     */
    private void getCheckInDetail() {
        progressBar1.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(),
                progressBar1,
                ApiParameters.getChildViewMap(getActivity(), String.valueOf(item_id)),
                this);
    }
    /**
     * Receives the Facebook share result through callbackManager. A cancel is only logged, an
     * error shows its message, and a success shows a toast with the post id.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String title = getString(R.string.successfully_shared,
                    result.getPostId());

            Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Decides by the button label. "Reedeem", set by setData when counter equals the limit, asks
     * for confirmation before redeeming; any other label opens CheckInLocationActivity.
     */
    private View.OnClickListener checkinlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            System.out.println("counter in listener:" + counter);

            if (checkin.getText().equals("Reedeem")) {
                {                   if(check_in_limit==counter){
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage(getString(R.string.do_you_want_to_redeem));

                    // The dialog is not cancelable, so the user must choose OK or Cancel to close
                    // it.
                    dialog.setCancelable(false);

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialog.dismiss();
                                    // OK sends the redeem request, and its outcome comes back in
                                    // onSuccess as a CheckInUserListModel.
                                    checkInUser();
                                }
                            });

                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }}
            } else {
                Intent intent = new Intent(getActivity(), CheckInLocationActivity.class);
                // The model is handed over through a static setter rather than the intent. This
                // activity is then finished, so going back from the location screen does not
                // return here.
                CheckInLocationActivity.setCheckInDetailModel(checkInObject);
                startNewActivity(intent);
                getActivity().finish();
            }


        }
    };
    private View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh dialog is built on each tap, with Cancel, Facebook, Twitter and email
            // buttons. Each button's handler dismisses the dialog after it acts.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tell_friend_dialog);
            dialog.setTitle("MessageActivity");
            Button cancel = dialog.findViewById(R.id.cancel);
            Button facebook = dialog.findViewById(R.id.facebook);
            Button twitter = dialog.findViewById(R.id.twitter);
            Button email = dialog.findViewById(R.id.email);
            // Margin Dimension

            ViewUtility.setButtonDimension(cancel, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
            // Each share button gets the same screen-scaled dimensions and text size as the main
            // buttons, plus its own pair of drawables.
            ViewUtility.setButton(cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
            cancel.setTypeface(TypefaceUtil.getTypeFace());
            cancel.setTextSize
                    (TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cancel.getTypeface(),
                                    (int) (deviceHeight * 0.030000001f)));


            ViewUtility.setButtonDimension(facebook, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
            ViewUtility.setButton(facebook, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            facebook.setTypeface(TypefaceUtil.getTypeFace());
            facebook.setTextSize
                    (TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(facebook.getTypeface(),
                                    (int) (deviceHeight * 0.030000001f)));


            // Margin Dimension
            ViewUtility.setButtonDimension(twitter, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
            ViewUtility.setButton(twitter, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            twitter.setTypeface(TypefaceUtil.getTypeFace());
            twitter.setTextSize
                    (TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(twitter.getTypeface(),
                                    (int) (deviceHeight * 0.030000001f)));


            // Margin Dimension
            ViewUtility.setButtonDimension(email, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
            ViewUtility.setButton(email, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
            email.setTypeface(TypefaceUtil.getTypeFace());
            email.setTextSize
                    (TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(email.getTypeface(),
                                    (int) (deviceHeight * 0.030000001f)));

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            facebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Facebook sharing happens only if the share dialog can show link content;
                    // otherwise the dialog just closes. The configured logo is attached as the
                    // image when present, and the reward description is the text.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        if (globalSingleton.getAppConfigModel().getLogo() != null && !TextUtils.isEmpty(globalSingleton.getAppConfigModel().getLogo())) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentDescription(
                                            reward_description)
                                    .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                    .build();
                            shareDialog.show(linkContent);
                        } else {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentDescription(
                                            reward_description)
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    }
                    dialog.dismiss();
                }
            });
            twitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The app icon is decoded as the image and the reward description is the
                    // status text. resetAccessToken is called before posting, and results arrive
                    // through the listener set in initTwitter.
                    Bitmap poster = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_description, poster, null);
                    dialog.dismiss();
                }
            });
            email.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The message/rfc822 type offers the intent to mail apps, with a fixed subject
                    // and body taken from string resources.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.checkin_email_subject));
                    email.putExtra(Intent.EXTRA_TEXT, getString(R.string.checkin_email_msg));
                    try {
                        // The chooser lets the user pick a mail app. If none can take the intent,
                        // ActivityNotFoundException is caught and a toast says so.
                        getActivity().startActivity(Intent.createChooser(email, getString(R.string.button_email)));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), getString(R.string.noEmailClients),
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    };

    private void initTwitter() {
        // Creates the client with the key and secret strings given here. Its errors and
        // completions are both shown as long toasts.
        mTwitter = new TwitterApp(getActivity(), "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

            public void onComplete(String result) {
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        });
    }
    private void checkInUser() {
        // Sends the redeem request for item_id with the device id. The "1" is passed to
        // ApiParameters.getCheckInMap as given.
        HashMap<String, String> map = ApiParameters.getCheckInMap(getActivity(), ""+item_id, deviceId, "1");
        ApiClient.ModuleManagement.checkInUser(getActivity(),
                progressBar1,
                map ,
                this);
    }





    /**
     * Handles both API results by type: CheckInUserListModel comes from checkInUser, and
     * ModuleViewModel comes from getCheckInDetail. Null or any other type shows the generic error
     * dialog.
     */
    @Override
    public void onSuccess(Object object) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof CheckInUserListModel) {
            try {
                CheckInUserListModel checkInModel = (CheckInUserListModel) object;
                // Only the counter value "202" counts as a successful redeem; any other value
                // shows the unable-to-redeem dialog.
                check_in_counter = checkInModel.getInfo().getCheckInCounter();

                if (check_in_counter.equals("202"))
                {
                    // This branch keys on discount_percentage, which setData has already read from
                    // the model. It must not be null here.
                    // A "0" discount shows the description alone; any other is shown as in setData.
                    if (discount_percentage.equalsIgnoreCase("0")) {

                        detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                    } else {

                        detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
                    }
                    // After a redeem, the screen goes back to its check-in state, with progress
                    // 0/limit and the default check-in image.
                    progressText.setText("0" + "/" + check_in_limit);
                    instructionText.setText(getString(R.string.you_need_to_checkin) + " " + check_in_limit + " " + getString(R.string.times_before_user));
                    checkin.setText(getString(R.string.check_in));
                    image_relative_layout.setBackgroundResource(R.drawable.check_in);

                    // Only the model's counter is reset to 0, not the counter field. The button
                    // label now sends taps to check-in, so the redeem branch is not reached.
                    checkInObject.setCounter(0);
                    System.out.println("counter on redeem:" + counter);
                    Bundle  bundle = new Bundle();
                    bundle.putString("message", getString(R.string.successfully_reedemeed));
                    bundle.putBoolean("cancelable", false);

                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                    // Shown through the activity's platform FragmentManager, not this fragment's
                    // child manager.
                    dialogFragment.show(getActivity().getFragmentManager(), "");

                } else {
                    Bundle  bundle = new Bundle();
                    bundle.putString("message", getString(R.string.unable_to_reedeem));
                    bundle.putBoolean("cancelable", false);

                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                    dialogFragment.show(getActivity().getFragmentManager(), "");
                }
            } catch (Exception e) {

                // Any exception while reading the result, such as a missing info object, ends
                // here: the progress bar is hidden and the error dialog is shown.
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        } else if (object != null && object instanceof ModuleViewModel){
            ModuleViewModel moduleViewModel = (ModuleViewModel) object;
            // The detail arrives as Gson's untyped LinkedTreeMap. It is turned back into JSON and
            // parsed as CheckInDetailModel, so its keys map by Gson's rules for that class.
            LinkedTreeMap map = (LinkedTreeMap) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonElement  element= gson.toJsonTree(map);
            String jsonString = element.getAsJsonObject().toString();
            checkInObject = gson.fromJson(jsonString, CheckInDetailModel.class);
            // The views are filled only when a model was parsed; otherwise the error dialog is
            // shown.
            if(checkInObject!=null){
                setData();
            }else{
                ApiClient.showErrorDialog(getActivity());
            }
        } else{
            progressBar1.setProgressVisibility(View.INVISIBLE);

            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError restError) {
        // Any failed request, whether the detail fetch or the redeem, hides the progress bar and
        // shows the same generic error dialog.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }
}
