/*
 * On a tap, logs the click, puts the clean button into its progress state, blocks further clicks,
 * and schedules CleanCacheTask on the async executor with zero delay.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.view.View;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.concurrent.TimeUnit;

final class CleanButtonListener implements View.OnClickListener {
	final CleanUI cleanUi;

	CleanButtonListener(CleanUI ui) {
		cleanUi = ui;
	}

	@Override
	public final void onClick(View v) {
		CleanUI.logClick("a160.b6109.c13370.d24625");// 无痕监控
		cleanUi.cleanCacheButton.startProcess();
		cleanUi.cleanCacheButton.setClickable(false);
		AsyncTaskExecutor.getInstance().schedule(new CleanCacheTask(this),
				"cleanCache", 0L, TimeUnit.SECONDS);
	}
}
