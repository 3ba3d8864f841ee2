/*
 * Builds a tappable list from the category list owned by the host activity. Row labels are copied
 * from that list in the same order, so a tapped row's position picks out its category, whose id
 * and name are then passed as extras to the contacts screen.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;

import java.util.ArrayList;

/**
 * Lists the contact categories held by ContactCategoryListActivity; a tap opens the category's
 * contacts in ContactListActivity.
 */
public class ContactCategoryListFragment extends BaseFragment {

    /**
     * Kept after onCreateView so the click handler can map a row position back to its category.
     */
    private ArrayList<ContactCategoryModel> categoryList;

    public static Fragment newInstance(Activity context) {
        ContactCategoryListFragment fragment = new ContactCategoryListFragment();
        // The bundle stays empty; the data comes from the host activity, not from arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires ContactCategoryListActivity as host; any other host throws
        // ClassCastException, and a null list fails in the loop below.
        categoryList = ((ContactCategoryListActivity) getActivity()).getCategoryList();

        // Same order as categoryList: row 2 shows the name of categoryList.get(2).
        ArrayList<String> names = new ArrayList<>();
        for (ContactCategoryModel category : categoryList) {
            names.add(category.getCategoryName());
        }
        return plainListView(inflater, container,
                new ArrayAdapter<>(getActivity(), R.layout.category_list_item, R.id.category_name, names),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // Valid because the adapter's rows mirror categoryList index for index.
                        ContactCategoryModel category = categoryList.get(position);
                        Intent intent = new Intent(getActivity(), ContactListActivity.class);
                        intent.putExtra(ContactListActivity.CONTACT_CATEGORY_ID, category.getCategoryId());
                        intent.putExtra(ContactListActivity.CONTACT_CATEGORY_NAME, category.getCategoryName());
                        startNewActivity(intent);
                    }
                });
    }
}
