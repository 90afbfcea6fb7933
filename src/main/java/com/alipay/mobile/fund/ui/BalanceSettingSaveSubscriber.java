package com.alipay.mobile.fund.ui;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

final class BalanceSettingSaveSubscriber extends RpcSubscriber {
	final FundAutoTransferBalanceSettingActivity activity;

	BalanceSettingSaveSubscriber(FundAutoTransferBalanceSettingActivity fundAutoTransferBalanceSettingActivity, ActivityResponsable activityResponsable) {
		super(activityResponsable);
        this.activity = fundAutoTransferBalanceSettingActivity;
	}

	/**
	 * After a successful save, posts "fundMainDataChanged" for its subscribers, shows the server's
	 * result view, then closes the page after a moment (postDelayedTask).
	 */
	@Override
	protected final void onSuccess(Object obj) {
		CommonResult commonResult = (CommonResult) obj;
        EventBusManager.getInstance().postByName("fundMainDataChanged");
        FundCommonUtil.showResultView(this.activity, commonResult.resultView);
        this.activity.postDelayedTask();
	}
}
