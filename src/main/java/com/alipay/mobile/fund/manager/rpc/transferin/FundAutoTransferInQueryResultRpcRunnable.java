package com.alipay.mobile.fund.manager.rpc.transferin;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferInManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInQueryRuleResult;

/**
 * Asks how one automatic transfer-in rule ran.
 */
public class FundAutoTransferInQueryResultRpcRunnable implements RpcRunnable<FundAutoTransferInQueryRuleResult> {
    private final String ruleId;

    public FundAutoTransferInQueryResultRpcRunnable(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public FundAutoTransferInQueryRuleResult execute(Object... args) {
        FundAutoTransferInOperateRuleReq req = new FundAutoTransferInOperateRuleReq();
        req.ruleId = ruleId;
        return MicroServiceUtil.getRpcProxy(FundAutoTransferInManager.class).autoTransferInQuery(req);
    }
}
