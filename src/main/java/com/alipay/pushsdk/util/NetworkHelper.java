package com.alipay.pushsdk.util;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.NetworkUtils;

/**
 * The push SDK's look at the device's network: the transport's.
 */
public class NetworkHelper {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
