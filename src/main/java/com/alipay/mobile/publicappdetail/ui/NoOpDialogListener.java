/*
 * Dialog button listener that does nothing when clicked; it keeps the activity reference it is
 * given but never reads it.
 */
package com.alipay.mobile.publicappdetail.ui;

import android.content.DialogInterface;

import com.alipay.android.hackbyte.ClassVerifier;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	final PublicDetailActivity activity;

	NoOpDialogListener(PublicDetailActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
