package com.alipay.android.app.helper;

import android.content.Intent;

import com.alipay.android.msp.utils.LogUtil;

/**
 * Whether a host has taken over starting the cashier's pages. The program sets no such host, so
 * every intent is left to the caller to start.
 */
public class MspStartActivityInjectorUtils {

    public static boolean injectorHandled(Intent intent) {
        LogUtil.record(4, "MspStartActivityInjectorUtils", "no injector for " + (intent == null ? null : intent.getComponent()));
        return false;
    }
}
