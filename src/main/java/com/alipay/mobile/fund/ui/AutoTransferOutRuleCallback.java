/*
 * Forwards a transfer-out rule query reply to FundAutoTransferResultActivity's static
 * onTransferOutResult, passing along the stored activity.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.manager.rpc.RpcCallback;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutQueryRuleResult;

final class AutoTransferOutRuleCallback extends RpcCallback {
	final FundAutoTransferResultActivity activity;

	AutoTransferOutRuleCallback(FundAutoTransferResultActivity fundAutoTransferResultActivity) {
        this.activity = fundAutoTransferResultActivity;
	}

	@Override
	public final void onRpcResult(MicroApplication microApplication, Object obj) {
        // The reply must be a FundAutoTransferOutQueryRuleResult or null; any other type makes the
        // cast throw ClassCastException.
        FundAutoTransferResultActivity.onTransferOutResult(this.activity, microApplication, (FundAutoTransferOutQueryRuleResult) obj);
	}
}
