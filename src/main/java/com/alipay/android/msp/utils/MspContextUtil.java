package com.alipay.android.msp.utils;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

/** What the cashier's pages and records ask of the running context. */
public final class MspContextUtil {

    private MspContextUtil() {
    }

    /** A new cashier page starts: nothing is kept for the last one, so this only logs. */
    public static void resetResource() {
        LogUtil.record(1, "MspContextUtil:resetResource", "");
    }

    /** The signed-in user's id, "" when no one is signed in. */
    public static String getUserId() {
        return PhoneCashierMspEngine.getAccountProvider().getUserId();
    }
}
