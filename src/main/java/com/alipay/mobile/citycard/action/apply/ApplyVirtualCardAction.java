/*
 * Applies for a virtual card through the smart card RPC service and logs the outcome under the
 * virtual card apply event. On success it stores the trade number in the context and returns the
 * result code as the action's data.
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

public final class ApplyVirtualCardAction extends BizAction {

    private BizContextModel bizContext;

    public ApplyVirtualCardAction(BizContextModel bizContext) {
        this.bizContext = bizContext;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object execute() {
        SmartCardRpcService rpcService = SmartCardRpcService.getInstance();
        // Null card info means the request carries only the context's basic fields, with no extend
        // params or APDUs added.
        ApplyRequest request = buildRequest(this.bizContext, null);
        ApplyResponse response = rpcService.processBizService(request);
        LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_APPLY_VIRTUAL_CARD_APPLY, response.resultCode);
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            // Unlike the load actions, the server's own result code is kept in the exception.
            throw new BizException(response.resultCode, response.displayMessage);
        }

        bizContext.setTradeNo(response.tradeNo);
        return response.resultCode;
    }
}
