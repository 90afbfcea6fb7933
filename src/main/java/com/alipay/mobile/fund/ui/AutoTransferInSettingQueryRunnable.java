package com.alipay.mobile.fund.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferInManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;

/**
 * Asks what the transfer-in setting page shows: a new rule, or the page's rule.
 */
final class AutoTransferInSettingQueryRunnable implements RpcRunnable<FundAutoTransferInApplyResult> {
    final FundAutoTransferInSettingActivity activity;

    AutoTransferInSettingQueryRunnable(FundAutoTransferInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final FundAutoTransferInApplyResult execute(Object... params) {
        FundAutoTransferInOperateRuleReq req = new FundAutoTransferInOperateRuleReq();
        req.ruleId = activity.ruleId;
        return MicroServiceUtil.getRpcProxy(FundAutoTransferInManager.class).autoTransferInApplyUpdate(req);
    }
}
