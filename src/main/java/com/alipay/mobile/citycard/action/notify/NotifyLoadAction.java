/*
 * Sends the load outcome to the server, together with the context's biz result and the APDU
 * records gathered from both the credit-for-load and the after-load card models. Unlike the other
 * notify actions, it never throws on a non-success code. Instead it copies the response code and
 * description into the inherited result and returns the code.
 */
package com.alipay.mobile.citycard.action.notify;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

public final class NotifyLoadAction extends BizAction {

    private final BizContextModel bizContext;

    public NotifyLoadAction(BizContextModel bizContext) {
        this.bizContext = bizContext;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Object execute() {
        CardInfoModel cardInfoModel = new CardInfoModel();
        CardInfoModel cardInfoModelAfterCredit = bizContext.getCreditForLoadResult();
        CardInfoModel cardInfoModelAfterLoad = bizContext.getCardInfoModelAfterLoad();
        // Credit entries are copied first and after-load entries second, so on a shared key the
        // after-load value wins. For example, credit {a:1} and after-load {a:2, b:3} give {a:2,
        // b:3}. A null model is skipped.
        if (cardInfoModelAfterCredit != null) {
            for (String key : cardInfoModelAfterCredit.getApdus().keySet()) {
                cardInfoModel.getApdus().put(key, cardInfoModelAfterCredit.getApdus().get(key));
            }
        }
        if (cardInfoModelAfterLoad != null) {
            for (String key : cardInfoModelAfterLoad.getApdus().keySet()) {
                cardInfoModel.getApdus().put(key, cardInfoModelAfterLoad.getApdus().get(key));
            }
        }

        // The merged model, not either source model, is what the confirmation request is built
        // from.
        ApplyRequest request = buildRequest(bizContext, cardInfoModel);
        request.bizResult = bizContext.getBizResult();
        ApplyResponse response = SmartCardRpcService.getInstance().confirmBizService(request);

        LogAgentUtil2.logEvent(LogAgentSeedEnum.NOTIFY_LOAD, response.resultCode);

        // a non-success code does not fail here; it is handed on through the result
        result.resultCode = response.resultCode;
        result.message = response.resultDesc;

        // The code is returned whether or not it is SUCCESS, so callers must inspect it or the
        // result fields to detect a rejection.
        return response.resultCode;
    }

}
