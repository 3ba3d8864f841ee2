/*
 * Lists contacts fetched in two steps: the category list is requested once, then a contact listing
 * request goes out for each category, with every successful response appended to one list behind a
 * ContactListAdapter. The value extra decides what a tapped row does. For callus it confirms the
 * number in a managed dialog and opens the dialer; for direction it opens ContactMapPathActivity
 * with the contact's latitude and longitude. contactDetail holds the tapped row and is shared by
 * the click listener, onCreateDialog and call(), so a row must be tapped before either of the
 * latter runs. API failures and unreadable responses show ApiClient's error dialog.
 */
package com.seltetix.create.app.v2.contactus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class Home3CallUsActivity extends ModuleBaseActivity {
    private Context context = Home3CallUsActivity.this;
    private ArrayList<ContactCategoryModel> categoryList;
    private ArrayList<ContactDetailModel> contactList;

    // views
    private ListView contactListView;
    private ContactListAdapter contactListAdapter;
    private TextView emptyTextView;

    // dialog ids
    public static final int call_confirm_dialog = 6;

    /**
     * Set on every row tap; onCreateDialog and call() read it afterwards.
     */
    private ContactDetailModel contactDetail;

    public AdapterView.OnItemClickListener contactClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // The row's model comes from the adapter current at tap time, which is the one the
            // listing requests fill.
            contactDetail = (ContactDetailModel) contactListAdapter.getItem(position);
            // A value other than callus or direction makes a tap only store contactDetail.
            if (getIntent().getStringExtra("value").equalsIgnoreCase("callus")) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // PHONE_TYPE_NONE means the device has no telephony radio, so an alert replaces
                // the call confirmation.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    showCallingNotSupported(context);
                } else {
                    // The managed dialog is removed first, so it is built again with this contact's number as title.
                    removeDialog(call_confirm_dialog);
                    showDialog(call_confirm_dialog);
                }

            } else if (getIntent().getStringExtra("value").equalsIgnoreCase("direction")) {

                // Only latitude and longitude are put in the intent; the slide animations mirror
                // the ones used when closing.
                Intent intent = new Intent(getApplicationContext(), ContactMapPathActivity.class);
                intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, contactDetail.getLatitude());
                intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, contactDetail.getLongitude());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder;
        switch (id) {
            case call_confirm_dialog:
                builder = new AlertDialog.Builder(this);
                // The dialog title is the number call() dials.
                builder.setTitle(contactDetail.getCallNumber());

                builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        call();
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                return builder.create();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(true, R.layout.activity_contact_us, getIntent().getStringExtra("title"));


        // find id
        emptyTextView = findViewById(R.id.empty_text_view);
        contactListView = findViewById(R.id.contactlist);
        contactListView.setOnItemClickListener(contactClickListener);
        // Separator colour and thickness come from the app config before any data loads.
        ViewUtility.setListSeparatorColorAndWidth(contactListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        // Loading starts here; the list view gets its adapter only once categories have arrived.
        getContactUsCategoryListing();
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * show the calling-not-supported alert dialog
     */
    public final void showCallingNotSupported(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.callingNotSupported));
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }

                });
        builder.create();
        builder.show();
    }

    /**
     * calling a particular number
     */
    public void call() {
        // The primary number is dialed when it is non-empty after trimming; otherwise the
        // secondary one is used, as written. ACTION_DIAL only opens the dialer and places no call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactDetail.getCallNumber())));
    }

    /**
     * getting contact category
     */
    private void getContactUsCategoryListing() {

        HashMap<String, String> params = ApiParameters.getContactCategoryMap(this);
        ApiClient.ModuleManagement.getContactUsCategoryListing(this, genericProgressDialog, params, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object responseObject) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                // Only status "1" counts as success; any other status leaves the list without an
                // adapter and shows no error dialog.
                if (responseObject != null && responseObject instanceof ContactCategoryListModel) {
                    try {
                        ContactCategoryListModel response = (ContactCategoryListModel) responseObject;
                        if (response.getStatus().equalsIgnoreCase("1")) {
                            categoryList = response.getInfo();
                            // Sends one listing request per category; with categories A, B and C,
                            // three requests go out in this loop, and their callbacks may come
                            // back in any order.
                            for (ContactCategoryModel category : categoryList) {
                                getContactUsListing(category.getCategoryId());
                            }
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(Home3CallUsActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(Home3CallUsActivity.this);

                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(Home3CallUsActivity.this);
            }

        });


    }

    /**
     * getting contact data
     */
    private void getContactUsListing(final String categoryId) {
        // Each call replaces contactList and the adapter, and the callback reads these fields when
        // it runs, so a response appends to whatever list the field holds at that moment.
        contactList = new ArrayList<>();
        contactListAdapter = new ContactListAdapter(this, contactList);
        contactListView.setAdapter(contactListAdapter);

        // The literal "all" and the category id as text make up the request parameters.
        HashMap<String, String> params = ApiParameters.getContactUsMap(this, "all", "" + categoryId);
        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog, params, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object responseObject) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (responseObject != null && responseObject instanceof ContactListModel) {
                    try {

                        ContactListModel response = (ContactListModel) responseObject;
                        if (response.getStatus().equalsIgnoreCase("1")) {

                            contactList.addAll(response.getInfo());
                            // Every response refreshes the adapter, as they arrive in no fixed
                            // order. The empty text is hidden once there are contacts, and shown
                            // when the last category in categoryList responds with none so far.
                            contactListAdapter.notifyDataSetChanged();
                            // Example with categories A, B and C: if C answers first with no
                            // contacts the empty text appears, and when A later brings two
                            // contacts, size 2 hides it again.
                            if (contactList.size() > 0) {
                                emptyTextView.setVisibility(View.GONE);
                            } else if (categoryId.equalsIgnoreCase(categoryList.get(categoryList.size() - 1).getCategoryId())) {
                                emptyTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed status for the last category shows the empty text, unless
                            // other categories gave contacts.
                            if (contactList.isEmpty() && categoryId.equalsIgnoreCase(categoryList.get(categoryList.size() - 1).getCategoryId())) {
                                emptyTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // The exception is logged before the error dialog is shown.
                        e.printStackTrace();
                        ApiClient.showErrorDialog(Home3CallUsActivity.this);
                    }
                } else {

                    ApiClient.showErrorDialog(Home3CallUsActivity.this);

                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                // Each failing category request calls the error dialog on its own, and the
                // progress indicator is hidden first in every case.
                ApiClient.showErrorDialog(Home3CallUsActivity.this);

            }
        });

    }
}
