package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;

/**
 * Works like HomePageNfcSetupTask, but attaches HomePageApplyCardClickListener and calls
 * showVirtualCardTips instead of hiding the tips layout.
 */
final class HomePageNfcUpdateTask implements Runnable {
	final HomePageActivity activity;

	HomePageNfcUpdateTask(HomePageActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		this.activity.virtualCardTextView.setText(CityCardResources.apply_nfc_card);
		this.activity.virtualCardTextView.setOnClickListener(new HomePageApplyCardClickListener(this));
		HomePageActivity.showVirtualCardTips(this.activity);
	}
}
