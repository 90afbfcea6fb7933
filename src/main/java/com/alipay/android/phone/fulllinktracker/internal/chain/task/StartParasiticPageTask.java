package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisDispatcher;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * A page that lives inside another page (its host, bizId) starts. Its point (type 2, or type 5
 * when transparent, which is never reported) holds the host's point as payload.
 */
public final class StartParasiticPageTask implements Runnable {

    private final PointChain chain;
    private final LogManager logManager;
    private final DiagnosisDispatcher dispatcher;
    private final IFLConfigProvider configProvider;
    private final IFLLog logger;
    private final String bizId;
    private final String subBizId;
    private final long startTime;
    private final boolean visible;

    public StartParasiticPageTask(PointChain chain, LogManager logManager, DiagnosisDispatcher dispatcher,
                                  IFLConfigProvider configProvider, IFLLog logger, String bizId,
                                  String subBizId, long startTime, boolean visible) {
        this.chain = chain;
        this.logManager = logManager;
        this.dispatcher = dispatcher;
        this.configProvider = configProvider;
        this.logger = logger;
        this.bizId = bizId;
        this.subBizId = subBizId;
        this.startTime = startTime;
        this.visible = visible;
    }

    @Override
    public void run() {
        try {
            StartNewPageTask.refreshConfig(configProvider, logManager, dispatcher);
            // An empty host id takes the newest point as host.
            TrackPoint host = chain.findPoint(bizId);
            TrackPoint point = TrackPoint.create(visible ? 2 : 5);
            point.linkId = subBizId;
            point.secondaryId = bizId;
            point.payload = host;
            point.startTime = startTime;
            chain.append(point);
            logger.d("FLink.StartParasitic", "startNewParasiticPage, data: " + point);
            if (visible) {
                logManager.triggerLogNode(point);
                dispatcher.dispatchEvent(subBizId, point.linkId, "startNewParasiticPage", 2);
            }
        } catch (Throwable e) {
            logger.e("FLink.StartParasitic", "Unhandled error.", e);
        }
    }
}
