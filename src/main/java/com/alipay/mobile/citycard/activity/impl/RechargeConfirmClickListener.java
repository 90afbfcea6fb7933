/*
 * Starts a recharge when the amount dialog's confirm button is pressed. It logs the selected
 * amount and stops with a network-error toast when no network is available. Otherwise it shows a
 * progress dialog and, only if that succeeds, starts RechargeCardStartThread with the amount.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.Dialer;
import com.alipay.mobile.citycard.util.ToastUtil;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

final class RechargeConfirmClickListener implements View.OnClickListener {
	final RechargeCardActivity activity;

	RechargeConfirmClickListener(RechargeCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		// Stays 0 when no amount is selected, and that 0 is what the recharge thread receives.
		int i = 0;
		LogCatLog.i("CityCard/RechargeCardActivity", "OnConfirmClick on amountDialog.");
		// This log call reports 0 when no amount is selected.
		LogAgentUtil2.logClick(LogAgentSeedEnum.RECHARGE_AMOUNT, "btn",
				"recharge confirm", new StringBuilder().append(activity.amountPanel.getSelectedAmount() != null
						? activity.amountPanel.getSelectedAmount().getAmount() : 0).toString());
		if (!Dialer.isNetworkAvailable(this.activity)) {
			ToastUtil.showNetworkErrorToast(this.activity);
			return;
		}
		if (activity.amountPanel.getSelectedAmount() != null) {
			i = activity.amountPanel.getSelectedAmount().getAmount();
		}
		RechargeCardActivity rechargeactivity = activity;
		LogCatLog.i("CityCard/RechargeCardActivity", "startRechargeCard");
		// The boolean from showProgressDialog guards the thread start; on false no thread starts
		// and only an error is logged.
		if (rechargeactivity.showProgressDialog(true)) {
			new RechargeCardStartThread(rechargeactivity, i).start();
		} else {
			LogCatLog.e("CityCard/RechargeCardActivity", "showProgressDialogOnUiThread failed");
		}
	}
}
