package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Shows the view for no virtual card support (HomePageNfcSetupTask) on the held activity.
 */
final class HomePageRefreshTask implements Runnable {
	final HomePageActivity activity;

	HomePageRefreshTask(HomePageActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		new HomePageNfcSetupTask(this.activity).run();
	}
}
