/*
 * Listener that logs each location-permission setting result under the "beehive" tag and forwards
 * the integer result to the caller's proxy.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.beehive.api.LocationPerSettingListenerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPerSettingListener;

final class LocationSettingCallback implements LocationPerSettingListener {
    final LocationPermissionSettingExecutorImpl owner;
    final LocationPerSettingListenerProxy proxy;

    LocationSettingCallback(LocationPermissionSettingExecutorImpl impl, LocationPerSettingListenerProxy listenerProxy) {
        this.owner = impl;
        this.proxy = listenerProxy;
    }

    public void onLocationPerSettinged(int result) {
        LoggerFactory.getTraceLogger().info("beehive", "onLocationPerSettinged" + result);
        // A null proxy is allowed; the result is then only logged.
        if (this.proxy != null) {
            this.proxy.onLocationPerSettinged(result);
        }
    }
}
