/*
 * Shows one contact whose model is handed over through the static setContactDetailModel before the
 * activity starts. If no model has been set, neither the action bar nor the detail fragment is set
 * up.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;

/**
 * Displays the details of a contact
 */
public class ContactDetailActivity extends ModuleBaseActivity {

	/**
	 * Static, so the value outlives the activity and stays until the next setter call replaces it.
	 */
	private static ContactDetailModel contactDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (contactDetail != null) {
			setActionBar(false, R.layout.contactus_sub_category,
					contactDetail.getOutletName());
		}

		if (contactDetail != null) {
			addFragment(R.id.fragment_container,
					ContactDetailFragment.newInstance(this, contactDetail));
		}
	}
	
	public static void setContactDetailModel(ContactDetailModel contactDetailModel){
		contactDetail = contactDetailModel;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
