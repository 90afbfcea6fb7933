/*
 * Runnable that hands one sync message to the static
 * SecurityInitMsgReceiver.onSlilentDownloadMsgReceived. The handling runs wherever
 * SilentDownloadCallback's executeTask call schedules it, not inside the callback.
 */
package com.alipay.android.widget.security.msgreceiver;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

final class SilentDownloadTask implements Runnable {
    final SyncMessage message;
    final SilentDownloadCallback callback;

    SilentDownloadTask(SilentDownloadCallback silentDownloadCallback, SyncMessage syncMessage) {
        this.callback = silentDownloadCallback;
        this.message = syncMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SecurityInitMsgReceiver.onSlilentDownloadMsgReceived(this.message);
    }
}
