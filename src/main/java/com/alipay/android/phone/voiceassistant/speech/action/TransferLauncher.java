package com.alipay.android.phone.voiceassistant.speech.action;

import android.os.Bundle;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;

/**
 * Starts the transfer app's transfer to a user's account (its "toAccount" action) with the amount
 * and the source the voice answer gave.
 */
public final class TransferLauncher {
    public static void startTransfer(String userId, String amount, String sourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "toAccount");
        bundle.putString("userId", userId);
        bundle.putString("amount", amount);
        bundle.putString("sourceId", sourceId);
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "09999988", bundle);
        } catch (AppLoadException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
