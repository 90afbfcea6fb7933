/*
 * Keeps TrackPoint objects in a doubly linked list whose head is always the most recently appended
 * point, and finds a point by walking backward from head through previous links. append links a
 * new point after head, and remove unlinks a point and moves head when needed. obtainTargetPoint
 * returns the newest point that passes a time filter and optional linkId and pageId filters. A
 * separate LRU cache of 30 entries is exposed publicly, and isCached only checks it for a mapping.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;

/**
 * 工作链表
 */
public final class PointChain {

    /**
     * logger
     */
    private final IFLLog logger;

    /**
     * link cache pool
     */
    public final LruCache<String, String> cache = new LruCache<>(30);
    /**
     * Newest point in the chain and the starting point of every backward walk; null means the
     * chain is empty.
     */
    public TrackPoint head;

    public PointChain(IFLLog logger) {
        this.logger = logger;
    }

    /**
     * 根据linkId查询point
     */
    public final TrackPoint findPoint(String linkId) {
        // A limit of Long.MAX_VALUE means no time check can skip a point, and a null pageId turns
        // page matching off, so this returns the newest point with the given linkId.
        return obtainTargetPoint(linkId, null, Long.MAX_VALUE);
    }

    /**
     * 根据条件查询出执行的point
     */
    public final TrackPoint obtainTargetPoint(String linkId, String pageId, long expectedTimestamp) {
        if (head == null) {
            logger.w("FLink.CPWorker", "obtainTargetPoint, current chain point is null, linkId: " + linkId + ", pageId: " + pageId + ", timestamp: " + expectedTimestamp);
            return null;
        }
        // match expected information.
        boolean matchLinkId = !TextUtils.isEmpty(linkId);
        // An empty or null id turns its filter off, so obtainTargetPoint(null, null, t) returns
        // the newest point whose set times are not after t.
        boolean matchPageId = !TextUtils.isEmpty(pageId);
        TrackPoint checkPoint = head;
        // find from the bottom toward top.
        while (checkPoint != null) {
            // dead loop check
            if (checkPoint.previous == checkPoint) {
                // A point whose previous is itself would keep the walk on the same object forever,
                // so the search is abandoned.
                logger.e("FLink.CPWorker", "Unexpected error, the object is the same as previous, data: " + checkPoint);
                return null;
            }
            // A time of zero or less counts as unset and is not checked. With expected 1000, a
            // point with sendTime 1200 is skipped, while sendTime 0 and startTime 900 passes on to
            // the id checks.
            if (checkPoint.sendTime > 0 && checkPoint.sendTime > expectedTimestamp) { // time check by send time
                checkPoint = checkPoint.previous;
            } else if (checkPoint.startTime > 0 && checkPoint.startTime > expectedTimestamp) { // time check by start time
                checkPoint = checkPoint.previous;
            } else if (matchLinkId && !linkId.equals(checkPoint.linkId)) { // link id check
                checkPoint = checkPoint.previous;
            } else if (matchPageId && !pageId.equals(checkPoint.pageId)) { // page id check
                checkPoint = checkPoint.previous;
            } else {
                // Every test passed, and since the walk runs newest to oldest, this is the latest
                // match.
                return checkPoint;
            }
        }
        return null;
    }

    /**
     * 添加
     */
    public final void append(TrackPoint point) {
        if (head == null) {
            head = point;
            return;
        }
        // The new point's next is cleared, and any previous link it already had is overwritten
        // with the old head.
        point.previous = head;
        point.next = null;
        head.next = point;
        head = point;
    }

    /**
     * 删除
     */
    public final void remove(TrackPoint point) {
        if (point == null) {
            return;
        }
        if (point.previous != null) {
            point.previous.next = point.next;
        }
        if (point.next != null) {
            point.next.previous = point.previous;
        }
        if (point == head) {
            // After append, head.next is null, so head normally falls back to previous; removing
            // the only point leaves head null. The removed point keeps its own previous and next
            // fields.
            head = point.next != null ? point.next : point.previous;
        }
    }

    /**
     * whether the target key is cached in pool
     */
    public final boolean isCached(String linkId) {
        // LruCache.get counts as an access and refreshes the entry's recency; it throws
        // NullPointerException for a null key.
        return cache.get(linkId) != null;
    }
}
