package com.alipay.mobile.rome.longlinkservice;

/** Told how a message sent up the long link ended. */
public interface ISyncUpCallback {

    enum SyncUpState {
        SEND_SUCCESS,
        SEND_FAIL,
        SEND_TIMEOUT,
        SEND_CANCEL
    }

    void onSyncUpResult(String biz, String msgId, SyncUpState state);
}
