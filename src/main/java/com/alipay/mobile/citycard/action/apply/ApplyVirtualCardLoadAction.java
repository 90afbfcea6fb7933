package com.alipay.mobile.citycard.action.apply;

import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

/**
 * Applies for loading money onto a virtual card (the card in the phone's wallet service): the
 * load request with the card's data; on success the trade number to pay and the load script.
 */
public final class ApplyVirtualCardLoadAction extends BizAction {
    private final BizContextModel bizContext;

    public ApplyVirtualCardLoadAction(BizContextModel bizContext) {
        this.bizContext = bizContext;
    }

    @Override
    public final Object execute() {
        ApplyRequest request = buildRequest(bizContext, bizContext.getCardInfoModel());
        ApplyResponse response = SmartCardRpcService.getInstance().processBizService(request);
        LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_APPLY_LOAD, response.resultCode);
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            throw new BizException("FAIL", response.displayMessage);
        }
        bizContext.setTradeNo(response.tradeNo);
        bizContext.setInitializeForLoadScript(response.script);
        return "SUCCESS";
    }
}
