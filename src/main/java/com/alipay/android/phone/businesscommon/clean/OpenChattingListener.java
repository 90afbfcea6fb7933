/*
 * Logs the click and opens CleanChattingUI through the micro application context, passing the
 * screen's mApp as the app that starts it.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.content.Intent;
import android.view.View;

final class OpenChattingListener implements View.OnClickListener {
	final CleanUI cleanUi;

	OpenChattingListener(CleanUI ui) {
		cleanUi = ui;
	}

	@Override
	public final void onClick(View v) {
		CleanUI.logClick("a160.b6109.c13371.d24626");// 无痕监控
		Intent intent = new Intent(cleanUi, CleanChattingUI.class);
		cleanUi.mApp.getMicroApplicationContext().startActivity(cleanUi.mApp,
				intent);
	}
}
