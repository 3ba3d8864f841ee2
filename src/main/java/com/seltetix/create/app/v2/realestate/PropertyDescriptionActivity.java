/*
 * Shows one property's description. It reads the property id and the screen title from the Intent
 * extras and places the description fragment in the container.
 */
package com.seltetix.create.app.v2.realestate;

import android.content.Intent;
import android.os.Bundle;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;

public class PropertyDescriptionActivity extends ModuleBaseActivity {

    /**
     * Extra keys that callers must use; both values are read as Strings.
     */
    public static final String PROPERTY_ID = "propertyId";
    public static final String PROPERTY_NAME = "propertyName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String propertyId = intent.getStringExtra(PROPERTY_ID);
        // The action bar title is the property name passed by the caller.
        setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(PROPERTY_NAME));
        addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(this, propertyId));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Plays the reverse slide when leaving.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
