package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

/**
 * A click on a view: recorded on the point of the page shown at the click's time.
 */
public final class LogClickTask implements Runnable {

    private final PointChain chain;
    private final IFLLog logger;
    private final String viewName;
    private final long clickTime;

    public LogClickTask(PointChain chain, IFLLog logger, String viewName, long clickTime) {
        this.chain = chain;
        this.logger = logger;
        this.viewName = viewName;
        this.clickTime = clickTime;
    }

    @Override
    public void run() {
        try {
            TrackPoint point = chain.obtainTargetPoint(null, null, clickTime);
            if (point == null) {
                logger.w("FLink.LogClick", "logClick, can't find target point, view: " + viewName);
                return;
            }
            point.addStringPair("click", viewName);
            point.putLong("clickTime", clickTime, true);
        } catch (Throwable e) {
            logger.e("FLink.LogClick", "Unhandled error.", e);
        }
    }
}
