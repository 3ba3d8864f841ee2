/*
 * Lists the cars of one category whose id and name arrive as intent extras. onCreate titles the
 * screen with the name, creates the adapter and sends the listing request with this activity as
 * the callback. onSuccess fills the adapter. It shows CarDetailFragment, retitled "Brand - Model",
 * when exactly one car comes back, and CarListFragment otherwise. Failures and unexpected
 * responses hide the progress and show the error dialog.
 */
package com.seltetix.create.app.v2.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;

import java.util.HashMap;

public class CarListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Intent extra keys that callers use to pass the category id (an int) and its display name.
     */
    public static final String CAR_CATEGORY_ID = "carCatId";
    public static final String CAR_CATEGORY_NAME = "carCatName";

    private int carCatId;
    private String carCatName;

    private CarListAdapter carListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //extracting data from intent
        Intent intent = getIntent();
        // A missing id extra falls back to 0, which is then sent as the category "0".
        carCatId = intent.getIntExtra(CAR_CATEGORY_ID, 0);
        carCatName = intent.getStringExtra(CAR_CATEGORY_NAME);
        setActionBar(false, R.layout.activity_about_us_container_layout, carCatName);

        // Created before the request so that onSuccess has an adapter to fill.
        carListAdapter = new CarListAdapter(this);
        getCarListing();
    }

    public CarListAdapter getCarListAdapter() {
        return carListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCarListing() {
        // The int id is sent in its string form, e.g. 12 becomes "12".
        HashMap<String, String> postParameters = ApiParameters.getCarListingMap(this, "" + carCatId);
        ApiClient.ModuleManagement.getCarListing(this, genericProgressDialog, postParameters, this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof CarListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                CarListModel carListModel = (CarListModel) object;
                if (carListModel.getStatus().equalsIgnoreCase("1")) {
                    carListAdapter.addObject(carListModel.getInfo());
                    // The adapter starts empty, so the count is the number of cars returned. One
                    // car shows its detail; zero or more than one show the list.
                    if (carListAdapter.getCount() == 1) {
                        CarListDetailModel detailModel = carListModel.getInfo().get(0);
                        setScreenTitle(detailModel.getCarBrand() + " - " + detailModel.getModel());
                        addFragment(R.id.fragment_container, CarDetailFragment.newInstance(this, detailModel));
                    } else {
                        addFragment(R.id.fragment_container, CarListFragment.newInstance(CarListingActivity.this));
                    }
                } else {
                    addFragment(R.id.fragment_container, CarListFragment.newInstance(CarListingActivity.this));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
