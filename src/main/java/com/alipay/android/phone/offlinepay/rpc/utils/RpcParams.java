/*
 * Supplies device and client values that are sent as RPC request parameters.
 */
package com.alipay.android.phone.offlinepay.rpc.utils;

import android.content.Context;

import com.alipay.android.phone.offlinepay.util.ClientUtils;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * @see ClientUtils
 * 专门用于传给rpc服务器的参数，可能跟ClientUtils里定义的同一个功能，但是给的结果不一样。
 * 如果要给rpc服务器用的参数，请定义在这里，否则放在Util里。
 */
public class RpcParams {


    /**
     * Returns the security SDK's apdid token, or an empty string if any step throws, including
     * when there is no token result.
     */
    public static String getApdidToken(Context cxt) {
        String apdidToken = "";
        try {
            apdidToken = APSecuritySdk.getInstance(cxt).getTokenResult().apdidToken;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().print(TAG, e);
        }
        return apdidToken;
    }

    /**
     * Ignores the context and always returns an empty string.
     */
    public static String getProductVersion(Context cxt) {
        String productVersion = "";
        return productVersion;
    }

    public static String getVersionName(Context cxt) {
        return ClientUtils.getVersionName(cxt);
    }

    private static final String TAG = "offlinecode.nfc";

}
