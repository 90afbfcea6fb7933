package com.alipay.mobile.onsitepayservice.util;

import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Whether the device has a network now. */
public class NetworkChecker {
    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext());
    }
}
