package com.alipay.mobile.fund.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;

/**
 * Asks what the transfer-out setting page shows: a new rule, or the page's rule.
 */
final class RuleSetRunnable implements RpcRunnable<FundAutoTransferOutApplyResult> {
    final FundAutoTransferOutSettingActivity activity;

    RuleSetRunnable(FundAutoTransferOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final FundAutoTransferOutApplyResult execute(Object... params) {
        FundAutoTransferOutOperateRuleReq req = new FundAutoTransferOutOperateRuleReq();
        req.ruleId = activity.ruleId;
        return MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class).autoTransferOutApplyUpdate(req);
    }
}
