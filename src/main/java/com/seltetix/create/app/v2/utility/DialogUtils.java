/*
 * Builds and shows AlertDialogs titled with the app name, with two buttons each wired to one
 * method of a callback interface, and returns the shown dialog so callers can keep or dismiss it.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.create.app.i_safe_qehs.R;

/** Confirmation dialogs whose buttons call back. */
public class DialogUtils {

    /**
     * The caller's handlers for the OK and Cancel buttons; AlertDialog closes the dialog itself
     * when a button is pressed.
     */
    public interface SuccessAndCancelCallBack {
        void onClickOk();

        void onClickCancel();
    }

    /**
     * Handlers for the two buttons of getConfirmationDialogWithTwoButton: the positive button
     * calls onClickCamera and the negative one onClickGallery.
     */
    public interface TwoCallBack {
        void onClickCamera();

        void onClickGallery();
    }

    /** Message with OK and Cancel; back does not close it. */
    public static AlertDialog getConfirmationDialogWithConfirmAndCancelCallBack(Activity activity, String message,
                                                                                final SuccessAndCancelCallBack callBack) {
        // Not cancelable, so the dialog ends through one of its buttons unless the caller
        // dismisses the returned dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickOk();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickCancel();
                    }
                })
                .show();
    }

    /** Message with a Camera and a Gallery button (a picture's source). */
    public static AlertDialog getConfirmationDialogWithTwoButton(Activity activity, String message, final TwoCallBack callBack) {
        // This one stays cancelable, so back closes it without either callback running.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickCamera();
                    }
                })
                .setNegativeButton(R.string.dialog_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickGallery();
                    }
                })
                .show();
    }
}
