/*
 * Shows the subcategories passed in the "subCategoryList" argument, using the category list layout
 * with its search box and list/grid switch hidden. The saved category display setting lays them
 * out as a list or a two-column grid. A tap stores the tapped category's id and name in
 * EstoreUtils' static fields. It then adds a product list fragment, given that id, that name and
 * isChangeTitle true, to the host activity's fragment_container. The host must be an
 * EstoreCategoryListActivity, and the arguments must hold categoryName, which sets the title on
 * each resume.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreCategoryListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.ArrayList;

/**
 * The subcategories of one category (argument "subCategoryList"); a tap opens the subcategory's
 * products.
 */
public class EstoreSubCategoryListFragment extends BaseFragment {

    private EstoreCategoryListRecyclerAdapter adapter;

    public static Fragment newInstance(Activity activity) {
        return new EstoreSubCategoryListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_estore_category_list, container, false);
        view.findViewById(R.id.estore_search_edit_text).setVisibility(View.GONE);
        view.findViewById(R.id.image_swich_list_grid).setVisibility(View.GONE);
        // getArguments() must be set before the view is made; a fragment without arguments fails
        // here with a NullPointerException.
        ArrayList<EstoreCategoryWrapper> subCategories = getArguments().getParcelableArrayList("subCategoryList");
        adapter = new EstoreCategoryListRecyclerAdapter(getActivity(), subCategories, "",
                SavedPreferences.getInstance().isCategoryDisplayType(), new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // adapter is read inside the callback, which runs only on a tap, after the
                // assignment has finished.
                EstoreCategoryWrapper category = adapter.getItem(position);
                // These static fields keep the last tapped subcategory for other store screens,
                // and are overwritten by each tap.
                EstoreUtils.categoryId = category.getCategoryId();
                EstoreUtils.catName = category.getCategoryName();
                Bundle args = new Bundle();
                args.putString("categoryId", category.getCategoryId());
                args.putString("categoryName", category.getCategoryName());
                args.putBoolean("isChangeTitle", true);
                Fragment productList = ProductListFragmentNew.newInstance(getActivity());
                productList.setArguments(args);
                ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, productList);
            }
        });
        RecyclerView list = view.findViewById(R.id.estore_category_list);
        // The same preference picks the adapter's row style above, so layout and rows agree: true
        // gives one column, false gives two columns.
        list.setLayoutManager(SavedPreferences.getInstance().isCategoryDisplayType()
                ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
        list.setAdapter(adapter);
        // The count is taken right after the adapter is set, so an empty or absent-item argument
        // list shows the empty message instead of a blank screen.
        if (adapter.getItemCount() == 0) {
            view.findViewById(R.id.empty_text_view).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back when a fragment added over this one
        // is popped.
        setScreenTitle(getArguments().getString("categoryName"));
    }

    @Override
    public String getTitle() {
        return getArguments().getString("categoryName");
    }
}
