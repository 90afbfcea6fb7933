package com.alipay.mobile.fund.manager.rpc.transferin;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferInManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInListReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;

/**
 * Asks for the user's automatic transfer rules.
 */
public class FundAutoTransferInRuleListQueryRpcRunnable implements RpcRunnable<FundAutoTransferInApplyResult> {
    @Override
    public FundAutoTransferInApplyResult execute(Object... args) {
        return MicroServiceUtil.getRpcProxy(FundAutoTransferInManager.class).autoTransferInList(new FundAutoTransferInListReq());
    }
}
