/*
 * Runs the notification-cancel handling for a sync message on a scheduler thread;
 * MessageShowProcessor posts it when that message arrives in the main process.
 */
package com.alipay.mobile.rome.pushservice.direct;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.rome.pushservice.integration.NotificationCancelReceiver;

final class SyncMessageTask implements Runnable {
    final MessageShowProcessor owner;
    final Context context;
    final Bundle bundle;
    final TraceLogger logger;

    SyncMessageTask(MessageShowProcessor owner, Context context, Bundle bundle, TraceLogger logger) {
        this.owner = owner;
        this.context = context;
        this.bundle = bundle;
        this.logger = logger;
    }

    @Override
    public final void run() {
        // This is the same cancel handling that MessageShowProcessor runs inline outside the main
        // process, moved here so the caller's thread is not blocked.
        new NotificationCancelReceiver(context, bundle).handleAction();
        logger.debug("PushDirect.MessageShowProcessor", "processSyncMessage, sync message has been proceed, data: " + String.valueOf(bundle));
    }
}
