/*
 * Dialog button listener that finishes the given PublicDetailActivity when any button is pressed;
 * the dialog and button arguments are not read.
 */
package com.alipay.mobile.publicappdetail.ui;

import android.content.DialogInterface;

import com.alipay.android.hackbyte.ClassVerifier;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	
	final PublicDetailActivity activity;

	FinishDialogListener(PublicDetailActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
