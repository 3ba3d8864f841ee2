package com.seltetix.create.app.v2.estore;

import android.os.Bundle;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.fragment.EstoreOrderHistoryFragment;

/**
 * Activity extending ModuleBaseActivity that displays user's order history
 * in E-Store application
 */
public class EstoreOrderHistoryActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize the E-Store Action bar
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, "");
        // add the order history fragment
        addFragment(R.id.fragment_container, EstoreOrderHistoryFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // Pops only entries above the first. With one entry or none, the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
            // Reverse slide, mirroring the forward transition used when screens are opened.
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
