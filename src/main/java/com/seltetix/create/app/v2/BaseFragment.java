package com.seltetix.create.app.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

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

    /**
     * R.layout.activity_property_category_listing with the adapter's rows on the app's row colour and separators, a
     * tap going to the listener; with no rows, the empty text instead.
     */
    protected View listingView(LayoutInflater inflater, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        View view = inflater.inflate(R.layout.activity_property_category_listing, null);
        ListView listView = view.findViewById(R.id.real_estate_category_list);
        if (adapter.getCount() > 0) {
            listView.setAdapter(adapter);
            listView.setFadingEdgeLength(0);
            listView.setCacheColorHint(0);
            listView.setOnItemClickListener(listener);
            listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(listView,
                    globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            TextView emptyTextView = view.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }

    /**
     * R.layout.activity_contact_us with the adapter's rows and the app's separators, a tap going to the listener; the
     * empty text shows when there are no rows.
     */
    protected View plainListView(LayoutInflater inflater, ViewGroup container, ListAdapter adapter,
                                 AdapterView.OnItemClickListener listener) {
        View view = inflater.inflate(R.layout.activity_contact_us, container, false);
        ListView listView = view.findViewById(R.id.contactlist);
        TextView emptyTextView = view.findViewById(R.id.empty_text_view);
        listView.setAdapter(adapter);
        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        emptyTextView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        listView.setOnItemClickListener(listener);
        return view;
    }

    /** The module's background image on the view with the given id in view (else on view itself). */
    public void setBackground(View view, int id) {
        View target = view.findViewById(id);
        ((ModuleBaseActivity) getActivity()).setBackground(target != null ? target : view);
    }
}
