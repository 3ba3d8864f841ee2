package com.seltetix.create.app.v2;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/** Base of the module screens' fragments; they live in a ModuleBaseActivity. */
public abstract class BaseFragment extends Fragment {

    public GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
    public int deviceHeight, deviceWidth;
    protected GenericProgressDialog progressBar1;
    protected RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /** Title of the fragment's screen. */
    public abstract String getTitle();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
    }

    /** Creates the (hidden) progress dialog that the fragment's calls show and hide. */
    protected void setProgressDialog() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
    }

    protected void setScreenTitle(String title) {
        ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
    }

    protected void startNewActivity(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void setButtonColor(Button button) {
        ((ModuleBaseActivity) getActivity()).setButtonColor(button);
    }

    /** The module's background image on the view with the given id in view (else on view itself). */
    public void setBackground(View view, int id) {
        View target = view.findViewById(id);
        ((ModuleBaseActivity) getActivity()).setBackground(target != null ? target : view);
    }
}
