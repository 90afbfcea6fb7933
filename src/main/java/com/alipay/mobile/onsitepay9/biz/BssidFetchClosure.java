/*
 * Around-closure over one WifiInfo whose run returns its BSSID via getBssid; collectWifiInfo uses
 * it for the non-empty check.
 */
package com.alipay.mobile.onsitepay9.biz;

import android.net.wifi.WifiInfo;

import org.aspectj.runtime.internal.AroundClosure;

public final class BssidFetchClosure extends AroundClosure {
    public BssidFetchClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        return BizInitializer.getBssid((WifiInfo) this.state[0]);
    }
}
