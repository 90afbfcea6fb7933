package com.alipay.mobile.fund.manager.rpc.transferout;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutListReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;

/**
 * Asks for the user's automatic transfer rules.
 */
public class FundAutoTransferOutRuleListQueryRpcRunnable implements RpcRunnable<FundAutoTransferOutApplyResult> {
    @Override
    public FundAutoTransferOutApplyResult execute(Object... args) {
        return MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class).autoTransferOutList(new FundAutoTransferOutListReq());
    }
}
