/*
 * Loads the car categories for the current relation and picks the screen to show from how many
 * come back. The category response fills carCategoryListAdapter. With exactly one category it
 * skips the category screen and requests that category's cars at once; otherwise it shows
 * CarCategoryFragment. The car response fills a fresh carListAdapter and shows CarDetailFragment
 * for a single car or CarListFragment for several, updating the title to match. Both adapters are
 * reachable through public getters, and carListAdapter stays null until a car listing is
 * requested.
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarCategoryFragment;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

/**
 * Serves as the completion callback of the category request only; the car request uses its own
 * anonymous callback.
 */
public class CarCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private CarCategoryListAdapter carCategoryListAdapter;
    /**
     * Created only in getCarListing, so it is null while the category screen is showing.
     */
    private CarListAdapter carListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty title; setScreenTitle fills it in once a car response decides what
        // is on screen.
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        carCategoryListAdapter = new CarCategoryListAdapter(this);
        // The adapter must exist before the request, because onSuccess adds the response into it.
        getCarCategoryListing();
    }

    public CarCategoryListAdapter getCategoryAdapter() {
        return carCategoryListAdapter;
    }

    public CarListAdapter getCarListAdapter() {
        return carListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCarCategoryListing() {
        ApiClient.ModuleManagement.getCarCategoryListing(this, genericProgressDialog,
                ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof CarCategoryListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                CarCategoryListModel carCategoryListModel = (CarCategoryListModel) object;
                // Any status other than "1" still shows the category screen, backed by an empty
                // adapter. A null status throws inside the try and ends in the error dialog.
                if (carCategoryListModel.getStatus().equalsIgnoreCase("1")) {
                    carCategoryListAdapter.addObject(carCategoryListModel.getInfo());
                    // The adapter was empty before addObject, so its count equals the number of
                    // categories returned. One category, say id 7, leads straight to the car
                    // listing for "7"; zero or three categories show the category list instead.
                    if (carCategoryListAdapter.getCount() == 1) {
                        CarCategoryDetailModel categoryDetailModel = carCategoryListModel.getInfo().get(0);
                        // The numeric id is turned into the string that the listing request and
                        // the "0" check below expect.
                        getCarListing("" + categoryDetailModel.getCategoryId(), categoryDetailModel.getName());
                    } else {
                        addFragment(R.id.fragment_container, CarCategoryFragment.newInstance(this));
                    }
                } else {
                    addFragment(R.id.fragment_container, CarCategoryFragment.newInstance(this));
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

    private void getCarListing(String categoryId, String categoryName) {
        // A new adapter is made on each call, so the single-car check below counts only this
        // response.
        carListAdapter = new CarListAdapter(this);
        HashMap<String, String> postParameters = ApiParameters.getCarListingMap(this, "" + categoryId);
        ApiClient.ModuleManagement.getCarListing(this, genericProgressDialog, postParameters, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof CarListModel) {
                    try {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        CarListModel carListModel = (CarListModel) object;
                        if (carListModel.getStatus().equalsIgnoreCase("1")) {
                            carListAdapter.addObject(carListModel.getInfo());
                            // One car goes straight to its detail view, titled like "Brand -
                            // Model"; several cars go to the list.
                            if (carListAdapter.getCount() == 1) {
                                CarListDetailModel detailModel = carListModel.getInfo().get(0);
                                setScreenTitle(detailModel.getCarBrand() + " - " + detailModel.getModel());
                                addFragment(R.id.fragment_container, CarDetailFragment.newInstance(CarCategoryListActivity.this, detailModel));
                            } else {
                                // Category id "0" leaves the title unset here, while the non-"1"
                                // branch below applies the name whatever the id.
                                if (!categoryId.equalsIgnoreCase("0")) {
                                    setScreenTitle(categoryName);
                                }
                                addFragment(R.id.fragment_container, CarListFragment.newInstance(CarCategoryListActivity.this));
                            }
                        } else {
                            setScreenTitle(categoryName);
                            addFragment(R.id.fragment_container, CarListFragment.newInstance(CarCategoryListActivity.this));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(CarCategoryListActivity.this);
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(CarCategoryListActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(CarCategoryListActivity.this);
            }
        });
    }
}
