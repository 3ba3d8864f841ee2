/*
 * Loads the outlets for the category id and name passed as the "category_id" and "category_name"
 * intent extras, and titles the screen with the name. One outlet opens a map in outlet mode titled
 * with the outlet's name. Any other count, or a reply whose status is not "1", shows the outlet
 * list fragment. A null reply, a reply of the wrong type or a request error hides the progress
 * indicator and shows the generic error dialog.
 */
package com.seltetix.create.app.v2.aroundus;

import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.google_map.MapFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AroundUsOutletListActivity extends ModuleBaseActivity {

    ArrayList<AroundUsOutletDetailModel> outletList;
    private String categoryID, categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryID = getIntent().getStringExtra("category_id");
        categoryName = getIntent().getStringExtra("category_name");
        setActionBar(false, R.layout.activity_about_us_container_layout, categoryName);

        // Starts empty because a reply with a status other than "1" never reassigns it, so the
        // list fragment then gets an empty list.
        outletList = new ArrayList<>();
        getAroundUsOutletListing();

    }

    private void getAroundUsOutletListing() {
        HashMap<String, String> aroundUsOutletMap = ApiParameters.getAroundUsOutletMap(AroundUsOutletListActivity.this, categoryID);
        // The reply comes back through this anonymous callback, which chooses between the map and
        // the list.
        ApiClient.ModuleManagement.getAroundUsOutletListing(AroundUsOutletListActivity.this, genericProgressDialog, aroundUsOutletMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    try {
                        // A reply of another type, or a null status in the next check, throws here
                        // and lands in the catch as a generic error.
                        AroundUsOutletListModel aroundUsOutletListModel = (AroundUsOutletListModel) object;
                        if (aroundUsOutletListModel.getStatus().equals("1")) {
                            outletList = aroundUsOutletListModel.getInfo();
                            // One outlet, e.g. a single shop, shows a map built from its name,
                            // address, latitude and longitude. Zero or several outlets show the
                            // list fragment.
                            if (outletList.size() == 1) {
                                setScreenTitle(outletList.get(0).getOutletName());
                                addFragment(R.id.fragment_container, MapFragment.newInstance(AroundUsOutletListActivity.this, outletList.get(0).getOutletName(), outletList.get(0).getOutletAddress(), outletList.get(0).getLatitude(), outletList.get(0).getLongitude(), MapFragment.MODE_OUTLET));
                            } else {
                                addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsOutletListActivity.this, outletList));
                            }

                            // The progress indicator is hidden only after the chosen fragment has
                            // been added.
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        } else {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsOutletListActivity.this, outletList));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
            }
        });
    }

    /**
     * Calls finish and sets the slide-out transition before the default back handling in super
     * runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }
}
