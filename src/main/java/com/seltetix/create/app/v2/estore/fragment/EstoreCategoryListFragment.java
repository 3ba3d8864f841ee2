/*
 * Shows the store's categories in a list or a two-column grid and routes a tapped category to its
 * products or to its subcategories. It relies on EstoreCategoryListActivity as host: it has that
 * activity sort its category list, adapts the result, and pushes the next fragment through the
 * activity's addFragment. The list or grid choice is read from and written to SavedPreferences, so
 * it lasts between visits. The search box narrows the adapter through its filter method, and
 * onStop resets that search. Each tap also writes the category id and display name into static
 * fields of EstoreUtils before navigating.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Comparator;

public class EstoreCategoryListFragment extends BaseFragment {
    private ArrayList<EstoreCategoryWrapper> sortedCategoryList = new ArrayList<>();
    private RecyclerView categoryListView;
    private EstoreCategoryListRecyclerAdapter estoreCategoryListAdapter;
    private TextView emptyTextView;
    /**
     * Label used for the category whose id is "0"; it is assigned only in newInstance.
     */
    private String otherCategory;

    /**
     * Stores otherCategory directly on the new instance; the arguments bundle carries nothing.
     */
    public static Fragment newInstance(Activity act, String otherCategory) {
        Bundle args = new Bundle();
        Fragment fragment = new EstoreCategoryListFragment();
        ((EstoreCategoryListFragment) fragment).otherCategory = otherCategory;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_estore_category_list, null);

        // The ad service code picks the banner provider; any code other than these two adds
        // neither of these banners.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, view);

        final EditText estore_search_edit_text = (EditText) view.findViewById(R.id.estore_search_edit_text);
        ViewUtility.setEditTextDimension(estore_search_edit_text, (int) (0.02f * deviceHeight), 0, 0, 0);
        ViewUtility.showDoneButtonInKeyboard(estore_search_edit_text);
        // A true display type means a single-column list, and the toggle icon is chosen from the
        // same flag.
        if (SavedPreferences.getInstance().isCategoryDisplayType())
            ((ImageView) view.findViewById(R.id.image_swich_list_grid)).setImageDrawable
                    (getResources().getDrawable(R.drawable.ic_grid_estore));
        else
            ((ImageView) view.findViewById(R.id.image_swich_list_grid)).setImageDrawable
                    (getResources().getDrawable(R.drawable.ic_list_estore));

        ((EstoreCategoryListActivity) getActivity()).sortCategoryList();
        // The activity is asked to sort first and its sorted list is fetched afterwards, so the
        // adapter starts out in that order.
        sortedCategoryList = ((EstoreCategoryListActivity) getActivity()).getSortedCategoryList();
        estoreCategoryListAdapter = new EstoreCategoryListRecyclerAdapter(getActivity(), sortedCategoryList, otherCategory,
                SavedPreferences.getInstance().isCategoryDisplayType(),
                new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        EstoreCategoryWrapper category = estoreCategoryListAdapter.getItem(position);
                        // Written to static fields before either branch runs, so they always hold
                        // the last tapped category.
                        EstoreUtils.categoryId = category.getCategoryId();

                        // For id "0" the shown name comes from otherCategory when it is non-empty,
                        // else from the others string resource, never from the category itself.
                        if (category.getCategoryId().equals("0")) {
                            if (!TextUtils.isEmpty(otherCategory)) {
                                EstoreUtils.catName = otherCategory;
                            } else {
                                EstoreUtils.catName = getString(R.string.others);
                            }
                        } else {
                            EstoreUtils.catName = category.getCategoryName();
                        }


                        // A category without subcategories opens its product list directly; one
                        // with subcategories opens a subcategory screen that receives that list.
                        if (category.getSubinfo().size() == 0) {
                            Bundle args = new Bundle();
                            args.putString("categoryId", category.getCategoryId());
                            args.putString("categoryName", EstoreUtils.catName);
                            args.putBoolean("isChangeTitle", true);
                            // The product list fragment gets its category through the arguments
                            // bundle rather than through newInstance.
                            Fragment fragmentProductList = ProductListFragmentNew.newInstance(getActivity());
                            fragmentProductList.setArguments(args);
                            ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragmentProductList);
                        } else {
                            Bundle args = new Bundle();
                            args.putString("categoryId", category.getCategoryId());
                            args.putString("categoryName", EstoreUtils.catName);
                            args.putString("from_home_list", "from_homelist");
                            args.putParcelableArrayList("subCategoryList", category.getSubinfo());
                            Fragment fragmentSubCategoryList = EstoreSubCategoryListFragment.newInstance(getActivity());
                            fragmentSubCategoryList.setArguments(args);
                            ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragmentSubCategoryList);
                        }
                    }
                });

        estore_search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {
                // Reads the box instead of s and trims it, so spaces alone count as empty; for
                // example "  shoes " filters by "shoes".
                String chars = estore_search_edit_text.getText().toString().trim();
                if (chars.length() == 0) {
                    estore_search_edit_text.setHint(getResources().getString(R.string.serach));
                    estoreCategoryListAdapter.filter("");
                } else {
                    // Every keystroke refilters with the whole trimmed text, not just the changed
                    // part.
                    estoreCategoryListAdapter.filter(chars);
                }
            }
        });

        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        categoryListView = (RecyclerView) view.findViewById(R.id.estore_category_list);
        // Uses the same flag as the icon above, so the layout manager and the icon start out
        // matching.
        if (SavedPreferences.getInstance().isCategoryDisplayType())
            categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        else
            categoryListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        categoryListView.setAdapter(estoreCategoryListAdapter);


        view.findViewById(R.id.image_swich_list_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleItemViewType returns the adapter's new mode; true means list, the same
                // meaning the saved flag has at startup.
                if (estoreCategoryListAdapter.toggleItemViewType()) {
                    SavedPreferences.getInstance().setCategoryDisplayType(true);
                    // A new layout manager is set on each toggle because list and grid need
                    // different manager types.
                    categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_grid_estore));
                } else {
                    SavedPreferences.getInstance().setCategoryDisplayType(false);
                    categoryListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_list_estore));
                }
                // A full refresh so the items are redrawn in the new mode.
                estoreCategoryListAdapter.notifyDataSetChanged();
            }
        });

        // The empty message is decided once here, from the item count at creation, before any
        // search runs.
        if (estoreCategoryListAdapter.getItemCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }


    @Override
    public void onStop() {
        // Resets the search text and filter when the screen stops, so the search starts over when
        // it is shown again; this is skipped when no view exists.
        if (getView() != null) {
            EditText estore_search_edit_text = (EditText) getView().findViewById(R.id.estore_search_edit_text);
            estore_search_edit_text.setText("");

            estoreCategoryListAdapter.filter("");
            Utility.hideSoftKeypad(getActivity());
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the screen title each time this screen returns to the foreground.
        setScreenTitle("");
    }

    @Override
    public String getTitle() {
        return null;
    }

    class MyComparator implements Comparator<EstoreCategoryWrapper> {
        @Override
        public int compare(EstoreCategoryWrapper c1, EstoreCategoryWrapper c2) {
            if (c1.getSortOrder() < c2.getSortOrder()) {
                return -1;
            }
            if (c1.getSortOrder() > c2.getSortOrder()) {
                return 1;
            }
            return 0;
        }
    }
}
