/*
 * Applies for a card load like the plain load action, but as a wallet service action its request
 * also carries any non-blank card step results from the context. On success it stores the trade
 * number, the issue token taken from the response's extra info, and the load script in the
 * context; any other result code becomes a BizException with code FAIL and the server's display
 * message.
 */
package com.alipay.mobile.citycard.action.apply;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.action.base.WalletServiceAction;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

public final class ApplyLoadCardWithTokenAction extends WalletServiceAction {

    private BizContextModel bizContext;

    public ApplyLoadCardWithTokenAction(BizContextModel bizContext) {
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
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            throw new BizException("FAIL", response.displayMessage);
        }
        bizContext.setTradeNo(response.tradeNo);
        // Without extra info the issue token in the context is left as it was.
        if(response.extInfo != null){
            bizContext.setIssueToken(response.extInfo.get("token"));
        }
        bizContext.setInitializeForLoadScript(response.script);
        return "SUCCESS";
    }

}
