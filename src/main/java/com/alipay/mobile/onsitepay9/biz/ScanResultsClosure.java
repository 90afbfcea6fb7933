/*
 * Around-closure over one WifiManager whose run returns its scan results via getScanResults, for
 * collectWifiInfo's aspect-routed scan read.
 */
package com.alipay.mobile.onsitepay9.biz;

import android.net.wifi.WifiManager;

import org.aspectj.runtime.internal.AroundClosure;

public final class ScanResultsClosure extends AroundClosure {
    public ScanResultsClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        return BizInitializer.getScanResults((WifiManager) this.state[0]);
    }
}
