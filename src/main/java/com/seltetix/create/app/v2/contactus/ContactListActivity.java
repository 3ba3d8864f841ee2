/*
 * Shows the contacts of one category, whose id and name arrive as intent extras under
 * CONTACT_CATEGORY_ID and CONTACT_CATEGORY_NAME. onCreate builds an empty adapter and fires the
 * listing request with the activity as the callback. onSuccess then shows a detail fragment for a
 * single contact, or a list fragment whose rows were first added to the adapter. Failures hide the
 * progress indicator and show the shared error dialog.
 */
package com.seltetix.create.app.v2.contactus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays the list of contact details in a category
 */
public class ContactListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	private ArrayList<ContactDetailModel> contactList;
	private ContactListAdapter contactListAdapter;
	public static final String CONTACT_CATEGORY_ID = "categoryId";
	/**
	 * Callers must use these constants as the extra keys, since the name key's exact spelling is
	 * what getStringExtra looks up.
	 */
	public static final String  CONTACT_CATEGORY_NAME ="categoryNAme";
	private String contactCategoryId;
	private String contactCategoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		contactCategoryId = intent.getStringExtra(CONTACT_CATEGORY_ID);

		contactCategoryName = intent.getStringExtra(CONTACT_CATEGORY_NAME);

		setActionBar(true, R.layout.contactus_sub_category,
				contactCategoryName);

		contactList = new ArrayList<ContactDetailModel>();
		// Created before the request so getContactListAdapter is non-null by the time any fragment
		// is added.
		contactListAdapter = new ContactListAdapter(ContactListActivity.this,
				contactList);
		getContactUsListing();
	}


	public ContactListAdapter getContactListAdapter() {
		return contactListAdapter;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getContactUsListing() {

		HashMap<String, String> params = ApiParameters.getContactUsMap(this,
				"all", contactCategoryId);

		ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog,
				params, this);
	}

	@Override
	public void onSuccess(Object response) {

		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		if (response != null && response instanceof ContactListModel) {

			try {
				ContactListModel contactListModel = (ContactListModel) response;
				if (contactListModel.getStatus().equalsIgnoreCase("1")) {
					contactList = contactListModel.getInfo();
					// Example: a one-contact response skips the list and opens that contact's
					// details with its outlet name as the title, while two or more contacts fill
					// the adapter first.
					if (contactList.size() == 1) {
						this.setScreenTitle(contactList.get(0).getOutletName());
						addFragment(R.id.fragment_container, ContactDetailFragment
								.newInstance(ContactListActivity.this,
										contactList.get(0)));
					} else {
						contactListAdapter.addObjects(contactList);

						addFragment(R.id.fragment_container,
								ContactListFragment
										.newInstance(ContactListActivity.this));
					}
				} else {
					// A status other than "1" still shows the list fragment, but with the adapter
					// empty.
					addFragment(
							R.id.fragment_container,
							ContactListFragment
									.newInstance(ContactListActivity.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ApiClient.showErrorDialog(ContactListActivity.this);
			}
		} else {
			ApiClient.showErrorDialog(ContactListActivity.this);
		}
	}

	@Override
	public void onError(RestError e) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(ContactListActivity.this);
	}

}
