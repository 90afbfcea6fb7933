package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

/**
 * Marks the page of bizId as waiting (or no longer waiting) before its point is reported.
 */
public final class SetReportWaitTask implements Runnable {

    private final PointChain chain;
    private final IFLLog logger;
    private final boolean wait;
    private final String bizId;
    private final long timestamp;

    public SetReportWaitTask(PointChain chain, IFLLog logger, boolean wait, String bizId, long timestamp) {
        this.chain = chain;
        this.logger = logger;
        this.wait = wait;
        this.bizId = bizId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            TrackPoint point = chain.obtainTargetPoint(bizId, null, timestamp);
            if (point == null) {
                logger.w("FLink.ReportWait", "setReportWait, can't find target point, bizId: " + bizId);
                return;
            }
            point.putAttribute("reportWait", wait ? "1" : "0", true);
        } catch (Throwable e) {
            logger.e("FLink.ReportWait", "Unhandled error.", e);
        }
    }
}
