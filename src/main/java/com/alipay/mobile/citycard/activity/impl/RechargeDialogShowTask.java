/*
 * Shows the recharge amount panel. RechargeRoutingFallbackCallback posts it with runOnUiThread
 * when routing fails for any card type other than real.beijing, and it reaches the activity
 * through that callback's button listener.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;

final class RechargeDialogShowTask implements Runnable {
	final RechargeRoutingFallbackCallback holder;

	RechargeDialogShowTask(RechargeRoutingFallbackCallback rechargeactivityroutingfallbackcallback) {
		this.holder = rechargeactivityroutingfallbackcallback;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		this.holder.holder.activity.amountPanel.show();
	}
}
