package com.seltetix.create.app.v2.kontakt;

import android.os.Bundle;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.kontakt.fragment.BackgroundScanFragment;

/**
 * Opened from a beacon's notification (extra "beacon_id"): the beacon's message and content pages
 * in BackgroundScanFragment.
 */
public class BeaconDetailActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.contactus_sub_category, getString(R.string.app_name));
        addFragment(R.id.fragment_container, BackgroundScanFragment.newInstance());
    }
}
