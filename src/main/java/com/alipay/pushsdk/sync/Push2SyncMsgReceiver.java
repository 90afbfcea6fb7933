package com.alipay.pushsdk.sync;

/**
 * The sync's receiver of what the push channel brings (over IPC): a sync "message" (its id and the
 * Base64 of its encrypted body) or a "reportRead" of a message id.
 */
public interface Push2SyncMsgReceiver {
    void onMsgReceived(String type, String msgId, String content);
}
