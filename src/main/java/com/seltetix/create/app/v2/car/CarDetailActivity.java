/*
 * Shows the details of one car, taken from a model that setCarDetailModel stores in a static field
 * before the activity starts; when none is stored, neither the action bar nor the detail fragment
 * is set up.
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;

public class CarDetailActivity extends ModuleBaseActivity {

    private static CarListDetailModel carDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (carDetail != null) {
            setActionBar(false, R.layout.activity_about_us_container_layout, carDetail.getCarBrand() + " - " + carDetail.getModel());
            addFragment(R.id.fragment_container, CarDetailFragment.newInstance(this, carDetail));
        }
    }

    /**
     * Must be called before this activity is launched, since onCreate reads the field only once.
     */
    public static void setCarDetailModel(CarListDetailModel carDetailModel) {
        carDetail = carDetailModel;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
