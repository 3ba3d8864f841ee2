/*
 * Shows one contact's details (logo, name and address) above a set of action buttons, each of
 * which is visible only when the model holds the data it needs. onCreateView reads the model back
 * from the arguments Bundle, sizes the image and buttons as fractions of deviceHeight and
 * deviceWidth, and attaches the click listeners held in fields. These listeners hand off to other
 * screens or apps: a map screen, an in-app website screen, the dialer after a confirmation dialog,
 * an email chooser, WhatsApp or its store page, and a LINE profile link. The listeners that build
 * dialogs or start activities use the Context saved in onAttach, so they assume the fragment is
 * attached.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.views.ButtonFloat;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.net.URISyntaxException;

public class ContactDetailFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the model and onCreateView reads it back.
     */
    private static final String CONTACT_DETAIL_KEY = "contact_detail";
    private DescriptionTextView addresstxt;
    private Button map, call, website, email, whatsApp, btnLine;
    /**
     * Set by newInstance and kept in the arguments Bundle, from which onCreateView reads it back
     * (also in a fragment the system recreated).
     */
    private ContactDetailModel contactDetail;
    /**
     * Saved in onAttach and used by the dialogs, the email chooser and the LINE launch.
     */
    private Context context;
    /**
     * Copied from the model in onCreateView and read by emaillistener as the single recipient.
     */
    private String emailid;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ListingTitleTextView txtTitle;

    private View.OnClickListener websiteview = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String websiteLink = contactDetail.getWebsiteLink();
            if (!TextUtils.isEmpty(contactDetail.getWebsiteLink()) && !websiteLink.equalsIgnoreCase("http://")) {
                if (!contactDetail.getWebsiteLink().startsWith("http://") && !contactDetail.getWebsiteLink().startsWith("https://"))
                    websiteLink = "http://" + contactDetail.getWebsiteLink();
                try {
                    System.out.println("web site url is:" + websiteLink);

                    Intent webIntent = new Intent(getActivity(), ContactWebsiteActivity.class);
                    webIntent.putExtra(ContactWebsiteActivity.URL_KEY, websiteLink);
                    webIntent.putExtra(ContactWebsiteActivity.TITLE_KEY, contactDetail.getOutletName());
                    startNewActivity(webIntent);
                } catch (ActivityNotFoundException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.browserRequired));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.no_link_available));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
            }
        }
    };


    /**
     * Sends the coordinates, outlet name and address to ContactMapPathActivity. The map button
     * gets this listener only when the address is non-empty, and the coordinates are passed
     * without any check.
     */
    private View.OnClickListener maplistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.gc();
            Intent launchActivity = new Intent(getActivity(), ContactMapPathActivity.class);
            launchActivity.putExtra(ContactMapPathActivity.LATITUDE_KEY, contactDetail.getLatitude());
            launchActivity.putExtra(ContactMapPathActivity.LONGITUDE_KEY, contactDetail.getLongitude());
            launchActivity.putExtra(ContactMapPathActivity.TITLE_KEY, contactDetail.getOutletName());
            launchActivity.putExtra(ContactMapPathActivity.ADDRESS_KEY, contactDetail.getAddress());
            startNewActivity(launchActivity);
        }
    };

    private View.OnClickListener callus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device that reports no phone radio gets an explanatory dialog, and no dial attempt
            // is made.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                showCallingNotSupported(context);
            } else {
                // A choice is offered only when both the primary and the secondary number are
                // non-blank after trimming. For example, primary "123" with secondary " " falls to
                // the else branch, which confirms getCallNumber() directly.
                if (contactDetail.getPContactNo() != null && !TextUtils.isEmpty(contactDetail.getPContactNo().toString().trim()) && contactDetail.getSContactNo() != null && !TextUtils.isEmpty(contactDetail.getSContactNo().toString().trim())) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.call_us_dialog);

                    dialog.setTitle(getString(R.string.call_us));

                    ButtonFloat firstButton = dialog.findViewById(R.id.first_button);
                    ButtonFloat secondButton = dialog.findViewById(R.id.second_button);

                    TextView primaryNumberText = dialog.findViewById(R.id.primary_number_text_view);
                    TextView secondaryNumberText = dialog.findViewById(R.id.secondary_number_text_view);

                    primaryNumberText.setText(contactDetail.getPContactNo().toString().trim());
                    secondaryNumberText.setText(contactDetail.getSContactNo().toString().trim());
                    // Each button opens the confirmation dialog for its own trimmed number.
                    // Dialing happens only after the user confirms there.
                    firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call_confirm_dialog(contactDetail.getPContactNo().toString().trim());
                        }
                    });
                    secondButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call_confirm_dialog(contactDetail.getSContactNo().toString().trim());
                        }
                    });
                    dialog.show();
                } else {
                    call_confirm_dialog(contactDetail.getCallNumber());
                }
            }
        }
    };

    private View.OnClickListener whatsAppListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            appInstalledOrNot("com.whatsapp");
        }
    };

    private View.OnClickListener emaillistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_SEND with type "message/rfc822" narrows the chooser to apps that handle email
            // messages. EXTRA_EMAIL must be a String array, and here it holds only emailid.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Nice App");
            try {
                context.startActivity(Intent.createChooser(emailIntent, getString(R.string.button_email)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * The model is set on this instance and kept in args under CONTACT_DETAIL_KEY.
     */
    public static Fragment newInstance(Activity context, ContactDetailModel contactDetail) {
        Bundle args = new Bundle();
        ContactDetailFragment fragment = new ContactDetailFragment();
        fragment.contactDetail = contactDetail;
        // The stored model must be Serializable. onCreateView casts it back from this Bundle, and
        // that copy is what the fragment uses after recreation.
        args.putSerializable(CONTACT_DETAIL_KEY, contactDetail);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout_ attributes on its root element are
        // not applied.
        View totalView = inflater.inflate(R.layout.description, null);
        // getArguments() is non-null only for fragments built through newInstance or otherwise
        // given arguments. The cast assumes the value stored under the key is a
        // ContactDetailModel.
        contactDetail = (ContactDetailModel) getArguments().getSerializable(CONTACT_DETAIL_KEY);
        emailid = contactDetail.getEmailAddress();
        addresstxt = totalView.findViewById(R.id.address);

        shimmerFrameLayout = totalView.findViewById(R.id.shimmer_view_container);
        ImageView addressImage = totalView.findViewById(R.id.image);
        txtTitle = totalView.findViewById(R.id.title);

        // The constructor sizes are overwritten by the next two lines. With deviceHeight 2000 and
        // deviceWidth 1000, the image ends up 200 px high and 150 px wide.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (deviceHeight * 0.05f), (int) (deviceHeight * 0.05f));
        layoutParams.height = (int) (deviceHeight * 0.1f);
        layoutParams.width = (int) (deviceWidth * 0.15f);
        addressImage.setLayoutParams(layoutParams);

        // The logo must be non-null because trim() is called on it. Loading goes through
        // Utility.setImageUsingGlide together with the shimmer container and the inherited
        // requestOptions.
        Utility.setImageUsingGlide(getContext(), contactDetail.getOutletLogo().trim(), shimmerFrameLayout, requestOptions, addressImage);

        txtTitle.setText(contactDetail.getOutletName());
        txtTitle.setVisibility(View.VISIBLE);

        // A null address leaves the layout's default text in place, and the address is trimmed
        // before display.
        if (contactDetail.getAddress() != null) {
            addresstxt.setText(contactDetail.getAddress().trim());
        }

        map = totalView.findViewById(R.id.viewmap);
        // Every action button below is set up the same way: drawables through setButton, then
        // setButtonDimension with (0.03·H, 0.075·W, 0.075·W, 0, 0.08·H). With H=2000 and W=1000
        // this gives (60, 75, 75, 0, 160). The text size comes from determineTextSize for
        // 0.030000001·H, which is 60 for H=2000.
        ViewUtility.setButton(map, R.drawable.map_button_simple, R.drawable.map_button_hover, android
                .R.drawable.ic_dialog_map);
        ViewUtility.setButtonDimension(map, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int)
                (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        map.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(map.getTypeface(), (int) (deviceHeight *
                0.030000001f)));

        call = totalView.findViewById(R.id.callus);
        ViewUtility.setButton(call, R.drawable.call_us_button_simple, R.drawable.call_us_button_hover, android.R
                .drawable.ic_menu_call);
        ViewUtility.setButtonDimension(call, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int)
                (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        call.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(call.getTypeface(), (int) (deviceHeight * 0.030000001f)));


        website = totalView.findViewById(R.id.viewwebsite);
        ViewUtility.setButton(website, R.drawable.view_website_button_simple, R.drawable.view_website_button_hover,
                R.drawable.view_website);
        ViewUtility.setButtonDimension(website, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int)
                (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        website.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(website.getTypeface(), (int)
                (deviceHeight * 0.030000001f)));


        email = totalView.findViewById(R.id.email);
        ViewUtility.setButton(email, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android
                .R.drawable.ic_dialog_email);
        ViewUtility.setButtonDimension(email, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int)
                (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(email.getTypeface(), (int)
                (deviceHeight * 0.030000001f)));

        whatsApp = totalView.findViewById(R.id.whatsApp);

        // The WhatsApp button is styled and wired only when a number is present; otherwise it is
        // removed from the layout with GONE. The number goes unchanged into the chat URL in
        // appInstalledOrNot.
        if (contactDetail.getWhatsAppNumber() != null && !contactDetail.getWhatsAppNumber().isEmpty()) {
            whatsApp.setVisibility(View.VISIBLE);
            whatsApp.setOnClickListener(whatsAppListener);
            ViewUtility.setButton(whatsApp, R.drawable.chat_with_us_button_simple, R.drawable.chat_with_us_button_hover,
                    R.drawable.whatsapp);
            ViewUtility.setButtonDimension(whatsApp, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int)
                    (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            whatsApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(whatsApp.getTypeface(), (int)
                    (deviceHeight * 0.030000001f)));

        } else {
            whatsApp.setVisibility(View.GONE);

        }

        btnLine = totalView.findViewById(R.id.btnLine);
        // The LINE button follows the same rule: it is shown and wired only for a non-empty LINE
        // ID, which sendLineMessage appends to the profile URL.
        if (contactDetail.getLineID() != null && !contactDetail.getLineID().isEmpty()) {
            btnLine.setVisibility(View.VISIBLE);
            btnLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sendLineMessage(contactDetail.getLineID());
                }
            });
            ViewUtility.setButton(btnLine, R.drawable.line_color, R.drawable.line_button_hover, R.drawable.ic_line);
            ViewUtility.setButtonDimension(btnLine, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int)
                    (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            btnLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(btnLine.getTypeface(), (int)
                    (deviceHeight * 0.030000001f)));

        } else {
            btnLine.setVisibility(View.GONE);

        }

        // The remaining buttons get their listener only in the branch that shows them, so a hidden
        // button never has a handler.
        if ((contactDetail.getEmailAddress()!=null) && (!TextUtils.isEmpty(contactDetail.getEmailAddress()))) {
            email.setOnClickListener(emaillistener);
            email.setVisibility(View.VISIBLE);
        } else {
            email.setVisibility(View.GONE);
        }

        // Because && binds tighter than ||, this condition reads (primary non-empty) || (secondary
        // non-empty). A single number is enough to show the call button.
        if ((contactDetail.getPContactNo()!=null) && (!contactDetail.getPContactNo().isEmpty()) || (contactDetail.getSContactNo()!=null) && (!contactDetail.getSContactNo().isEmpty())) {
            call.setOnClickListener(callus);
            call.setVisibility(View.VISIBLE);
        } else {
            call.setVisibility(View.GONE);
        }

        if ((contactDetail.getWebsiteLink()!=null) && (!TextUtils.isEmpty(contactDetail.getWebsiteLink()))) {
            website.setVisibility(View.VISIBLE);
            website.setOnClickListener(websiteview);
        } else {
            website.setVisibility(View.GONE);
        }

        // The map button depends on the address alone, even though maplistener also sends the
        // latitude and longitude.
        if ((contactDetail.getAddress()!=null) && (!TextUtils.isEmpty(contactDetail.getAddress()))) {
            map.setVisibility(View.VISIBLE);
            map.setOnClickListener(maplistener);
        } else {
            map.setVisibility(View.GONE);
        }

        return totalView;
    }

    /**
     * Dials the number as written. ACTION_DIAL only opens the dialer with the number filled in and
     * does not place the call.
     */
    private void call(String number) {
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        // The number is concatenated into the tel: URI as given, without trimming or encoding.
        intentCall.setData(Uri.parse("tel:" + number));
        startActivity(intentCall);
    }

    /**
     * calltophoneno is the dialog's title and, on the positive button, the number dialled.
     */
    private final void call_confirm_dialog(String calltophoneno) {

        // The dialog title shows the number itself, and only the positive button goes on to
        // call().
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(calltophoneno);
        dialog.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                call(calltophoneno);
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private final void showCallingNotSupported(Context con) {
        // The dialog has a single OK button, which just dismisses it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        dialog.setTitle(getString(R.string.callingNotSupported));
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context is stored here because the listeners above use the field rather than calling
        // getContext() at click time.
        this.context = context;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which sends the user
     * to the store page instead. When the app is installed but no activity resolves the chat
     * intent, the click does nothing.
     */
    private void appInstalledOrNot(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // The WhatsApp number is appended unchanged as the phone query parameter, and
            // setPackage restricts the intent to WhatsApp itself.
            String chatUrl = "https://api.whatsapp.com/send?phone=" + contactDetail.getWhatsAppNumber();

            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(chatUrl));
            // verify the intent will resolve to at least one activity
            if (sendIntent.resolveActivity(pm) != null) {
                getContext().startActivity(sendIntent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This store-page launch sits outside any try, so nothing catches an
            // ActivityNotFoundException it might throw.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                    "com.whatsapp")));
        }
    }

    private void sendLineMessage(String LineID) {
        try {
            Intent appIntent = new Intent();
            // The LINE ID follows "~" in the profile path. For an https URL, parseUri builds an
            // ACTION_VIEW intent with that URL as its data.
            String lineUrl = "https://line.me/ti/p/~" + LineID;

            try {
                appIntent = Intent.parseUri(lineUrl, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            context.startActivity(appIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }
}
