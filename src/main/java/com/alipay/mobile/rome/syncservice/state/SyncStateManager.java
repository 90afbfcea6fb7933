package com.alipay.mobile.rome.syncservice.state;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/** The sync's data state (connected, connecting, failed, not available) and the callbacks told of its changes. */
public final class SyncStateManager {

    private static final String LOGTAG = "SyncStateManager";

    private static final CopyOnWriteArrayList<ISyncStateCallback> callbacks = new CopyOnWriteArrayList<ISyncStateCallback>();

    private static volatile ISyncStateCallback.SyncState syncState = ISyncStateCallback.SyncState.NOT_AVAILABLE;

    private SyncStateManager() {
    }

    public static void registerCallback(ISyncStateCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public static void unregisterCallback(ISyncStateCallback callback) {
        callbacks.remove(callback);
    }

    public static ISyncStateCallback.SyncState querySyncState() {
        return syncState;
    }

    public static ISyncStateCallback.SyncState getSyncState() {
        return syncState;
    }

    public static void setSyncState(ISyncStateCallback.SyncState state) {
        if (state == null || state == syncState) {
            return;
        }
        LogUtils.i(LOGTAG, "setSyncState: " + state);
        syncState = state;
        for (ISyncStateCallback callback : callbacks) {
            try {
                callback.onSyncState(state);
            } catch (Throwable t) {
                LogUtils.e(LOGTAG, "onSyncState: " + t);
            }
        }
    }
}
