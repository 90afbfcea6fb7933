package com.alipay.android.msp.core.callback;

import com.alipay.android.msp.core.clients.MspUIClient;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.utils.LogUtil;

/**
 * Hears the answer of a request a business sent to the cashier's server: the answer's window text
 * goes to the business's window client, which shows its frames; a failure is logged.
 */
public class MspNetCallback {

    private final MspTradeContext mTradeContext;

    public MspNetCallback(MspTradeContext tradeContext) {
        mTradeContext = tradeContext;
    }

    /** The server answered with the window text. */
    public void onSuccess(String windowText) {
        MspUIClient client = mTradeContext == null ? null : mTradeContext.getMspUIClient();
        if (client instanceof MspWindowClient) {
            ((MspWindowClient) client).onWindowText(windowText);
        } else {
            LogUtil.record(2, "MspNetCallback:onSuccess", "no window client");
        }
    }

    /** The request failed (its code and message). */
    public void onFailure(String code, String message) {
        LogUtil.record(2, "MspNetCallback:onFailure", "code=" + code + " msg=" + message);
    }
}
