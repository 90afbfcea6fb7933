package com.alipay.mobile.nebulacore.wallet;

import com.alipay.mobile.nebula.util.H5Utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/** The container's thread pools: one pool a type name ("NORMAL", "IO", "URGENT" ...) and one scheduler. */
public class H5ThreadPoolProviderImpl {

    public ThreadPoolExecutor getExecutor(String type) {
        return H5Utils.getExecutor(type);
    }

    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        return H5Utils.getScheduledExecutor();
    }
}
