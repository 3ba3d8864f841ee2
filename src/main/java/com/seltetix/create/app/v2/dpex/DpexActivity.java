package com.seltetix.create.app.v2.dpex;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;
import com.seltetix.create.app.v2.dpex.fragment.VolumetricCalculator;

/**
 * Entry of the DPEX module: the tracking form in R.id.fragment_container, with a tab to the
 * volumetric weight calculator. Back (and a tracking error) pops the fragment back stack, so it
 * returns to the form; only back on the form leaves the module.
 */
public class DpexActivity extends ModuleBaseActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_dpex, "");
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        findViewById(R.id.track_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().popBackStack(TrackingFragment.class.getName(), 0);
            }
        });
        findViewById(R.id.calculator_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VolumetricCalculator)) {
                    addFragment(R.id.fragment_container, VolumetricCalculator.newInstance(DpexActivity.this));
                }
            }
        });
        // a rebuilt screen keeps the screens the system restores
        if (savedInstanceState == null)
            addFragment(R.id.fragment_container, TrackingFragment.newInstance(this));
    }

    /** The action bar shows the title of the fragment in front (the module's title when it has none). */
    @Override
    public void onBackStackChanged() {
        Fragment front = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (front instanceof BaseFragment) {
            setScreenTitle(((BaseFragment) front).getTitle());
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
