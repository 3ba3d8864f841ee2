/*
 * Shows one category's e-store products in a RecyclerView that switches between a one-column list
 * and a two-column grid, with a live filter on product names. onCreateView reads the category from
 * the fragment arguments and sets up ads, the search box and the layout toggle. It then calls
 * getEstoreProductList, which builds the adapter and requests the products. On success, each
 * product takes cart details from the matching entry in the shared
 * CreateAppApplication.selected_cart_list. The merged list is kept in productList, and the search
 * listener rebuilds the adapter from it. The list-or-grid choice is read from and written to
 * SavedPreferences.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListFragmentNew extends BaseFragment {
    private RecyclerView estoreProductListView;
    private EstoreProductListModel productListModel;
    private EstoreProductListRecyclerAdapter estoreProductAdapter;
    private TextView emptyTextView;
    private EditText estoreSearchEditText;
    /**
     * Unfiltered products from the last successful response; the search filter always rebuilds the
     * adapter from this list. It stays null until getEstoreProductList runs.
     */
    private ArrayList<EstoreProductModel> productList;
    private String categoryId;
    private String categoryName;

    /**
     * The activity argument is not used and the bundle starts empty. onCreateView reads
     * "categoryId" and "categoryName" from the arguments and onResume reads "isChangeTitle", so
     * callers must add those keys before the fragment is shown; a missing string key gives null
     * and a missing boolean gives false.
     */
    public static Fragment newInstance(Activity activity) {
        Bundle bundle = new Bundle();
        ProductListFragmentNew fragment = new ProductListFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs non-null arguments; a fragment given none fails here with a NullPointerException.
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
        View view = inflater.inflate(R.layout.activity_estore_category_product_list, null);

        // The ad service value picks which banner helper runs; other values run neither, while
        // showHideStartAdBanner runs in every case. getAdService must not return null, or equals
        // throws.
        if (globalSingleton.getAdService().equals("1"))
            Utility.showAdmobBannerAdInFragment(globalSingleton, view,getActivity());
        else if (globalSingleton.getAdService().equals("3"))
            Utility.showInMobiBannerAdInFragment(globalSingleton, view,getActivity());
        Utility.showHideStartAdBanner(globalSingleton, view);

        estoreSearchEditText = view.findViewById(R.id.estore_search_edit_text);
        // Sets the search box's first dimension to 2% of the device height and the other three to
        // zero.
        ViewUtility.setEditTextDimension(estoreSearchEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);
        ViewUtility.showDoneButtonInKeyboard(estoreSearchEditText);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        estoreProductListView = view.findViewById(R.id.product_grid_view);
        // The icon shows the layout a tap would switch to: a true preference means list mode, so
        // the grid icon is shown.
        if (SavedPreferences.getInstance().isCategoryDisplayType())
            ((ImageView) view.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
        else
            ((ImageView) view.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));

        view.findViewById(R.id.image_swich_list_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means the adapter is now in list mode, matching the true
                // preference that getEstoreProductList maps to LinearLayoutManager. The adapter is
                // created before onCreateView returns, so it exists by the time a click arrives;
                // v.findViewById finds v itself because the clicked view carries that id.
                if (estoreProductAdapter.toggleItemViewType()) {
                    SavedPreferences.getInstance().setCategoryDisplayType(true);
                    estoreProductListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
                } else {
                    SavedPreferences.getInstance().setCategoryDisplayType(false);
                    estoreProductListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
                }
                // Rebinds every row so the items are drawn with the new view type.
                estoreProductAdapter.notifyDataSetChanged();
            }
        });

        // Runs before getEstoreProductList, which hands progressBar1 to the adapter and the API
        // call.
        setProgressDialog();
        // The items update is only requested when an app user id is present.
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(getActivity())))
            Utility.updateItemsApi(getActivity());
        getEstoreProductList(view);
        return view;
    }

    private void getEstoreProductList(final View fragmentView) {
        productList = new ArrayList<>();
        estoreProductAdapter = new EstoreProductListRecyclerAdapter(getActivity(), SavedPreferences.getInstance().isCategoryDisplayType(), progressBar1,
                new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the adapter's current, possibly filtered, contents,
                        // so the tapped product is found even during a search. The model reaches
                        // ProductDescriptionActivity through a static setter rather than the
                        // intent, so the setter must run before the activity starts.
                        EstoreProductModel model = (EstoreProductModel) estoreProductAdapter.getItem(position);
                        Intent intent = new Intent(getActivity(), ProductDescriptionActivity.class);
                        ProductDescriptionActivity.setProductDetailModel(model);
                        startNewActivity(intent);
                    }
                });

        // Requests products for this category, passing empty strings for the last two parameters.
        HashMap<String, String> parameters = ApiParameters.getEstoreProductListMap(getActivity(), categoryId, "", "");
        ApiClient.ModuleManagement.getEstoreProductList(getActivity(), progressBar1, parameters, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof EstoreProductListModel) {
                    try {
                        productListModel = (EstoreProductListModel) object;
                        // Any status other than "1" skips the list setup but still reaches
                        // setBadgeIcon. Exceptions go to the error dialog, including a null status
                        // or a failed cast when the host is not an EstoreCategoryListActivity.
                        if (productListModel.getStatus().equalsIgnoreCase("1")) {
                            ArrayList<EstoreProductModel> productTempList = productListModel.getInfo();
                            estoreProductAdapter.clearlist();
                            for (int i = 0; i < productTempList.size(); i++) {
                                EstoreProductModel model = productTempList.get(i);
                                // Each product scans the whole cart list, and the first matching
                                // product id wins because of the break. For example, a product
                                // whose cart entry holds quantity 3 is shown with quantity 3 and
                                // that entry's cart id.
                                for (int j = 0; j < CreateAppApplication.selected_cart_list.size(); j++) {
                                    if (CreateAppApplication.selected_cart_list.get(j).getProductId() == model.getProductId()) {
                                        // The variant is copied only when the cart entry has one;
                                        // otherwise the model keeps its own variant fields.
                                        if (CreateAppApplication.selected_cart_list.get(j).getSelectedVariantID() != null) {
                                            model.setSelectedVariantID(CreateAppApplication.selected_cart_list.get(j).getSelectedVariantID());
                                            model.setVariantType(CreateAppApplication.selected_cart_list.get(j).getVariantType());
                                        }
                                        model.setSelectedQuantity(CreateAppApplication.selected_cart_list.get(j).getSelectedQuantity());
                                        model.setCartId(CreateAppApplication.selected_cart_list.get(j).getCartId());
                                        break;
                                    }
                                }
                                productList.add(model);
                            }

                            final ArrayList<EstoreProductModel> search_list = new ArrayList<>();
                            estoreSearchEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    // Reads the trimmed box text rather than charSequence. Empty
                                    // text restores the full productList and the hint.
                                    String text = estoreSearchEditText.getText().toString().trim();
                                    if (text.length() == 0) {
                                        estoreProductAdapter.clearlist();
                                        estoreSearchEditText.setHint(getResources().getString(R.string.serach));
                                        for (int k = 0; k < productList.size(); k++) {
                                            estoreProductAdapter.addObject(productList.get(k));
                                        }
                                        estoreProductAdapter.notifyDataSetChanged();
                                    } else {
                                        search_list.clear();
                                        estoreProductAdapter.clearlist();
                                        for (int k = 0; k < productList.size(); k++) {
                                            EstoreProductModel model = productList.get(k);
                                            // Case-insensitive substring match: "shoe" matches
                                            // "Running Shoes". getProductName must not be null.
                                            if (model.getProductName().toLowerCase().contains(text.toLowerCase())) {
                                                search_list.add(model);
                                                estoreProductAdapter.addObject(model);
                                            }
                                            estoreProductAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            progressBar1.setProgressVisibility(View.INVISIBLE);
                            // The adapter was cleared above, so after this call it holds exactly
                            // the merged productList.
                            estoreProductAdapter.addObjects(productList);
                            estoreProductListView.setFadingEdgeLength(0);
                            // Uses the same preference passed to the adapter constructor, so the
                            // row view type and the layout manager agree.
                            if (SavedPreferences.getInstance().isCategoryDisplayType())
                                estoreProductListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            else
                                estoreProductListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            estoreProductListView.setAdapter(estoreProductAdapter);
                            // An empty category hides the search box and the toggle, since neither
                            // has anything to act on.
                            if (estoreProductAdapter.getItemCount() == 0) {
                                emptyTextView.setVisibility(View.VISIBLE);
                                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                                estoreSearchEditText.setVisibility(View.GONE);
                                fragmentView.findViewById(R.id.image_swich_list_grid).setVisibility(View.GONE);
                            }

                        }
                        ((EstoreCategoryListActivity) getActivity()).setBadgeIcon();
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(getActivity());
                    }
                } else {
                    ApiClient.showErrorDialog(getActivity());
                }
            }

            @Override
            public void onError(RestError restError) {
                // The adapter is never attached on this path, so the list stays blank behind the
                // error dialog.
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        });

    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns null until getEstoreProductList has run.
     */
    public EstoreProductListRecyclerAdapter getProductAdapter() {
        return estoreProductAdapter;
    }

    /**
     * Returns null before the first load; otherwise the unfiltered list, not what the search
     * currently shows.
     */
    public ArrayList<EstoreProductModel> getProductList() {
        return productList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing or false "isChangeTitle" gives an empty title.
        if (getArguments().getBoolean("isChangeTitle"))
            setScreenTitle(categoryName);
        else
            setScreenTitle("");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the text fires the search listener added after a successful load, which
        // restores the full list, so the fragment comes back unfiltered; the keypad is then
        // hidden.
        estoreSearchEditText.setText("");
        Utility.hideSoftKeypad(getActivity());
    }
}
