package com.alipay.android.msp.core.callback;

import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.utils.LogUtil;

/**
 * Hears that a request a business sent to the cashier's server failed (see
 * ActionsCreator.sendRequest); the failure is logged for the business.
 */
public class MspNetCallback {

    private final MspTradeContext mTradeContext;

    public MspNetCallback(MspTradeContext tradeContext) {
        mTradeContext = tradeContext;
    }

    /** The request failed (its code and message). */
    public void onFailure(String code, String message) {
        int bizId = mTradeContext == null ? 0 : mTradeContext.getBizId();
        LogUtil.record(2, "MspNetCallback:onFailure", "bizId=" + bizId + " code=" + code + " msg=" + message);
    }
}
