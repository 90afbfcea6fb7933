/*
 * Around-closure over one WifiInfo whose run returns its BSSID via getConnectionBssid;
 * collectWifiInfo uses it for the comparison read.
 */
package com.alipay.mobile.onsitepay9.biz;

import android.net.wifi.WifiInfo;

import org.aspectj.runtime.internal.AroundClosure;

public final class BssidCompareClosure extends AroundClosure {
    public BssidCompareClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        return BizInitializer.getConnectionBssid((WifiInfo) this.state[0]);
    }
}
