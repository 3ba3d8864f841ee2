/*
 * Fetches the around-us categories for the current app and relation id, then picks a screen from
 * the reply. With exactly one category it skips the category list and requests that category's
 * outlets straight away. With any other count it shows the category list fragment, which is given
 * this activity. The outlet reply then shows a map for a single outlet, or the outlet list
 * fragment otherwise. categoryID and categoryName are filled in only on the single-category path,
 * and the outlet request and title read them, so they must be set before getAroundUsOutletListing
 * runs.
 */
package com.seltetix.create.app.v2.aroundus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsCategoryListFragment;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity itself is the callback for the category request, so onSuccess below only ever
 * handles category replies. The outlet request uses its own anonymous callback.
 */
public class AroundUsCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Replaced by the server's list when the status is "1"; getCategories hands out whichever list
     * is current.
     */
    ArrayList<AroundUsCategoryModel> categoryList;
    /**
     * Assigned only when the outlet reply has status "1".
     */
    ArrayList<AroundUsOutletDetailModel> outletList;

    /**
     * Set together from the single category at the top of the reply; the outlet request uses the
     * id and the titles use the name.
     */
    private String categoryID, categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");

        // Starts empty so getCategories has a list to return before the response arrives.
        categoryList = new ArrayList<>();
        getCategoryList();
    }

    /**
     * Returns the live field rather than a copy. Before the reply this is the empty list from
     * onCreate; afterwards it is the server's list.
     */
    public ArrayList<AroundUsCategoryModel> getCategories() {
        return this.categoryList;
    }

    /**
     * Leaves by finish() with a slide-out transition. It does not call super. The error dialog's
     * button also exits through here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCategoryList() {
        // Sends the app id and GlobalSingleton.currentlyRelationId, with this activity as the
        // callback, so the result arrives in onSuccess or onError.
        ApiClient.ModuleManagement.getAroundUsCategories(AroundUsCategoryListActivity.this, genericProgressDialog, ApiParameters.getAppId(AroundUsCategoryListActivity.this), GlobalSingleton.currentlyRelationId, this);

    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // Any reply that is not an AroundUsCategoryListModel, null included, falls through to the
        // generic error dialog.
        if (object != null && object instanceof AroundUsCategoryListModel) {
            try {
                AroundUsCategoryListModel aroundUsCategoryListModel = (AroundUsCategoryListModel) object;
                // "1" marks success. A null status throws here and is handled by the catch below
                // as a generic error.
                if (aroundUsCategoryListModel.getStatus().equals("1")) {
                    categoryList = aroundUsCategoryListModel.getInfo();
                    // One category with id 7 gives categoryID "7" and goes straight to its
                    // outlets. Zero, two or more categories all show the category list fragment.
                    if (categoryList.size() == 1) {
                        categoryID = categoryList.get(0).getId().toString();
                        categoryName = categoryList.get(0).getName();
                        getAroundUsOutletListing();
                    } else {
                        addFragment(R.id.fragment_container, AroundUsCategoryListFragment.newInstance(this));
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    // Any status other than "1" shows the server's message in a dialog marked not
                    // cancelable. Its button dismisses the dialog and closes the activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("message", aroundUsCategoryListModel.getMessage());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                    dialogFragment.show(getFragmentManager(), "");
                    dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });

                }
            } catch (Exception e) {
                // Any exception while reading the reply or adding a fragment ends in the same
                // generic error dialog.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                e.printStackTrace();
                ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
        }

    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
    }

    private void getAroundUsOutletListing() {
        HashMap<String, String> aroundUsOutletMap = ApiParameters.getAroundUsOutletMap(this, categoryID);
        // A separate callback is used because the activity's own onSuccess only understands
        // category replies.
        ApiClient.ModuleManagement.getAroundUsOutletListing(AroundUsCategoryListActivity.this, genericProgressDialog, aroundUsOutletMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    try {
                        // A reply of another type throws ClassCastException here, which the catch
                        // turns into the error dialog.
                        AroundUsOutletListModel aroundUsOutletListModel = (AroundUsOutletListModel) object;
                        if (aroundUsOutletListModel.getStatus().equals("1")) {
                            outletList = aroundUsOutletListModel.getInfo();
                            // With one outlet, the title becomes its name and a map in MODE_OUTLET
                            // is built from its name, address, latitude and longitude. Any other
                            // count shows the outlet list.
                            if (outletList.size() == 1) {
                                setScreenTitle(outletList.get(0).getOutletName());
                                addFragment(R.id.fragment_container, MapFragment.newInstance(AroundUsCategoryListActivity.this, outletList.get(0).getOutletName(), outletList.get(0).getOutletAddress(), outletList.get(0).getLatitude(), outletList.get(0).getLongitude(), MapFragment.MODE_OUTLET));
                            } else {
                                // A category id of "0" (compared ignoring case) keeps the current
                                // title; any other id shows the category name.
                                if (!categoryID.equalsIgnoreCase("0")) {
                                    setScreenTitle(categoryName);
                                }
                                addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsCategoryListActivity.this, outletList));
                            }

                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        } else {
                            // A status other than "1" still shows the outlet list fragment under
                            // the category name instead of an error dialog.
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            setScreenTitle(categoryName);
                            addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsCategoryListActivity.this, outletList));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
            }
        });
    }

}
