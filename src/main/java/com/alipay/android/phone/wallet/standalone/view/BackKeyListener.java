/*
 * Collapses the attached FullView when a back key event reaches the view and consumes it; other
 * keys return false and pass through.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

	final FullView fullView;

	public BackKeyListener(FullView fullView) {
		this.fullView = fullView;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			fullView.collapse();
			return true;
		}
		return false;
	}
}
