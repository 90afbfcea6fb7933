package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

/**
 * The page shown at the given time is ready: its point gets the page's name and its end time and
 * becomes reportable. A later ready call replaces an earlier one only with the same or a higher
 * priority (1..10).
 */
public final class PageReadyTask implements Runnable {

    private final PointChain chain;
    private final IFLLog logger;
    private final String pageName;
    private final int priority;
    private final long timestamp;

    public PageReadyTask(PointChain chain, IFLLog logger, String pageName, int priority, long timestamp) {
        this.chain = chain;
        this.logger = logger;
        this.pageName = pageName;
        this.priority = priority;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            TrackPoint point = chain.obtainTargetPoint(null, null, timestamp);
            if (point == null) {
                logger.w("FLink.PageReady", "pageReady, can't find target point, pageName: " + pageName);
                return;
            }
            Long readyPriority = point.getLongValues() != null ? point.getLongValues().get("readyPriority") : null;
            if (readyPriority != null && readyPriority > priority) {
                logger.d("FLink.PageReady", "pageReady, lower priority is ignored, pageName: " + pageName);
                return;
            }
            point.putLong("readyPriority", priority, true);
            point.pageName = pageName;
            point.pageId = pageName;
            point.endTime = timestamp;
            point.status = 1;
            logger.d("FLink.PageReady", "pageReady, data: " + point);
        } catch (Throwable e) {
            logger.e("FLink.PageReady", "Unhandled error.", e);
        }
    }
}
