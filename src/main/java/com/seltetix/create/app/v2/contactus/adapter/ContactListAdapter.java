package com.seltetix.create.app.v2.contactus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;

import java.util.ArrayList;

/**
 * Rows of contacts (outlet name and address). Shows the list given to the constructor, so a caller
 * that appends to that list and calls notifyDataSetChanged sees the new rows.
 */
public class ContactListAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final ArrayList<ContactDetailModel> contactList;

    public ContactListAdapter(Context context, ArrayList<ContactDetailModel> contactList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.contactList = contactList;
    }

    /**
     * Adds the contacts to the shown list, unless it is that list itself.
     */
    public void addObjects(ArrayList<ContactDetailModel> contacts) {
        if (contacts != contactList) {
            contactList.addAll(contacts);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.contact_list_item, parent, false);
        }
        ContactDetailModel contact = contactList.get(position);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getOutletName());
        ((TextView) convertView.findViewById(R.id.contact_address)).setText(contact.getAddress());
        return convertView;
    }
}
