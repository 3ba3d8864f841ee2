/*
 * Shows a list of contacts using an adapter owned by the host activity, which must be either
 * ContactListActivity or ContactCategoryListActivity. Tapping a row hands that row's model to
 * ContactDetailActivity through a static setter and then starts the activity. Background,
 * separator and empty-text colors come from the app config held in globalSingleton.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.contactus.ContactDetailActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ContactListFragment extends BaseFragment {

    private ListView contactListView;
    private TextView emptyTextView;
    private ContactListAdapter contactListAdapter;

    /**
     * The model is passed through the static ContactDetailActivity.setContactDetailModel before
     * the start, not as an Intent extra. The detail screen therefore depends on that static value
     * being set first.
     */
    public AdapterView.OnItemClickListener contactListItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactDetailModel contactDetail = (ContactDetailModel) contactListAdapter.getItem(position);
            Intent gotoContactDetail = new Intent(getActivity(), ContactDetailActivity.class);
                ContactDetailActivity.setContactDetailModel(contactDetail);
                startNewActivity(gotoContactDetail);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }

    public static Fragment newInstance(Activity context) {
        Bundle args = new Bundle();
        ContactListFragment fragment = new ContactListFragment();
        // The arguments Bundle is empty; this fragment reads nothing from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View totalView = inflater.inflate(R.layout.activity_contact_us, container, false);

        emptyTextView = totalView.findViewById(R.id.empty_text_view);
        contactListView = totalView.findViewById(R.id.contactlist);
        contactListView.setOnItemClickListener(contactListItemListener);
        // The configured color string is trimmed before Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot parse.
        contactListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor()
                .trim()));
        ViewUtility.setListSeparatorColorAndWidth(contactListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());

        // Any host other than ContactListActivity is cast to ContactCategoryListActivity. A
        // different host type would therefore throw ClassCastException here.
        if(getActivity() instanceof ContactListActivity){
            contactListAdapter= ((ContactListActivity) getActivity()).getContactListAdapter();
        }else {
            contactListAdapter= ((ContactCategoryListActivity) getActivity()).getContactListAdapter();

        }

        // The empty-state text is chosen once, from the adapter's count when the view is created.
        if (contactListAdapter.getCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {

            emptyTextView.setVisibility(View.GONE);
        }
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        contactListView.setAdapter(contactListAdapter);
        return totalView;
    }
}
