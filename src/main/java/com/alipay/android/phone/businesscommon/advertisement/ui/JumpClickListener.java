/*
 * Forwards a tap on the notify view to its callback's onJump; nothing happens when no callback is
 * set.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.view.View;

final class JumpClickListener implements View.OnClickListener {
	final APNotifyView view;

	JumpClickListener(APNotifyView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.callback != null)
			view.callback.onJump();
	}
}
