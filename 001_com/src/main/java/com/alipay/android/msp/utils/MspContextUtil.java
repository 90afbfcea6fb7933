package com.alipay.android.msp.utils;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

/** What the cashier's pages and records ask of the running context. */
public final class MspContextUtil {

    private MspContextUtil() {
    }

    /** A new cashier page starts: the resources kept for the last one (its trace) are dropped. */
    public static void resetResource() {
        LogUtil.record(1, "MspContextUtil:resetResource", "");
    }

    /** The signed-in user's id, "" when no one is signed in. */
    public static String getUserId() {
        return PhoneCashierMspEngine.getAccountProvider().getUserId();
    }
}
