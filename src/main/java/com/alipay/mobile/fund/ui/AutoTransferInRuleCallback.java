/*
 * Forwards a transfer-in rule query reply to FundAutoTransferResultActivity's static
 * onTransferInResult, passing along the stored activity.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.manager.rpc.RpcCallback;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInQueryRuleResult;

final class AutoTransferInRuleCallback extends RpcCallback {
    final FundAutoTransferResultActivity activity;

    AutoTransferInRuleCallback(FundAutoTransferResultActivity fundAutoTransferResultActivity) {
        this.activity = fundAutoTransferResultActivity;
    }

    @Override
    public final void onRpcResult(MicroApplication microApplication, Object obj) {
        // The reply must be a FundAutoTransferInQueryRuleResult or null; any other type makes the
        // cast throw ClassCastException.
        FundAutoTransferResultActivity.onTransferInResult(this.activity, microApplication, (FundAutoTransferInQueryRuleResult) obj);
    }
}
