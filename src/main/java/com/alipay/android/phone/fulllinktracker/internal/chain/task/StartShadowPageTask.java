package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

/**
 * A shadow page starts: its point (type 1) stands in the chain but is never reported itself.
 */
public final class StartShadowPageTask implements Runnable {

    private final PointChain chain;
    private final IFLLog logger;
    private final String subBizId;
    private final long startTime;

    public StartShadowPageTask(PointChain chain, IFLLog logger, String subBizId, long startTime) {
        this.chain = chain;
        this.logger = logger;
        this.subBizId = subBizId;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            TrackPoint point = TrackPoint.create(1);
            point.linkId = subBizId;
            point.startTime = startTime;
            chain.append(point);
            logger.d("FLink.StartShadow", "startNewShadowPage, data: " + point);
        } catch (Throwable e) {
            logger.e("FLink.StartShadow", "Unhandled error.", e);
        }
    }
}
