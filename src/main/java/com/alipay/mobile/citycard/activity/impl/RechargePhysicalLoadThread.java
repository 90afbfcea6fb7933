/*
 * Re-runs, on a new thread, the physical load controller that RechargeCardStartThread stored in
 * actionDispatcher. It sets retryCount to 3 and calls process with a null channel, whereas the
 * first run passed nfcChannel.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.actionmanager.LoadBizActionController;

final class RechargePhysicalLoadThread extends Thread {
	final RechargeCardController holder;

	RechargePhysicalLoadThread(RechargeCardController rechargeactivity) {
		this.holder = rechargeactivity;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		LoadBizActionController physicalLoadActionController = this.holder.activity.actionDispatcher;
		physicalLoadActionController.retryCount = 3;
		physicalLoadActionController.process(null);
	}
}
