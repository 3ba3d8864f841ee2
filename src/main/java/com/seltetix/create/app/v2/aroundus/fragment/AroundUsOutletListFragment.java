/*
 * Turns a list of outlets into two-line rows of name and address. A tap hands the chosen outlet to
 * AroundUsDetailActivity through its static field and then starts that activity. newInstance
 * passes the list straight into the fragment, not through the arguments bundle, so it lives only
 * on this fragment instance.
 */
package com.seltetix.create.app.v2.aroundus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists outlets (name and address); a tap shows the outlet on the map in AroundUsDetailActivity. A
 * null list is shown as empty.
 */
public class AroundUsOutletListFragment extends BaseFragment {

    /**
     * Preset to an empty list, which keeps a null argument from breaking the loop in onCreateView.
     */
    private ArrayList<AroundUsOutletDetailModel> outletList = new ArrayList<>();

    public static Fragment newInstance(Activity activity, ArrayList<AroundUsOutletDetailModel> outlets) {
        AroundUsOutletListFragment fragment = new AroundUsOutletListFragment();
        if (outlets != null) {
            fragment.outletList = outlets;
        }
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each row map uses the keys "name" and "address", which the SimpleAdapter below binds to
        // contact_name and contact_address in that order.
        List<Map<String, String>> rows = new ArrayList<>();
        for (AroundUsOutletDetailModel outlet : outletList) {
            Map<String, String> row = new HashMap<>();
            row.put("name", outlet.getOutletName());
            row.put("address", outlet.getOutletAddress());
            rows.add(row);
        }
        return plainListView(inflater, container, new SimpleAdapter(getActivity(), rows, R.layout.contact_list_item,
                        new String[]{"name", "address"}, new int[]{R.id.contact_name, R.id.contact_address}),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // Set before the activity starts so the outlet, with its latitude and
                        // longitude text, is already in place; rows keep list order, so position
                        // indexes outletList directly.
                        AroundUsDetailActivity.aroundUsOutletDetails = outletList.get(position);
                        startNewActivity(new Intent(getActivity(), AroundUsDetailActivity.class));
                    }
                });
    }
}
