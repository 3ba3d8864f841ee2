/*
 * Base receiver that decodes BackgroundScanService's scan broadcasts and hands each one to a
 * single abstract hook, which subclasses implement. The event code chooses the hook, and the
 * result code is passed to every hook. Device or region parcels are unpacked only for the events
 * that carry them.
 */
package com.seltetix.create.app.v2.kontakt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;

/**
 * Receives BackgroundScanService's broadcasts (action BackgroundScanService.BROADCAST) and hands
 * each scan event to the matching method.
 */
public abstract class AbstractBroadcastInterceptor extends BroadcastReceiver {

    /**
     * Context given at construction, kept apart from the receiverContext passed to onReceive;
     * subclasses read it through getContext.
     */
    private final Context context;

    public AbstractBroadcastInterceptor(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Defaults to 0 when absent. BackgroundScanService puts no result code in its broadcasts,
        // so its events arrive with 0.
        int resultCode = intent.getIntExtra(BackgroundScanService.EXTRA_RESULT_CODE, 0);
        // No event constant is 0, so an intent without EXTRA_EVENT, or with an unknown code,
        // reaches default and is ignored.
        switch (intent.getIntExtra(BackgroundScanService.EXTRA_EVENT, 0)) {
            case BackgroundScanService.EVENT_SCAN_STARTED:
                onScanStarted(resultCode);
                break;
            case BackgroundScanService.EVENT_SCAN_STOPPED:
                onScanStopped(resultCode);
                break;
            case BackgroundScanService.EVENT_BEACON_APPEARED:
                onBeaconAppeared(resultCode, (IBeaconDevice) intent.getParcelableExtra(BackgroundScanService.EXTRA_DEVICE));
                break;
            case BackgroundScanService.EVENT_REGION_ENTERED:
                onRegionEntered(resultCode, (IBeaconRegion) intent.getParcelableExtra(BackgroundScanService.EXTRA_REGION));
                break;
            case BackgroundScanService.EVENT_REGION_ABANDONED:
                onRegionAbandoned(resultCode, (IBeaconRegion) intent.getParcelableExtra(BackgroundScanService.EXTRA_REGION));
                break;
            default:
                break;
        }
    }

    protected abstract void onScanStarted(int resultCode);

    protected abstract void onScanStopped(int resultCode);

    protected abstract void onBeaconAppeared(int resultCode, IBeaconDevice beacon);

    protected abstract void onRegionEntered(int resultCode, IBeaconRegion region);

    protected abstract void onRegionAbandoned(int resultCode, IBeaconRegion region);
}
