/*
 * Starts card routing when the recharge button is pressed. After logging, it gathers the load
 * function code and the current card's type, then runs a RouteCardTask on a new thread with a
 * fresh DialogHelper and a RechargeRoutingFallbackCallback. That callback decides what follows: a
 * fallback flow for the real.beijing card type, or the amount panel for any other type.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.citycard.activity.routing.RouteCardTask;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.scardcenter.biz.card.rpc.common.FunctionTypeEnums;

final class RechargeButtonClickListener implements View.OnClickListener {
	final RechargeCardActivity activity;

	RechargeButtonClickListener(RechargeCardActivity holder) {
		this.activity = holder;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View view) {
		LogCatLog.i("CityCard/RechargeCardActivity", "OnClick on rechargeButton.");
		LogAgentUtil2.logClick(this.activity.logSeed, "btn", "recharge");
		RechargeCardActivity rechargeCardActivity = this.activity;
		String functionCode = FunctionTypeEnums.load.getCode();
		String cardType = this.activity.cardInfo.getCardType();
		// The callback holds this listener, and through it the activity, so it can read cardInfo
		// when routing fails.
		RechargeRoutingFallbackCallback callback = new RechargeRoutingFallbackCallback(this);
		DialogHelper dialogHelper = new DialogHelper(rechargeCardActivity);
		new Thread(new RouteCardTask(rechargeCardActivity, dialogHelper, cardType, functionCode, callback)).start();
	}
}
