/*
 * Builds one of several dialogs, chosen by the integer dialog_number in the fragment's arguments.
 * The same arguments also carry the title, message and button texts. Callers must set those
 * arguments before the dialog is created, since onCreateDialog reads them straight from
 * getArguments.
 */
package com.seltetix.create.app.v2.constants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;

/**
 * Displays different dialog based on some conditions
 * 
 */

public class DialogFragments extends DialogFragment {

	String title_text = "";
	String messageText = "";
	String button1Text = "";
	String button2Text = "";

	/**
	 * Selects the dialog variant. It is 0 when the argument is absent, because Bundle.getInt
	 * defaults to zero, and 0 gives the progress dialog.
	 */
	int dialog_number = 0;

	public DialogFragments() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		Bundle data = getArguments();
		// Missing keys come back as null from getString and overwrite the empty-string defaults
		// above.
		title_text = data.getString("title_text");
		messageText = data.getString("messageText");
		button1Text = data.getString("button1Text");
		button2Text = data.getString("button2Text");
		dialog_number = data.getInt("dialog_number");

		switch (dialog_number) {

		case 0:

			ProgressDialog progressDialog = new ProgressDialog(getActivity());
			// Case 0 is a blocking progress dialog with no title and the transparent layout as its
			// content. Its key listener consumes the back key so the user cannot dismiss it, and
			// other keys pass through.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.transparent_layout);
			progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK)
						return true;
					else
						return false;
				}
			});

			return progressDialog;

		case 1:

			View internetView = inflater.inflate(R.layout.dialog_layout, null);

			TextView titleText = (TextView) internetView.findViewById(R.id.textView1);
			Button button1 = (Button) internetView.findViewById(R.id.button1);

			// Case 1 ignores the passed texts and always shows the check-internet string, with a
			// button that dismisses the fragment.
			titleText.setText(getResources().getString(
					R.string.check_internet));

			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			alertDialogBuilder.setView(internetView);

			return alertDialogBuilder.create();

		case 2:

			View messageView = inflater.inflate(R.layout.dialog_layout, null);

			TextView titleText2 = (TextView) messageView.findViewById(R.id.textView1);
			// Case 2 shows messageText and attaches no click listener to the layout's button.
			titleText2.setText(messageText);

			alertDialogBuilder.setView(messageView);

			return alertDialogBuilder.create();

		case 3:

			View messageButtonView = inflater.inflate(R.layout.dialog_layout, null);

			final TextView titleText3 = (TextView) messageButtonView
					.findViewById(R.id.textView1);
			ImageView imageView3 = (ImageView) messageButtonView
					.findViewById(R.id.imageView1);

			final Button button = (Button) messageButtonView.findViewById(R.id.button1);

			// Case 3 hides the layout's image and makes the button dismiss the fragment.
			imageView3.setVisibility(View.GONE);
			titleText3.setText(messageText);

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			// There is no return here, so execution falls through default to the shared create
			// call at the end. That call also serves any unknown dialog_number, with a builder
			// that has no view set.
			alertDialogBuilder.setView(messageButtonView);

		default:

			break;

		}

		return alertDialogBuilder.create();
	}
}
