/*
 * Reports a load outcome to the server by sending the after-load card model and the context's biz
 * result through confirmBizService. A response code other than SUCCESS (compared ignoring case) is
 * thrown as a BizException carrying the server's own code and description. Otherwise the code is
 * returned.
 */
package com.alipay.mobile.citycard.action.notify;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.action.base.WalletServiceAction;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

public final class NotifyAfterLoadAction extends WalletServiceAction {
    private final BizContextModel bizContext;

    public NotifyAfterLoadAction(BizContextModel bizContext) {
        this.bizContext = bizContext;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Object execute() {
        CardInfoModel cardInfoModel = bizContext.getCardInfoModelAfterLoad();

        ApplyRequest request = buildRequest(bizContext, cardInfoModel);
        request.bizResult = bizContext.getBizResult();
        ApplyResponse response = SmartCardRpcService.getInstance().confirmBizService(request);

        LogAgentUtil2.logEvent(LogAgentSeedEnum.NOTIFY_LOAD, response.resultCode);
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            // The server's result code is passed through as the BizException code instead of being
            // mapped to FAIL or UNKNOWN.
            throw new BizException(response.resultCode, response.resultDesc);
        }

        // The code is returned as received, so a code such as "success" keeps its lower case.
        return response.resultCode;
    }
}
