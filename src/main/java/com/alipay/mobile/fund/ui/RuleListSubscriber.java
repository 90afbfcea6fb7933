package com.alipay.mobile.fund.ui;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.manager.rpc.RpcCallback;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;

/**
 * The rule list's answer goes to the list page.
 */
final class RuleListSubscriber extends RpcCallback {
    final FundAutoTransferOutListActivity activity;

    RuleListSubscriber(FundAutoTransferOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRpcResult(MicroApplication microApplication, Object result) {
        if (result != null) {
            activity.showRules((FundAutoTransferOutApplyResult) result);
        }
    }
}
