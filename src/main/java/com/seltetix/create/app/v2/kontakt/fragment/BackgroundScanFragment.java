/*
 * Shows the actions attached to one beacon, whose unique id comes from the "beacon_id" extra of
 * the hosting activity's intent. The header shows that beacon's proximity text from
 * BackgroundScanService.deviceStatusList, and the actions are then fetched from the Kontakt cloud.
 * CONTENT and BROWSER actions that carry a URL become BeaconActionModel pages in a pager, with a
 * dot indicator when there is more than one page. The navigate button opens the app module named
 * by the beacon's relation id, and both buttons then close the activity. onCreateView must bind
 * the views before onActivityCreated starts the fetch, because getActions writes to them straight
 * away.
 */
package com.seltetix.create.app.v2.kontakt.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.kontakt.sdk.android.cloud.IKontaktCloud;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;
import com.kontakt.sdk.android.common.model.Action;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.kontakt.adapter.BeaconPagerAdapter;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.BeaconActionModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BackgroundScanFragment extends BaseFragment {

    private static final IntentFilter SCAN_INTENT_FILTER = new IntentFilter(BackgroundScanService.BROADCAST);

    static {
        SCAN_INTENT_FILTER.setPriority(2);
    }

    public static final int MESSAGE_START_SCAN = 16;
    public static final int MESSAGE_STOP_SCAN = 25;
    public static final String TAG = "BackgroundScanFragment";
    private Button dismissButton, navigateButton;
    public PagingControllerViewPager pager;
    private CirclePageIndicator pagerIndicator;
    private IKontaktCloud kontaktCloud;
    /**
     * Replaced with a fresh list on each displayActions call, so pages from an earlier result are
     * never mixed in.
     */
    private ArrayList<BeaconActionModel> beaconActions = new ArrayList<>();
    /**
     * Set from the intent extra and used both as the cloud device filter and as the
     * deviceStatusList key when navigating; it stays null if the extra is absent.
     */
    private String uniqueId;
    private TextView beaconMessageTV;
    private TextView emptyTextView;

    /**
     * The arguments bundle is empty, because the fragment takes its input from the activity's
     * intent, not from arguments.
     */
    public static BackgroundScanFragment newInstance() {
        Bundle args = new Bundle();

        BackgroundScanFragment fragment = new BackgroundScanFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.background_scan_activity, container, false);
        pager = (PagingControllerViewPager) view.findViewById(R.id.pager);
        pagerIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        beaconMessageTV = (TextView) view.findViewById(R.id.beaconMessageTV);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        dismissButton = (Button) view.findViewById(R.id.dismissButton);
        navigateButton = (Button) view.findViewById(R.id.navigateButton);
        dismissButton.setBackgroundResource(R.drawable.beacon_dismis_button_background);
        navigateButton.setBackgroundResource(R.drawable.beacon_button_background);

        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        // The configured global text colour goes through Color.parseColor, which throws on a
        // string it cannot parse.
        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        beaconMessageTV.setTypeface(TypefaceUtil.getTypeFace());
        dismissButton.setTypeface(TypefaceUtil.getTypeFace());


        // Dismiss only closes the hosting activity and opens nothing.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module is looked up only when the relation id is non-empty and is a key in
                // the app module config list. An empty id, an unknown id or a null model skips
                // openModule.
                if (uniqueId != null) {
                    String relationID = BackgroundScanService.deviceStatusList.get(uniqueId).getRelationId();
                    if (!TextUtils.isEmpty(relationID) && (globalSingleton.getAppModuleConfigList().containsKey(relationID))) {
                        AppModuleModel appModuleModel = (AppModuleModel) globalSingleton.getAppModuleConfigList().get(relationID);
                        if (appModuleModel != null) {
                            ((BaseActivity) getActivity()).openModule(appModuleModel, false);
                        }
                    }
                }
                // This runs on every path, so the screen closes whether or not a module was
                // opened.
                getActivity().finish();
            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cloud client is created before getActions, which uses it at once.
        kontaktCloud = KontaktCloud.newInstance();
        if (getActivity().getIntent() != null) {
            // getActions runs even when the extra is missing, and uniqueId is then null.
            uniqueId = getActivity().getIntent().getStringExtra("beacon_id");
            getActions(uniqueId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getTitle() {
        return null;
    }


    private void getActions(String uniqueId) {
        // This needs deviceStatusList to hold an entry for uniqueId, because the lookup result is
        // used without a check.
        beaconMessageTV.setText(BackgroundScanService.deviceStatusList.get(uniqueId).getProximityText());
        setProgressDialog();
        progressBar1.setProgressVisibility(View.VISIBLE);
        // Only actions for this one device are requested, and the result comes back through the
        // callback below.
        kontaktCloud.actions().fetch().forDevices(uniqueId).execute(new CloudCallback<Actions>() {
            @Override
            public void onSuccess(Actions pagedActions, CloudHeaders headers) {
                final List<Action> actionList = pagedActions.getContent();
                // Views may only be touched on the main thread, so the result is applied through
                // runWhileShown.
                runWhileShown(new Runnable() {
                    @Override
                    public void run() {
                        if (actionList != null) {
                            displayActions(actionList);
                        } else {
                            // No actions: the progress ends and the empty text shows.
                            progressBar1.setProgressVisibility(View.INVISIBLE);
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(CloudError error) {
                // This callback, like onSuccess, arrives off the main thread.
                runWhileShown(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
            }
        });
    }

    /**
     * Runs the step on the main thread while this screen is shown. Once the user has left the
     * screen there is no activity, and a late result is dropped.
     */
    private void runWhileShown(final Runnable step) {
        // The activity is read once here. A null activity means the fragment is no longer
        // attached, and the step is dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached between posting and running, so isAdded is checked
                // again on the main thread.
                if (isAdded()) {
                    step.run();
                }
            }
        });
    }

    private void displayActions(List<Action> actions) {
        beaconActions = new ArrayList<>();
        // Each action is mapped by its type: CONTENT takes the content URL and content type, and
        // BROWSER takes its URL with the type "Link". Any other type leaves url null and is
        // skipped below.
        for (int i = 0; i < actions.size(); i++) {
            String url = null, type = null;
            Action action = actions.get(i);
            if (action.getType() == Action.Type.CONTENT) {
                url = action.getContent().getContentUrl();
                type = action.getContent().getType();
            }
            if (action.getType() == Action.Type.BROWSER) {
                url = action.getUrl();
                type = "Link";
            }

            // An action without a URL is skipped.
            if (TextUtils.isEmpty(url)) {
                continue;
            } else {
                BeaconActionModel beaconActionModel = new BeaconActionModel();
                beaconActionModel.setActionURL(url);
                beaconActionModel.setActionType(type);
                beaconActions.add(beaconActionModel);
            }

        }
        progressBar1.setProgressVisibility(View.INVISIBLE);
        // For example, a CONTENT action with a URL, a BROWSER action with an empty URL and an
        // action of another type give one page, so the pager shows without an indicator.
        if (beaconActions.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            pager.setAdapter(new BeaconPagerAdapter(getActivity(), beaconActions));
            pager.setCurrentItem(0);
            // Up to three pages on each side of the current one are kept alive rather than rebuilt
            // while swiping.
            pager.setOffscreenPageLimit(3);
            pager.setPageMargin(0);
            // The indicator is bound only when there is more than one page, so a single page shows
            // no dots.
            if (beaconActions.size() > 1) {
                pagerIndicator.setViewPager(pager);
                pagerIndicator.setFillColor(0x90006699);
                pagerIndicator.setStrokeColor(0x88000000);
                pagerIndicator.setUnselectedColor(0xFFFFFFFF);
            }
        } else {
            // With no usable action the empty text is shown and restyled, and the pager keeps
            // whatever adapter it already had.
            emptyTextView.setVisibility(View.VISIBLE);

            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        }
    }

}
