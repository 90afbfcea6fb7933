/*
 * Logs a recharge-amount choice whenever an item in the amount panel is clicked. It reads the
 * selection back from activity.amountPanel rather than using the position argument, and it logs
 * nothing when no amount is selected.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.AmountInfoModel;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class RechargeAmountItemClickListener implements AdapterView.OnItemClickListener {
	final RechargeCardActivity activity;

	RechargeAmountItemClickListener(RechargeCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		AmountInfoModel amountInfoModel = this.activity.amountPanel.getSelectedAmount();
		if (amountInfoModel != null) {
        	// The amount is logged as its decimal string, so an amount of 50 is logged as "50".
        	LogAgentUtil2.logClick(LogAgentSeedEnum.RECHARGE_AMOUNT, "item", new StringBuilder().append(amountInfoModel.getAmount()).toString());
        }
	}
}
