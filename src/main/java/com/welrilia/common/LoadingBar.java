/*
 * Wraps a ProgressDialog so callers can show and dismiss it while isLoading records whether it is
 * up.
 */
package com.welrilia.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoadingBar {

	/**
	 * Changed only by show and stop; if the user cancels the dialog, only the cancel listener
	 * hears of it.
	 */
	public boolean isLoading = false;
	private ProgressDialog dialog;

	public LoadingBar(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setOnCancelListener(cancelListener);
	}

	public void show() {
		dialog.show();
		isLoading = true;
	}

	public void stop() {
		dialog.dismiss();
		isLoading = false;
	}
}
