package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisDispatcher;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * A new page starts: takes a newer config if the provider has one, appends the page's point to
 * the chain, reports the points before it and tells the diagnosis modules (page start).
 */
public final class StartNewPageTask implements Runnable {

    private final PointChain chain;
    private final LogManager logManager;
    private final DiagnosisDispatcher dispatcher;
    private final IFLConfigProvider configProvider;
    private final IFLLog logger;
    private final String bizId;
    private final long startTime;

    public StartNewPageTask(PointChain chain, LogManager logManager, DiagnosisDispatcher dispatcher,
                            IFLConfigProvider configProvider, IFLLog logger, String bizId, long startTime) {
        this.chain = chain;
        this.logManager = logManager;
        this.dispatcher = dispatcher;
        this.configProvider = configProvider;
        this.logger = logger;
        this.bizId = bizId;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            refreshConfig(configProvider, logManager, dispatcher);
            TrackPoint point = TrackPoint.create(0);
            point.linkId = bizId;
            point.startTime = startTime;
            chain.append(point);
            logger.d("FLink.StartPage", "startNewPage, data: " + point);
            logManager.triggerLogNode(point);
            dispatcher.dispatchEvent(bizId, point.linkId, "startNewPage", 2);
        } catch (Throwable e) {
            logger.e("FLink.StartPage", "Unhandled error.", e);
        }
    }

    /** Hands a config that changed since the last fetch to the log manager and the dispatcher. */
    static void refreshConfig(IFLConfigProvider provider, LogManager logManager, DiagnosisDispatcher dispatcher) {
        if (provider != null && provider.isConfigUpdated()) {
            logManager.updateConfig(provider.fetchFLConfig());
            dispatcher.updateConfig(provider.fetchFLDiagnosisConfig());
        }
    }
}
