/*
 * Shows the multi-item function ad area and fills it with the given ad items, retrying on the main
 * view's queue when filling fails. Each run makes the outer container and the multi view visible
 * and hides the single-ad container, then calls setItems with the payment's amount, trade number
 * and source app id. On failure the same instance re-posts itself until a shared counter reaches
 * its limit.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class LorrezoFunctionAdsRunnable implements Runnable {
	private final LorrezoPaySuccessActivity activity;
	private final AdItem[] ads;
	/**
	 * A one-element array is used as a mutable counter, so every re-post of this same instance
	 * sees the incremented value.
	 */
	private final int[] retryCount;

	LorrezoFunctionAdsRunnable(LorrezoPaySuccessActivity activity, AdItem[] adItems, int[] retryCount) {
		this.activity = activity;
		this.ads = adItems;
		this.retryCount = retryCount;
	}

	@Override
	public final void run() {
		// Visibility values are the Android constants: 0 is VISIBLE and 8 is GONE.
		this.activity.functionAdViewContainer.setVisibility(0);
        this.activity.singleFunctionAdContainer.setVisibility(8);
        this.activity.multiFunctionAdView.setVisibility(0);
        if (this.activity.multiFunctionAdView.setItems(this.ads, this.activity.pageInfo.amount, this.activity.pageInfo.tradeNum, this.activity.pageInfo.sourceAppId)) {
            LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "set item success");
            return;
        }
        // Starting from 0, failed runs at counts 0, 1 and 2 each re-post, and the run at count 3
        // stops, so setItems is tried at most four times.
        if (this.retryCount[0] < 3) {
            LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "set item failed, retry " + this.retryCount[0]);
            this.retryCount[0] = this.retryCount[0] + 1;
            // A zero delay still defers the retry to a later pass of the message queue instead of
            // recursing.
            this.activity.functionAdViewContainer.postDelayed(this, 0);
            return;
        }
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "set item failed, stop retry " + this.retryCount[0]);
	}
}
