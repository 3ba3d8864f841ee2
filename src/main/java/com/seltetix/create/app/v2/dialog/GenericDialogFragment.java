/*
 * Shows a titled message with a single OK button whose behaviour depends on a listener set on the
 * instance. Create it with newInstance so the bundle becomes the fragment's arguments, then set
 * the listener before the button is tapped; onCreateDialog reads the arguments each time the
 * dialog is built.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.create.app.i_safe_qehs.R;

/**
 * A message with an OK button. Arguments: "message" (String) and "cancelable" (boolean, default
 * true). OK calls the positive-button listener when one is set (it dismisses the dialog itself),
 * otherwise it just closes the dialog.
 */
public class GenericDialogFragment extends DialogFragment {

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog);
    }

    /**
     * Held only in this field and not in the arguments, so a dialog the system rebuilds from its
     * arguments comes back without it, and OK then just dismisses.
     */
    private DialogPositiveButtonClickListener positiveButtonClickListener;

    public static GenericDialogFragment newInstance(Bundle arguments) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        this.positiveButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment made without arguments reads an empty bundle, which gives cancelable true and
        // no message.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        boolean cancelable = arguments.getBoolean("cancelable", true);
        setCancelable(cancelable);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(arguments.getString("message"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onPositiveClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        // Outside taps follow the same flag as the back key, so with cancelable false only OK
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
