package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * The user goes back from page bizId to targetBizId (or to the page before bizId): a copy of the
 * target's point (type 4, not reported again) becomes the newest point, and the page left is
 * reported.
 */
public final class PageBackTask implements Runnable {

    private final PointChain chain;
    private final LogManager logManager;
    private final IFLLog logger;
    private final String bizId;
    private final String targetBizId;

    public PageBackTask(PointChain chain, LogManager logManager, IFLLog logger, String bizId, String targetBizId) {
        this.chain = chain;
        this.logManager = logManager;
        this.logger = logger;
        this.bizId = bizId;
        this.targetBizId = targetBizId;
    }

    @Override
    public void run() {
        try {
            TrackPoint current = chain.findPoint(bizId);
            TrackPoint target;
            if (!TextUtils.isEmpty(targetBizId)) {
                target = chain.findPoint(targetBizId);
            } else {
                target = current != null ? current.previous : null;
            }
            if (target == null) {
                logger.w("FLink.PageBack", "startPageBack, can't find target point, bizId: " + bizId
                        + ", targetBizId: " + targetBizId);
                return;
            }
            TrackPoint back = target.copy(4);
            chain.append(back);
            logger.d("FLink.PageBack", "startPageBack, data: " + back);
            logManager.triggerLogNode(back);
        } catch (Throwable e) {
            logger.e("FLink.PageBack", "Unhandled error.", e);
        }
    }
}
