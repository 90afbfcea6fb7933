package com.alipay.mobile.rome.syncservice.sync.interceptor;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors run before each sync message is dispatched.
 */
public class SyncDispatchInterceptorRegister {

    private static volatile SyncDispatchInterceptorRegister sInstance;

    private final List<SyncDispatchInterceptor> mInterceptors = new CopyOnWriteArrayList<SyncDispatchInterceptor>();

    public static SyncDispatchInterceptorRegister getInstance() {
        if (sInstance == null) {
            synchronized (SyncDispatchInterceptorRegister.class) {
                if (sInstance == null) {
                    sInstance = new SyncDispatchInterceptorRegister();
                }
            }
        }
        return sInstance;
    }

    public void addInterceptor(SyncDispatchInterceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    /** Runs every interceptor's preHandle in the order added. */
    public void preHandle(SyncMessage syncMessage) {
        for (SyncDispatchInterceptor interceptor : mInterceptors) {
            interceptor.preHandle(syncMessage);
        }
    }
}
