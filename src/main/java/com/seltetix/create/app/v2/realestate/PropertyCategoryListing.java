/*
 * Opens the real estate section by fetching categories and then choosing which fragment fills the
 * container. With exactly one category it skips the category list and fetches that category's
 * properties. It then shows either the single property's description or the property list.
 * Otherwise it shows the category list. Both adapters live on the activity and are exposed through
 * getters, and fragments are created with the activity itself. Each response path hides the shared
 * progress indicator, and errors or malformed responses end in the shared error dialog.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.realestate.adapter.RealEstateCategoryAdapter;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyCategoryFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class PropertyCategoryListing extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Created in onCreate before the request is sent, so it exists whenever the category response
     * arrives.
     */
    RealEstateCategoryAdapter adapter;
    /**
     * Created only by getPropertyList, so it stays null unless the single-category path has run.
     */
    RealEstatePropertyAdapter propertyAdapter;
    /**
     * Set only on the single-category path, and read by the property request and by its callback.
     */
    private String categoryId;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty here and is replaced with a category or property name once
        // properties load.
        setActionBar(true, R.layout.activity_about_us_container_layout, "");
        adapter = new RealEstateCategoryAdapter(this);
        getCategoryList();
    }

    public RealEstateCategoryAdapter getCategoryAdapter() {
        return adapter;
    }

    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    private void getCategoryList() {
        // Sends the app id and the relation id held in GlobalSingleton; this activity receives the
        // result.
        ApiClient.ModuleManagement.getRealEstateCategoryListing(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof RealEstateCategoryListModel) {
            try {
                RealEstateCategoryListModel model = (RealEstateCategoryListModel) response;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    adapter.addObjects(model.getInfo());
                    // A single category skips the category list and loads its properties directly
                    if (adapter.getCount() == 1) {
                        RealEstateCategoryModel realEstateCategoryModel = model.getInfo().get(0);
                        // Concatenating with "" turns the id into a String whatever its type,
                        // which is the form the property request and the "0" check use.
                        categoryId = realEstateCategoryModel.getCategoryId() + "";
                        categoryName = realEstateCategoryModel.getName();
                        getPropertyList();
                    } else {
                        // Two or more categories, or none, show the category list fragment.
                        addFragment(R.id.fragment_container, PropertyCategoryFragment.newInstance(this));
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    // A status other than "1" also shows the category list fragment instead of an
                    // error.
                    addFragment(R.id.fragment_container, PropertyCategoryFragment.newInstance(this));
                }
            } catch (Exception e) {
                // A null status or info list, or any other exception while handling the response,
                // hides the progress indicator and shows the error dialog.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError e) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void getPropertyList() {
        // Each call starts with a fresh adapter, so it holds only this request's properties.
        propertyAdapter = new RealEstatePropertyAdapter(this);
        HashMap<String, String> propertyMap = ApiParameters.getRealEstatePropertyMap(this, categoryId + "");
        // The properties response goes to this anonymous callback, not to the activity's own
        // onSuccess, which handles only category responses.
        ApiClient.ModuleManagement.getRealEstatePropertyListing(this, genericProgressDialog, propertyMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof RealEstatePropertyListModel) {
                    try {
                        RealEstatePropertyListModel model = (RealEstatePropertyListModel) response;
                        if (model.getStatus().equalsIgnoreCase("1")) {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            propertyAdapter.addObjects(model.getInfo());
                            if (propertyAdapter.getCount() == 1) {
                                RealEstatePropertyModel property = model.getInfo().get(0);
                                // With category id "0", the title is not changed to the property
                                // name.
                                if (!categoryId.equalsIgnoreCase("0")) {
                                    setScreenTitle(property.getName());
                                }
                                // A single property opens its description directly, keyed by its
                                // real estate id.
                                addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(PropertyCategoryListing.this, property.getRealEstateId()));

                            } else {
                                // Several properties, or none, show the listing fragment titled
                                // with the category name.
                                setScreenTitle(categoryName);
                                addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(PropertyCategoryListing.this));

                            }
                        } else {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            // A status other than "1" still shows the property listing rather than
                            // an error.
                            setScreenTitle(categoryName);
                            addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(PropertyCategoryListing.this));

                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(PropertyCategoryListing.this);
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(PropertyCategoryListing.this);
                }

            }

            @Override
            public void onError(RestError e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(PropertyCategoryListing.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the reverse slide, so leaving mirrors the forward transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
