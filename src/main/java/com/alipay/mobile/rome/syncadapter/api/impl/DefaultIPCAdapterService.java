package com.alipay.mobile.rome.syncadapter.api.impl;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncadapter.api.PushToSyncWrapperListener;

/**
 * The push link used when its implementation is not in the program: the push process is not
 * there, so nothing goes to it; the listener is kept, but no push message comes.
 */
public class DefaultIPCAdapterService extends IPCAdapterService {

    private static final String TAG = "DefaultIPCAdapterService";

    private volatile PushToSyncWrapperListener listener;

    @Override
    public void pushNotifySync(String first, String second, String third) {
        LogUtils.e(TAG, "pushNotifySync: no push process");
    }

    @Override
    public void sendMsgToPush(String first, String second, String third) {
        LogUtils.e(TAG, "sendMsgToPush: no push process");
    }

    @Override
    public void registerPushToSyncListener(PushToSyncWrapperListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendAckMsgToPush(String first, String second, byte[] data) {
        LogUtils.e(TAG, "sendAckMsgToPush: no push process");
    }
}
