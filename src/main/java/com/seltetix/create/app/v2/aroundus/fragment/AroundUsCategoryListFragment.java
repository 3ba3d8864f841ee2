/*
 * Shows the categories that AroundUsCategoryListActivity already holds as a plain list of names. A
 * tap starts AroundUsOutletListActivity with that category's id and name as string extras. The
 * fragment fetches nothing itself; it reads the activity's list each time its view is built, so
 * the activity must have its categories before the fragment is shown.
 */
package com.seltetix.create.app.v2.aroundus.fragment;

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
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsOutletListActivity;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;

import java.util.ArrayList;

/**
 * Lists the around-us categories held by AroundUsCategoryListActivity; a tap opens the category's
 * outlets.
 */
public class AroundUsCategoryListFragment extends BaseFragment {

    /**
     * Kept so the tap handler can map a row position back to its category.
     */
    private ArrayList<AroundUsCategoryModel> categoryList;

    public static Fragment newInstance(Activity activity) {
        AroundUsCategoryListFragment fragment = new AroundUsCategoryListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to AroundUsCategoryListActivity; any other host activity
        // throws a ClassCastException here.
        categoryList = ((AroundUsCategoryListActivity) getActivity()).getCategories();

        // Names are added in list order, so row n shows categoryList entry n; for example, tapping
        // the third row opens categoryList.get(2).
        ArrayList<String> names = new ArrayList<>();
        for (AroundUsCategoryModel category : categoryList) {
            names.add(category.getName());
        }
        return plainListView(inflater, container,
                new ArrayAdapter<>(getActivity(), R.layout.category_list_item, R.id.category_name, names),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        AroundUsCategoryModel category = categoryList.get(position);
                        Intent intent = new Intent(getActivity(), AroundUsOutletListActivity.class);
                        intent.putExtra("category_id", category.getId().toString());
                        intent.putExtra("category_name", category.getName());
                        startNewActivity(intent);
                    }
                });
    }
}
