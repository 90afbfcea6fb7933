package com.alipay.mobile.beehive.api;

/** Hears the result of the location permission settings page. */
public interface LocationPerSettingListenerProxy {
    void onLocationPerSettinged(int result);
}
