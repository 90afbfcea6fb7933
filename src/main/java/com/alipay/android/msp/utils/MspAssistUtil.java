package com.alipay.android.msp.utils;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Helpers of the cashier: the application's context and the device's apdid. */
public final class MspAssistUtil {

    private MspAssistUtil() {
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** The apdid the security SDK gave the device, "" when it gave none. */
    public static String getApdid(Context context) {
        APSecuritySdk.TokenResult result = APSecuritySdk.getInstance(context).getTokenResult();
        return result == null || result.apdid == null ? "" : result.apdid;
    }
}
