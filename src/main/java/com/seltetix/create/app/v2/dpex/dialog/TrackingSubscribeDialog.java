/*
 * Shows a title-less, full-width dialog that offers notifications for one tracking id, and sends
 * the subscription request when the user agrees. showDialog stores the context, progress dialog
 * and view in fields because the result arrives later through onSuccess or onError on this same
 * object, which is passed as the callback. A true status closes the dialog, shows a toast and
 * hides that view. A false status leaves the dialog open with a failure toast.
 */
package com.seltetix.create.app.v2.dpex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.utility.Utility;

public class TrackingSubscribeDialog implements ApiInterface.OnComplete {

	private Dialog dialog = null;
	private static TextView notificationMsgTV = null;
	private static TextView cancelBtn = null;
	private static TextView subscribeBtn = null;
	private Context mContext;
	private GenericProgressDialog mProgressDialog = null;

	private View subscribeView;

	public Dialog showDialog(final Context context, final String trackingId, final String currentEventId, final GenericProgressDialog progressDialog, View subscribeView) {

		dialog = new Dialog(context);
		mContext = context;
		mProgressDialog = progressDialog;
        this.subscribeView = subscribeView;

		// The no-title feature must be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_track_subscribe);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the window's current attributes first means only width, height and gravity
		// change below.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		notificationMsgTV = (TextView) dialog.findViewById(R.id.notification_msg);
		cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
		subscribeBtn = (TextView) dialog.findViewById(R.id.subscribe_btn);

		// The tracking id is appended right after the localized prefix, so any space between them
		// must come from the string resource.
		notificationMsgTV.setText(context.getString(R.string.dpex_track_notify_msg) + trackingId);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The request sends the device id, tracking id, current event id, push registration value,
		// the platform name "Android" and the app id, with this object as the callback.
		subscribeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// the app id is read as everywhere else (ApiParameters), not from the "app_id" preference alone.
				ApiClient.DpexApiManagement.subscribeDpexNotification(context, progressDialog, Utility.getDeviceId(context), trackingId, currentEventId, Utility.GCMIntentRegister(),
						"Android", ApiParameters.getAppId(context), TrackingSubscribeDialog.this);

			}
		});

		dialog.show();

		return dialog;
	}

	@Override
	public void onSuccess(Object data) {
		// The progress dialog is dismissed first whatever the result, so showDialog must have set
		// it before any callback arrives. Data of any other type stops here with no toast.
		mProgressDialog.dismiss();
		if (data instanceof SubscribeStatusModel) {
			SubscribeStatusModel model = (SubscribeStatusModel) data;

			if (model != null && model.getStatus()) {
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(mContext, R.string.dpex_subscribe_success, Toast.LENGTH_SHORT).show();
                subscribeView.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, R.string.dpex_subscribe_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(RestError error) {
		// An error only closes the progress dialog, and the subscribe dialog stays open for
		// another try or for cancel.
		mProgressDialog.dismiss();
	}

}
