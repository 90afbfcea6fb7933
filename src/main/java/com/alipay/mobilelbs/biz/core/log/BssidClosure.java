package com.alipay.mobilelbs.biz.core.log;

import android.net.wifi.WifiInfo;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for WifiInfo.getBSSID()
 */
public final class BssidClosure extends AroundClosure {
    /**
     * state[0] carries the WifiInfo and state[1] its join point, as built in LbsLogUtil.
     */
    public BssidClosure(Object[] args) {
        // init the super class with the argument list for the joinpoint
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        // Calls the real getBSSID on the WifiInfo in state[0]. The args passed to run are not
        // used.
        WifiInfo wifiInfo = (WifiInfo) state[0];
        return LbsLogUtil.extractBssid(wifiInfo);
    }
}
