package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * The app goes to the background: the chain is reported up to its newest point and the old
 * points are let go.
 */
public final class GoToBackgroundTask implements Runnable {

    private final PointChain chain;
    private final LogManager logManager;
    private final IFLLog logger;

    public GoToBackgroundTask(PointChain chain, LogManager logManager, IFLLog logger) {
        this.chain = chain;
        this.logManager = logManager;
        this.logger = logger;
    }

    @Override
    public void run() {
        try {
            if (chain.head == null) {
                return;
            }
            logManager.triggerLogNodeChain(chain.head, true, false);
            logManager.recycleGarbage();
        } catch (Throwable e) {
            logger.e("FLink.Background", "Unhandled error.", e);
        }
    }
}
