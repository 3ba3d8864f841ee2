/*
 * Loads the contact categories and decides how deep to go. Several categories, or a non-success
 * status, show the category list fragment, while exactly one category triggers a second request
 * for that category's contacts. The contact request reports to the activity's own
 * onSuccess/onError, whereas the category request uses an inline callback. The contact response
 * then shows a detail fragment for a single contact, or a list fragment backed by
 * contactListAdapter, which fragments reach through getContactListAdapter. Every failure path
 * hides the progress indicator and shows the shared error dialog.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.fragment.ContactCategoryListFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contact Category Module. Displays all contact sub categories. If there is only
 * one sub category then it displays all the contacts under that category
 * directly
 */
public class ContactCategoryListActivity extends
		ModuleBaseActivity implements ApiInterface.OnComplete {

	/**
	 * Starts empty before the request and is replaced by the server's list on success; the
	 * category fragment reads it through getCategoryList.
	 */
	private ArrayList<ContactCategoryModel> categoryList;
	private ArrayList<ContactDetailModel> contactList;

	private ContactListAdapter contactListAdapter;
	/**
	 * Set only when exactly one category is returned, then read by getContactUsListing and
	 * onSuccess.
	 */
	private String categoryId;
	private String categoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(true, R.layout.contactus_sub_category, "");
		getContactUsCategoryListing();
	}

	 /**
	  * Null until getContactUsListing runs, which happens only when exactly one category was
	  * returned.
	  */
	 public ContactListAdapter getContactListAdapter() {
		return contactListAdapter;
	}

	public ArrayList<ContactCategoryModel> getCategoryList() {
		return categoryList;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Method to get the different contact sub categories
	 */
	private void getContactUsCategoryListing() {
		// Reset before the request so getCategoryList returns an empty list rather than null while
		// the request is pending.
		categoryList = new ArrayList<ContactCategoryModel>();

		HashMap<String, String> params = ApiParameters
				.getContactCategoryMap(this);
		ApiClient.ModuleManagement.getContactUsCategoryListing(this,
				genericProgressDialog, params, new ApiInterface.OnComplete() {

					@Override
					public void onSuccess(Object response) {

						genericProgressDialog.setProgressVisibility(View.INVISIBLE);
						if (response != null && response instanceof ContactCategoryListModel) {
							try {
								ContactCategoryListModel contactCategoryListModel = (ContactCategoryListModel) response;
								// A status other than "1" still shows the category fragment, with
								// categoryList left empty from the reset. Any exception, such as a
								// null status, falls to the error dialog.
								if (contactCategoryListModel.getStatus()
										.equalsIgnoreCase("1")) {
									categoryList = contactCategoryListModel
											.getInfo();

									// if only one sub category is there, get
									// the contacts
									// of that category directly
									if (categoryList.size() == 1) {
										categoryId = categoryList.get(0)
												.getCategoryId();
										categoryName = categoryList.get(0)
												.getCategoryName();
										getContactUsListing();
									} else {
										addFragment(
												R.id.fragment_container,
												ContactCategoryListFragment
														.newInstance(ContactCategoryListActivity.this));
									}
								} else {
									addFragment(
											R.id.fragment_container,
											ContactCategoryListFragment
													.newInstance(ContactCategoryListActivity.this));
								}
							} catch (Exception e) {
								ApiClient.showErrorDialog(ContactCategoryListActivity.this);
							}
						} else {
							ApiClient.showErrorDialog(ContactCategoryListActivity.this);
						}
					}

					@Override
					public void onError(RestError e) {
						genericProgressDialog.setProgressVisibility(View.INVISIBLE);
						ApiClient.showErrorDialog(ContactCategoryListActivity.this);
					}
				});
	}

	/**
	 * Method to get the contacts of the selected sub category
	 */
	private void getContactUsListing() {
		contactList = new ArrayList<ContactDetailModel>();
		// The adapter is built around an empty list here. The response list is added later through
		// addObjects; it does not replace this list.
		contactListAdapter = new ContactListAdapter(this, contactList);
		
		HashMap<String, String> params = ApiParameters.getContactUsMap(this,
				"all", categoryId + "");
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
					if (contactList.size() == 1) {
						this.setScreenTitle(contactList.get(0)
								.getOutletName());
						addFragment(R.id.fragment_container,
								ContactDetailFragment.newInstance(
										ContactCategoryListActivity.this,
										contactList.get(0)));
					} else {
						// The category name becomes the title unless the id is "0". A single
						// contact is titled by its outlet name instead.
						if (!categoryId.equalsIgnoreCase("0")) {
							this.setScreenTitle(categoryName);
						}

						contactListAdapter.addObjects(contactList);

						addFragment(
								R.id.fragment_container,
								ContactListFragment
										.newInstance(ContactCategoryListActivity.this));
					}
				} else {
					// A non-success status shows the list fragment with the adapter still empty.
					addFragment(
							R.id.fragment_container,
							ContactListFragment
									.newInstance(ContactCategoryListActivity.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ApiClient.showErrorDialog(ContactCategoryListActivity.this);
			}
		} else {
			ApiClient.showErrorDialog(ContactCategoryListActivity.this);
		}
	}

	@Override
	public void onError(RestError e) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(ContactCategoryListActivity.this);
	}

}
