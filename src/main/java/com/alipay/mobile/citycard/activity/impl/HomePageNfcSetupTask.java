/*
 * Puts the home page's virtual card text into its apply-NFC-card state: it sets the text, attaches
 * HomePageNfcCheckingClickListener and hides the tips layout. HomePageRefreshTask calls run
 * directly, so the work happens on that task's thread.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;

final class HomePageNfcSetupTask implements Runnable {
	final HomePageActivity activity;

	HomePageNfcSetupTask(HomePageActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		this.activity.virtualCardTextView.setText(CityCardResources.apply_nfc_card);
		this.activity.virtualCardTextView.setOnClickListener(new HomePageNfcCheckingClickListener(this));
		this.activity.virtualCardTipsLayout.setVisibility(View.GONE);
	}
}
