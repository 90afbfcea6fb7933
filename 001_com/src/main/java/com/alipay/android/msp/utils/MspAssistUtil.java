package com.alipay.android.msp.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Helpers of the cashier: the application's context. */
public final class MspAssistUtil {

    private MspAssistUtil() {
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
