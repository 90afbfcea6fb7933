/*
 * Applies for a card load: builds an apply request from the shared business context and its card
 * info, sends it through the smart card RPC service, and logs the result code. On success the
 * trade number and load script go back into the context for the later steps; otherwise a
 * BizException is thrown, which runAction turns into the action result.
 */
package com.alipay.mobile.citycard.action.apply;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

public final class ApplyLoadCardAction extends BizAction {

    private BizContextModel bizContext;

    public ApplyLoadCardAction(BizContextModel bizContext) {
        this.bizContext = bizContext;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object execute() {
        SmartCardRpcService rpcService = SmartCardRpcService.getInstance();
        ApplyRequest request = buildRequest(bizContext, bizContext.getCardInfoModel());
        ApplyResponse response = rpcService.processBizService(request);
        LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_APPLY_LOAD,response.resultCode);
        // The match ignores case, so success and Success also pass.
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            throw new BizException("FAIL", response.displayMessage);
        }

        bizContext.setTradeNo(response.tradeNo);
        bizContext.setInitializeForLoadScript(response.script);
        return "SUCCESS";
    }
}
