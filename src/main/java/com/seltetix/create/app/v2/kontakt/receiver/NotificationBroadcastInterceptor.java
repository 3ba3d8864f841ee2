/*
 * Turns beacon scan broadcasts into system notifications, and only the beacon-appeared event does
 * any work. Each notification shows the beacon's proximity text from
 * BackgroundScanService.deviceStatusList. Tapping it opens BeaconDetailActivity with the beacon's
 * unique id in the "beacon_id" extra, which BackgroundScanFragment reads.
 */
package com.seltetix.create.app.v2.kontakt.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.create.app.i_safe_qehs.R;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.seltetix.create.app.v2.kontakt.BeaconDetailActivity;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;

/**
 * Broadcast interceptor that shows a system notification when a beacon appears.
 */
public class NotificationBroadcastInterceptor extends AbstractBroadcastInterceptor {

    private final NotificationManager notificationManager;

    public NotificationBroadcastInterceptor(Context context) {
        super(context);
        // The system notification manager is looked up once and reused for every beacon.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onScanStarted(int resultCode) {
        // NOP
    }

    @Override
    protected void onScanStopped(int resultCode) {
        // NOP
    }

    /**
     * The detail intent carries the beacon's unique id. CLEAR_TOP makes the system bring back an
     * existing BeaconDetailActivity and clear the activities above it, rather than adding another
     * on top.
     */
    @Override
    protected void onBeaconAppeared(int resultCode, IBeaconDevice beacon) {
        Context context = getContext();
        Intent detailIntent = new Intent(context, BeaconDetailActivity.class);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        detailIntent.putExtra("beacon_id", beacon.getUniqueId());

        // The mask keeps the low 28 bits, so the request code lies in 0 to 268435455 and is never
        // negative. Codes taken in different milliseconds differ, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier pending intent.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));
        // Below Jelly Bean the first builder is used without a big-text style. From Jelly Bean on,
        // a second builder adds the expanded text style and a timestamp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(BackgroundScanService.deviceStatusList.get(beacon.getUniqueId()).getProximityText())
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .build();
        } else {

            notification = new NotificationCompat.Builder(context.getApplicationContext(), context.getString(R.string.app_name))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(BackgroundScanService.deviceStatusList.get(beacon.getUniqueId()).getProximityText())
                    .setSmallIcon(R.mipmap.app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(BackgroundScanService.deviceStatusList.get(beacon.getUniqueId()).getProximityText()))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .build();

        }
        // The default sound and vibration are added to whatever defaults the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The beacon's minor value is the notification id, so a later beacon with the same minor
        // replaces the earlier notification instead of adding one.
        notificationManager.notify(beacon.getMinor(), notification);
    }

    @Override
    protected void onRegionEntered(int resultCode, IBeaconRegion region) {
        region.getIdentifier();
    }

    @Override
    protected void onRegionAbandoned(int resultCode, IBeaconRegion region) {
        region.getIdentifier();

    }
}
