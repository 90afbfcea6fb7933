package com.alipay.mobile.verifyidentity.uitl;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

/** The device's ids as the security SDK gives them. */
public class PlatformUtils {

    /** The apdid the security SDK gave the device, "" when it gave none. */
    public static String getApdid(Context context) {
        APSecuritySdk.TokenResult result = context == null ? null : APSecuritySdk.getInstance(context).getTokenResult();
        return result == null || result.apdid == null ? "" : result.apdid;
    }
}
