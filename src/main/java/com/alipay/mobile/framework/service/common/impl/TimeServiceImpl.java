package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.framework.service.common.TimeService;

/**
 * Stand-in for the server's clock: the server can't be reached, so the offset between it and the
 * device is taken as zero and every answer is the device's time.
 */
public class TimeServiceImpl extends TimeService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    @Override
    public long getServerTime(boolean noOfflineFallback) {
        return System.currentTimeMillis();
    }

    @Override
    public long getServerTimeMayOffline() {
        return System.currentTimeMillis();
    }
}
