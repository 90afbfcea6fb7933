/*
 * Entry point for incoming sync messages, each of which is queued as an IO task and handled later
 * by HandleSyncMessageRunnable with this processor's MessageHandler singleton. The class also
 * resolves the long-link sync service lazily on first use and looks up a forward service once, at
 * construction.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxstatic.api.MessageForwardService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public final class SyncProcessor {
    private LongLinkSyncService longLinkService;
    private MessageForwardService forwardService;
    final MessageHandler messageHandler = MessageHandler.getInstance();

    public SyncProcessor() {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        // The field is always null at this point in the constructor, so only the context decides;
        // without a context the field stays null.
        if (microApplicationContext != null && this.forwardService == null) {
            this.forwardService = (MessageForwardService) microApplicationContext.findServiceByInterface(MessageForwardService.class.getName());
        }
    }

    public final LongLinkSyncService getLongLinkService() {
        // The service is cached after the first lookup, but a null result is not cached, so a
        // later call tries the lookup again.
        if (this.longLinkService == null) {
            this.longLinkService = MicroServiceUtil.getExtServiceByInterface(LongLinkSyncService.class);
        }
        return this.longLinkService;
    }

    /** Handles one sync message off the sync thread (see HandleSyncMessageRunnable). */
    public final void process(SyncMessage syncMessage) {
        // Returns as soon as the task is queued, before the message is handled.
        ThreadHandler.getInstance().addIoTask(new HandleSyncMessageRunnable(this, syncMessage));
    }
}
