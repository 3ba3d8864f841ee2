/*
 * Lists the properties of one category passed in through the Intent. It fetches the properties
 * once, in onCreate. When they arrive it shows a single property's description directly, or else
 * the property listing fragment. That fragment is created with this activity, whose getter exposes
 * the adapter. Failures hide the progress indicator and show the shared error dialog.
 */
package com.seltetix.create.app.v2.realestate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;

import java.util.HashMap;

public class PropertyListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * The category id is read with getIntExtra, so callers must store it as an int; a missing key,
     * or a value of another type, yields the default 1.
     */
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";
    private RealEstatePropertyAdapter propertyAdapter;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the category name extra, and it changes to the property name when a
        // single property is shown.
        setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(CATEGORY_NAME));
        // Created before the request is sent, so the adapter exists when the response arrives.
        propertyAdapter = new RealEstatePropertyAdapter(this);
        Intent intent = getIntent();
        categoryId = intent.getIntExtra(CATEGORY_ID, 1);
        getPropertyList();
    }

    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    private void getPropertyList() {
        // The int id is turned into a String for the request parameters, and this activity
        // receives the result.
        HashMap<String, String> propertyMap = ApiParameters.getRealEstatePropertyMap(this, categoryId + "");
        ApiClient.ModuleManagement.getRealEstatePropertyListing(this, genericProgressDialog, propertyMap, this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof RealEstatePropertyListModel) {
            try {
                RealEstatePropertyListModel model = (RealEstatePropertyListModel) response;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    propertyAdapter.addObjects(model.getInfo());
                    // A single property opens its description directly
                    if (propertyAdapter.getCount() == 1) {
                        RealEstatePropertyModel property = model.getInfo().get(0);
                        setScreenTitle(property.getName());
                        addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(this, property.getRealEstateId()));

                    } else {
                        // Two or more properties, or none, show the listing fragment.
                        addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(this));
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    // A status other than "1" still shows the listing fragment rather than an
                    // error.
                    addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(this));
                }
            } catch (Exception e) {
                // A null status or info list throws inside the try and lands here, hiding the
                // progress indicator before the error dialog.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Plays the reverse slide, so leaving mirrors the forward transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
