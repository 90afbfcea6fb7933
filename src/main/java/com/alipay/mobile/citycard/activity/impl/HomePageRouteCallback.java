/*
 * Receives the result of routing an NFC intent from the home page. Success only logs. On failure,
 * if a physical card can be read locally from the intent, the intent is forwarded to
 * RechargeCardActivity; otherwise RouteFailedRunnable runs on the UI thread. Both outcomes clear
 * the activity's nfcEnabled flag.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.activity.routing.NfcEventHelper;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.common.logging.LogCatLog;

final class HomePageRouteCallback implements
		com.alipay.mobile.citycard.activity.routing.RouteCallback {

	/**
	 * Field activity. Activity
	 */
	final HomePageActivity activity;

	/**
	 * Field intent. Intent
	 */
	final Intent intent;

	HomePageRouteCallback(HomePageActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public void onSuccess() {
		LogCatLog.i("CityCard/HomePageActivity", "Routing Success");
		this.activity.nfcEnabled = false;
	}

	@Override
	public void onFailure() {
		LogCatLog.i("CityCard/HomePageActivity", "Routing Failed");

		if (NfcEventHelper.readPhysicalCardInfoByLocal(this.intent) != null) {
			// The held intent itself is retargeted with setClass, so its extras go unchanged to
			// RechargeCardActivity.
			Intent rechargeIntent = this.intent;
			rechargeIntent.setClass(this.activity, RechargeCardActivity.class);
			IntentLauncher.launch(this.activity.getActivityApplication(), rechargeIntent);
		} else {
			this.activity.runOnUiThread(new RouteFailedRunnable(this));
		}
		this.activity.nfcEnabled = false;
	}
}
