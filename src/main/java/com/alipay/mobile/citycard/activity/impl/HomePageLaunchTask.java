package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Logs the launch, then shows the virtual card views only when detectVirtualCardSupport finds
 * issue or load supported for the activity.
 */
final class HomePageLaunchTask implements Runnable {
	final HomePageActivity activity;

	HomePageLaunchTask(HomePageActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		LogCatLog.i("CityCard/HomePageActivity", "launching CityCard application.");
		if (HomePageActivity.detectVirtualCardSupport(this.activity)) {
			HomePageActivity.showVirtualCardViews(this.activity);
		}
	}
}
