package com.alipay.android.msp.utils;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

/** What the cashier's pages and records ask of the running context. */
public final class MspContextUtil {

    private MspContextUtil() {
    }

    /** The signed-in user's id, "" when no one is signed in. */
    public static String getUserId() {
        return PhoneCashierMspEngine.getAccountProvider().getUserId();
    }
}
