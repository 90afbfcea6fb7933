package com.alipay.mobile.common.transport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks told about every transport request, whoever sent it.
 */
public class GlobalTransportCallbackRegistrar {

    private static volatile GlobalTransportCallbackRegistrar sInstance;

    private final List<TransportCallback> mCallbacks = new CopyOnWriteArrayList<TransportCallback>();

    public static GlobalTransportCallbackRegistrar getInstance() {
        if (sInstance == null) {
            synchronized (GlobalTransportCallbackRegistrar.class) {
                if (sInstance == null) {
                    sInstance = new GlobalTransportCallbackRegistrar();
                }
            }
        }
        return sInstance;
    }

    /** A callback added twice is kept once. */
    public void addTransportCallback(TransportCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public List<TransportCallback> getTransportCallbacks() {
        return mCallbacks;
    }
}
