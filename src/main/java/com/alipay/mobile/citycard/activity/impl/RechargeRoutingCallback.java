/*
 * Reacts to a routing result for RechargeCardActivity. Success finishes the activity and clears
 * nfcEnabled. Failure, unlike in RechargeRoutingFallbackCallback, does not fall back to another
 * app or to the amount panel.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.activity.routing.NfcEventHelper;
import com.alipay.mobile.citycard.activity.routing.RouteCallback;
import com.alipay.mobile.common.logging.LogCatLog;

final class RechargeRoutingCallback implements RouteCallback {
	final RechargeCardActivity activity;

	RechargeRoutingCallback(RechargeCardActivity home) {
		this.activity = home;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onSuccess() {
		LogCatLog.i("CityCard/RechargeCardActivity", "Routing Success");
		// finish only schedules the close, so the nfcEnabled write on the next line still runs.
		activity.finish();
		activity.nfcEnabled = false;
	}

	@Override
	public final void onFailure() {
		LogCatLog.i("CityCard/RechargeCardActivity", "Routing Failed");
		// On failure the activity stays open and reads the card itself.
		activity.cardInfo = NfcEventHelper.readPhysicalCardInfoFromIntent(activity.intent);
		activity.initDataByCardInfoModel();
	}
}
