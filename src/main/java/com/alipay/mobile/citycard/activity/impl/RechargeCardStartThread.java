/*
 * Runs a recharge of a fixed amount on its own thread, started by RechargeConfirmClickListener
 * once the progress dialog is shown. It picks a load controller by card kind, stores it on the
 * activity and calls process with that kind's channel.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.actionmanager.LoadBizActionController;
import com.alipay.mobile.citycard.actionmanager.VirtualCardLoadBizActionController;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.common.logging.LogCatLog;

final class RechargeCardStartThread extends Thread {
	final RechargeCardActivity activity;
	final int amount;

	RechargeCardStartThread(RechargeCardActivity holder, int rechargeamount) {
		this.activity = holder;
		this.amount = rechargeamount;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		// Virtual cards go through VirtualCardLoadBizActionController on the SnowballIntegration
		// channel, kept in actionCallback. Physical cards use LoadBizActionController on
		// nfcChannel, kept in actionDispatcher.
		if (this.activity.cardInfo.isVirtualCard()) {
			// The amount is passed as its decimal string, so a selection of 100 becomes "100".
			// With no selection the confirm listener passes 0, which gives "0".
			this.activity.actionCallback = new VirtualCardLoadBizActionController(this.activity.cardInfo,
					this.activity.serviceTemplate,
					new StringBuilder().append(this.amount).toString(),
					this.activity);
			LogCatLog.i("CityCard/RechargeCardActivity", "virtualCardLoadBizActionController.process");
			this.activity.actionCallback.process(ElteRixWalletService.getInstance());
			return;
		}
		// Storing the controller in actionDispatcher lets RechargePhysicalLoadThread reuse the
		// same instance later for its retry.
		this.activity.actionDispatcher = new LoadBizActionController(this.activity.cardInfo,
				this.activity.serviceTemplate,
				new StringBuilder().append(this.amount).toString(),
				this.activity);
		LogCatLog.i("CityCard/RechargeCardActivity", "physicalLoadActionController.process");
		this.activity.actionDispatcher.process(this.activity.nfcChannel);
	}
}
