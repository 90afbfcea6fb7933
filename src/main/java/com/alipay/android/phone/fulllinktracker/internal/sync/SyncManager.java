/*
 * Starts a snapshot by choosing a new transfer file path, posting a WriteTask for that path on the
 * Handler, and returning a SyncData that names the file.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.TransferFiles;

public final class SyncManager {

    private final Context context;
    public final PointChain chainRegistry;
    public final LogManager extraStore;
    public final IFLLog logger;
    public final Lazy<Handler> handler;

    public SyncManager(Context anyContext, PointChain chainRegistry,
                       LogManager extraStore, Lazy<Handler> handler, IFLLog logger) {
        this.context = anyContext;
        this.chainRegistry = chainRegistry;
        this.extraStore = extraStore;
        this.handler = handler;
        this.logger = logger;
    }

    /**
     * Returns before the file is written, because the WriteTask runs later on the Handler; any
     * error while building the path or posting the task gives null instead of a SyncData.
     */
    public Parcelable startSync() {
        try {
            final String path = TransferFiles.newTransferFilePath(context);
            handler.get().post(new WriteTask(path, chainRegistry, extraStore, logger));
            return new SyncData(path);
        } catch (Throwable e) {
            logger.e("FLink.SyncMgr", "Unhandled exception", e);
        }
        return null;
    }

}
