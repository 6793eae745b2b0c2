/*
 * Builds, but does not show, the spinner dialog that screens display during a request; the caller
 * shows and dismisses it.
 */
package com.zenrevo.ydcoo.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog shown while a request runs.
 */
public class DialogFactory {

	/** A spinner with tip beside it, not shown yet: Back closes it, a touch outside does not. */
	public static Dialog creatRequestDialog(Context context, String tip) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(tip);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
