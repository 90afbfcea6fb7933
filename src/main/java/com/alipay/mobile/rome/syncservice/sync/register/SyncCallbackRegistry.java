package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;

import java.util.concurrent.ConcurrentHashMap;

/** The businesses' callbacks: for the data the sync receives, and for the results of what they send. */
public final class SyncCallbackRegistry {

    private static final ConcurrentHashMap<String, ISyncCallback> bizCallbacks = new ConcurrentHashMap<String, ISyncCallback>();

    private static final ConcurrentHashMap<String, ISyncUpCallback> sendCallbacks = new ConcurrentHashMap<String, ISyncUpCallback>();

    private SyncCallbackRegistry() {
    }

    public static void registerBizCallback(String biz, ISyncCallback callback) {
        bizCallbacks.put(biz, callback);
    }

    public static void unregisterBizCallback(String biz) {
        bizCallbacks.remove(biz);
    }

    public static ISyncCallback getBizCallback(String biz) {
        return biz == null ? null : bizCallbacks.get(biz);
    }

    public static void registerSendCallback(String biz, ISyncUpCallback callback) {
        if (biz == null) {
            return;
        }
        if (callback == null) {
            sendCallbacks.remove(biz);
        } else {
            sendCallbacks.put(biz, callback);
        }
    }

    public static ISyncUpCallback getSendCallback(String biz) {
        return biz == null ? null : sendCallbacks.get(biz);
    }
}
