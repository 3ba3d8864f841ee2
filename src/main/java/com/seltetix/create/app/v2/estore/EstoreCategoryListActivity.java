/*
 * Loads the store before showing it. onCreate first hands a guest's stored cart to
 * Utility.getFilteredList, or calls Utility.updateItemsApi for a signed-in user, and then requests
 * the categories and settings. Only a successful reply copies the settings into the static fields
 * and adds the category fragment. sortCategoryList and getSortedCategoryList then give an ordered
 * copy of the loaded categories. Being static, the settings outlive this screen and change only
 * when a reply carries settings.
 */
package com.seltetix.create.app.v2.estore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.fragment.EstoreCategoryListFragment;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Entry of the e-store module (identifier "estore"): loads the store settings and categories,
 * restores the cart, then shows the category list. Holds the store settings the cart, product and
 * checkout screens read.
 */
public class EstoreCategoryListActivity extends ModuleBaseActivity {

    /** 0 none, 1 per-product charges, 2 flat SHIPPING_PRICE, 3 by weight, 4 free. */
    public static int SHIPPING_TYPE;
    public static double TOTAL_WEIGHT;
    /**
     * Never null after a load, since a missing weight type becomes an empty string.
     */
    public static String WEIGHT_TYPE = "";
    public static int IS_FREE;
    public static double SHIPPING_PRICE;
    public static double MINIMUM_CART_VALUE;
    public static double TAX_PERCENTAGE;
    /**
     * Added to the weight price by CheckoutActivityOrderDetail.getShippingCharge for the
     * EXPRESS_DELIVERY type.
     */
    public static double HANDLING_FEE;
    /** The store's text for cash on delivery; empty for the default text. */
    public static String remarkString = "";

    /**
     * Replaced by the server's list, and stays empty when the reply has no info.
     */
    private ArrayList<EstoreCategoryWrapper> categoryList = new ArrayList<>();
    /**
     * Final, so anyone holding the reference sees each re-sort: sorting clears and refills this
     * same list in place.
     */
    private final ArrayList<EstoreCategoryWrapper> sortedCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, "");
        // An empty app user id marks a guest, whose cart lives only in CartItemTable.
        // getDataFromDb returns null for an empty table, hence the check.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            ArrayList<EstoreProductModel> guestCart = new CartItemTable().getDataFromDb();
            if (guestCart != null) {
                Utility.getFilteredList(guestCart);
            }
        } else {
            Utility.updateItemsApi(this);
        }
        // The badge is set now from the cart list as it stands, and again in onResume.
        setBadgeIcon();
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getEstoreCategoryList(this, genericProgressDialog,
                ApiParameters.getEstoreCategoryMap(this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        // A reply of another type, or with a status other than "1", shows the
                        // error dialog, and no fragment is added.
                        if (!(object instanceof EstoreCategoryListModel)
                                || !"1".equals(((EstoreCategoryListModel) object).getStatus())) {
                            ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                            return;
                        }
                        EstoreCategoryListModel model = (EstoreCategoryListModel) object;
                        String otherCategory = "";
                        if (model.getSettings() != null) {
                            EstoreCategoryListModel.Settings settings = model.getSettings();
                            SHIPPING_TYPE = settings.getShippingType();
                            WEIGHT_TYPE = settings.getWeightType() == null ? "" : settings.getWeightType();
                            // An empty or missing fee counts as 0. Otherwise the text is parsed,
                            // so "2.50" becomes 2.5, and text that is not a number throws
                            // NumberFormatException.
                            HANDLING_FEE = TextUtils.isEmpty(settings.getHandlingFee()) ? 0 : Double.parseDouble(settings.getHandlingFee());
                            remarkString = settings.getCodRemark() == null ? "" : settings.getCodRemark();
                            // Stays empty when the reply has no settings; it is passed to the
                            // category fragment.
                            otherCategory = settings.getOtherCategory();
                        }
                        if (model.getInfo() != null) {
                            categoryList = model.getInfo();
                        }
                        addFragment(R.id.fragment_container,
                                EstoreCategoryListFragment.newInstance(EstoreCategoryListActivity.this, otherCategory));
                    }

                    @Override
                    public void onError(RestError restError) {
                        ApiClient.showErrorDialog(EstoreCategoryListActivity.this);
                    }
                });
    }

    /** Fills the list the category fragment shows: the loaded categories by sort order. */
    public void sortCategoryList() {
        // Clearing first keeps repeated calls from duplicating categories.
        sortedCategoryList.clear();
        sortedCategoryList.addAll(categoryList);
        Collections.sort(sortedCategoryList, new Comparator<EstoreCategoryWrapper>() {
            @Override
            public int compare(EstoreCategoryWrapper c1, EstoreCategoryWrapper c2) {
                // Ascending by sort order, so 3, 1, 2 become 1, 2, 3. Collections.sort is stable,
                // so equal sort orders keep the server's order.
                return Integer.compare(c1.getSortOrder(), c2.getSortOrder());
            }
        });
    }

    public ArrayList<EstoreCategoryWrapper> getSortedCategoryList() {
        return sortedCategoryList;
    }

    /** The badge counts cart lines. */
    public void setBadgeIcon() {
        // An empty cart hides the badge rather than showing 0.
        if (CreateAppApplication.selected_cart_list.size() <= 0) {
            badgeIconText.setVisibility(View.GONE);
        } else {
            badgeIconText.setVisibility(View.VISIBLE);
            badgeIconText.setText(CreateAppApplication.selected_cart_list.size() + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setBadgeIcon();
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, back pops the top one; otherwise the module closes
        // with the slide-right animations.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
