package com.alipay.mobile.rome.syncadapter.api.impl;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * The SPDY link used when its implementation is not in the program: SPDY is off, a connect fails
 * and nothing is written; the callback is kept.
 */
public class DefaultSpdyAdapterService extends SpdyAdapterService {

    private volatile ISpdyCallbackWrapper callback;

    @Override
    public boolean isSpdyEnabled() {
        return false;
    }

    @Override
    public void notifyNetState(Context context, Intent intent) {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean connect() {
        LogUtils.e("DefaultSpdyAdapterService", "connect: no SPDY link");
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public int writeData(byte[] data) {
        return -1;
    }

    @Override
    public void registerCallback(ISpdyCallbackWrapper callback) {
        this.callback = callback;
    }

    @Override
    public ISpdyCallbackWrapper getSpdyCallback() {
        return callback;
    }
}
