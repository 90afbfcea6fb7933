/*
 * Abstract control surface for a SPDY link: enable check, connect, disconnect, byte writes,
 * network-change notification and one registered callback wrapper. getInstance lazily resolves a
 * single shared implementation by class name through reflection. It falls back to
 * DefaultSpdyAdapterService on any exception.
 */
package com.alipay.mobile.rome.syncadapter.api;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.rome.syncadapter.api.impl.DefaultSpdyAdapterService;

public abstract class SpdyAdapterService {

    private static volatile SpdyAdapterService instance;

    public SpdyAdapterService() {
    }

    public static SpdyAdapterService getInstance() {
        if (instance == null) {
            synchronized (SpdyAdapterService.class) {
                if (instance == null) {
                    try {
                        Class clazz = Class.forName("com.alipay.mobile.rome.syncadapter.SpdyAdapterServiceImpl");
                        // newInstance needs an accessible no-argument constructor on the loaded
                        // class; otherwise it throws and the default implementation is used.
                        instance = (SpdyAdapterService) clazz.newInstance();
                    } catch (Exception e) {
                        instance = new DefaultSpdyAdapterService();
                    }
                }
            }
        }
        return instance;
    }

    public abstract boolean isSpdyEnabled();

    public abstract void notifyNetState(Context context, Intent intent);

    public abstract void disconnect();

    public abstract boolean connect();

    public abstract boolean isConnected();

    public abstract int writeData(byte[] data);

    public abstract void registerCallback(ISpdyCallbackWrapper callback);

    public abstract ISpdyCallbackWrapper getSpdyCallback();
}
