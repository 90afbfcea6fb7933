package com.alipay.android.phone.fulllinktracker.internal.chain.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

/**
 * Sets what the page of key (its bizId) is onto its point: page id, business ids, SPM, type and
 * content.
 */
public final class SetPageInfoTask implements Runnable {

    private final PointChain chain;
    private final IFLLog logger;
    private final String key;
    private final FLPage info;
    private final long timestamp;

    public SetPageInfoTask(PointChain chain, IFLLog logger, String key, FLPage info, long timestamp) {
        this.chain = chain;
        this.logger = logger;
        this.key = key;
        this.info = info;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            TrackPoint point = chain.obtainTargetPoint(key, null, timestamp);
            if (point == null || info == null) {
                logger.w("FLink.SetPageInfo", "setPageInfo, no point or no info, key: " + key);
                return;
            }
            point.pageId = info.getPageId();
            point.bizId = info.getBizId();
            if (info.getSubBizId() != null) {
                point.secondaryId = info.getSubBizId();
            }
            point.putAttribute("spm", info.getSpm(), true);
            point.putAttribute("pageType", info.getPageType(), true);
            point.putAttribute("content", info.getContent(), true);
            logger.d("FLink.SetPageInfo", "setPageInfo, data: " + point);
        } catch (Throwable e) {
            logger.e("FLink.SetPageInfo", "Unhandled error.", e);
        }
    }
}
