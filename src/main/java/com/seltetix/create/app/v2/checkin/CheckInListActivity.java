package com.seltetix.create.app.v2.checkin;

import android.os.Bundle;
import android.view.View;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.fragment.CheckinListFragment;
import com.seltetix.create.app.v2.checkin.model.CheckInListModel;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Check-in module: loads the module's check-in offers with this device's counters, fills the
 * adapter, then shows them in CheckinListFragment.
 */
public class CheckInListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private CheckInAdapter checkInAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.contactus_sub_category, "");
        checkInAdapter = new CheckInAdapter(this);
        ApiClient.ModuleManagement.getCheckInListing(this, genericProgressDialog,
                ApiParameters.getCheckInListMap(this, Utility.getDeviceId(this)), this);
    }

    public CheckInAdapter getCheckInAdapter() {
        return checkInAdapter;
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object instanceof CheckInListModel) {
            CheckInListModel checkInListModel = (CheckInListModel) object;
            // Any other status shows the empty list.
            if ("1".equals(checkInListModel.getStatus()) && checkInListModel.getInfo() != null) {
                checkInAdapter.addObjects(checkInListModel.getInfo());
            }
            addFragment(R.id.fragment_container, CheckinListFragment.newInstance(this));
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
