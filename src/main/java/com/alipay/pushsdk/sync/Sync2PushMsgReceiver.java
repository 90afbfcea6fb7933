package com.alipay.pushsdk.sync;

/**
 * The push side's receiver of what the sync sends it (over IPC): its biz type, message type and
 * data.
 */
public interface Sync2PushMsgReceiver {
    void onMsgReceived(String bizType, String msgType, String data);
}
