/*
 * Confirms a virtual card issue to the server. It builds a request from the context and its
 * after-issue card model, adds the biz result and calls confirmBizService. The check and error
 * handling match NotifyAfterLoadAction; only the card model that is read and the logged event
 * differ.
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

public final class NotifyIssueResultAction extends WalletServiceAction {

    private final BizContextModel bizContext;

    public NotifyIssueResultAction(BizContextModel bizContext) {
        this.bizContext = bizContext;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected Object execute() {
        // Uses the after-issue model, not the after-load one.
        CardInfoModel cardInfoModel = bizContext.getCardInfoModelAfterIssue();

        ApplyRequest request = buildRequest(bizContext, cardInfoModel);
        request.bizResult = bizContext.getBizResult();
        // There is no try here, so an RPC exception reaches the caller directly. A non-SUCCESS
        // code becomes a BizException with the server's code and description.
        ApplyResponse response = SmartCardRpcService.getInstance().confirmBizService(request);

        LogAgentUtil2.logEvent(LogAgentSeedEnum.NOTIFY_VIRTUAL_CARD_APPLY_RESULT, response.resultCode);
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            throw new BizException(response.resultCode, response.resultDesc);
        }

        // The code is returned unchanged, so "Success" stays "Success".
        return response.resultCode;
    }
}
