/*
 * Dialog button listener that finishes the PublicDetailActivity it was given, whichever button is
 * pressed.
 */
package com.alipay.mobile.publicappdetail.ui;

import android.content.DialogInterface;

import com.alipay.android.hackbyte.ClassVerifier;

final class BackDialogListener implements DialogInterface.OnClickListener {
	
	final PublicDetailActivity activity;

	BackDialogListener(PublicDetailActivity activity) {
		super();
		this.activity = activity;
		// Boolean.FALSE unboxes to false, so this block never runs.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
