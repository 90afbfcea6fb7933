/*
 * Static helpers that collect values for requests from the security SDK and from the client
 * utilities.
 */
package com.alipay.android.phone.offlinepay.nfc.rpc.utils;

import android.content.Context;

import com.alipay.android.phone.offlinepay.util.ClientUtils;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class RpcParams {

    public static String getApdidToken(Context context) {
        // Stays empty when the SDK lookup throws, including when no token result comes back, so
        // callers get an empty string instead of an exception and the failure only reaches the
        // trace log.
        String appdid = "";
        try {
            APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
            appdid = tokenResult.apdidToken;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().print("offlinecode.nfc", e);
        }
        return appdid;
    }

    public static String getProductVersion(Context context) {
        String provinceId = "";
        return provinceId;
    }

    public static String getVersionName(Context context) {
        return ClientUtils.getVersionName(context);
    }
}
