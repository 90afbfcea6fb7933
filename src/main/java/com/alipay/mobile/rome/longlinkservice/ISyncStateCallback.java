package com.alipay.mobile.rome.longlinkservice;

/** Told when the state of the long link changes. */
public interface ISyncStateCallback {

    enum SyncState {
        CONNECTED,
        CONNECTING,
        CONNECT_FAILED,
        NOT_AVAILABLE
    }

    void onSyncState(SyncState state);
}
