/*
 * Handles a tap on the notify view's close button: the view is set GONE first, then a set callback
 * gets onCloseButtonClick.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
	final APNotifyView view;

	CloseButtonClickListener(APNotifyView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.setVisibility(View.GONE);
		if (view.callback != null)
			view.callback.onCloseButtonClick();
	}
}
