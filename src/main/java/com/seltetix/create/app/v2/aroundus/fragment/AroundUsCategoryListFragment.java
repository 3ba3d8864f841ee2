package com.seltetix.create.app.v2.aroundus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsOutletListActivity;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Lists the around-us categories held by AroundUsCategoryListActivity; a tap opens the category's
 * outlets.
 */
public class AroundUsCategoryListFragment extends BaseFragment {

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
        View view = inflater.inflate(R.layout.activity_contact_us, container, false);
        ListView listView = view.findViewById(R.id.contactlist);
        TextView emptyTextView = view.findViewById(R.id.empty_text_view);
        categoryList = ((AroundUsCategoryListActivity) getActivity()).getAroundUsDetailsList();

        ArrayList<String> names = new ArrayList<>();
        for (AroundUsCategoryModel category : categoryList) {
            names.add(category.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.category_list_item, R.id.category_name, names));
        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        emptyTextView.setVisibility(categoryList.isEmpty() ? View.VISIBLE : View.GONE);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AroundUsCategoryModel category = categoryList.get(position);
                Intent intent = new Intent(getActivity(), AroundUsOutletListActivity.class);
                intent.putExtra("category_id", category.getId().toString());
                intent.putExtra("category_name", category.getName());
                startNewActivity(intent);
            }
        });
        return view;
    }
}
