/*
 * Receives push-to-sync messages over IPC and hands each one, unchanged, to pushNotifySync on the
 * current IPCAdapterService instance.
 */
package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.pushsdk.sync.Push2SyncMsgReceiver;

final class PushMsgForwarder implements Push2SyncMsgReceiver {
    @Override
    public final void onMsgReceived(String bizType, String msgType, String content) {
        IPCAdapterService.getInstance().pushNotifySync(bizType, msgType, content);
    }
}
