package com.seltetix.create.app.v2.restaurant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodCategoryListFragment;
import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;

/**
 * Entry of the food ordering module: the food action bar over R.id.fragment_container, which
 * hosts the category list first and then the product lists, cart, checkout and order history.
 */
public class FoodCategoryActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true shows the bar's back button; the fragments run their own progress dialogs, so the
        // bar's one is hidden again.
        setFoodOrderModuleActionBar(true, R.layout.activity_food_category, "");
        genericProgressDialog.setProgressVisibility(View.GONE);
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, FoodCategoryListFragment.newInstance(this));
        }
    }

    /**
     * Back goes to the previous food screen; from the first one it leaves the module.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * The coupon login and the web payment (100) report to the screen shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyOrderFragment.COUPON_REQ_CODE || requestCode == 100) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleBaseActivity.setFoodOrderHistoryVisibility(null);
        ModuleBaseActivity.setFoodOrderHomeVisibility(null);
    }
}
