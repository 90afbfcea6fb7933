package com.alipay.android.phone.fulllinktracker.internal.log;

import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.ModuleSetup;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Manager to log track points
 */
public final class LogManager {
    public FLConfig config;
    public ModuleSetup chainContext;
    private PointChain nodeFactory;
    private final IFLLog logger;
    private ILogProcessor processor;
    private TrackPoint lastReported;
    private List<PendingChain> pendingChains = new LinkedList<>();

    public LogManager(PointChain nodeFactory, IFLLog logger, ILogProcessor processor, ModuleSetup chainContext) {
        this.nodeFactory = nodeFactory;
        this.logger = logger;
        this.processor = processor;
        this.chainContext = chainContext;
    }

    /**
     * process and report point
     *
     * @param point       point to be reported
     * @param forceReport need to force log node (must be effective node)
     *
     * @return false if point can't be reported this time
     */
    private boolean tryReportNode(TrackPoint point, boolean forceReport) {
        if (null == point) {
            return false;
        }

        // whether point metadata is valid
        if (!forceReport && isChainValid(point) && isNodeInvalid(point)) {
            // Data is already out of date or not in correct format, no need to report.
            return false;
        }

        // linked also marks the point as handled, so preProcess runs at most once per point even
        // if it is passed in again.
        if (!point.linked) {
            // process point
            processor.preProcess(point);
        }

        int gray = getGrayValue(config, point);

        // Start or end link.
        Iterator<PendingChain> itr = pendingChains.iterator();
        while (itr.hasNext()) {
            PendingChain pending = itr.next();
            if (pending.position < 0 || pending.position >= pending.path.length) {
                // Chain has complete match.
                processor.endTransaction(pending.chainId);
                itr.remove();
                continue;
            }

            // A pending chain must match on consecutive reported points. Any point whose pageId
            // differs from the chain's next expected page rolls that chain back, so one stray page
            // ends every open chain that does not expect it.
            if (pending.path[pending.position] != null && pending.path[pending.position].equals(point.pageId)) {
                // Chain is matched.
                processor.recordTransaction(pending.chainId, pending.linkKey, pending.position,
                    (!point.linked && processor.allowReportNode(point, gray)), point);
                point.linked = true;
                if (pending.position == pending.path.length - 1) {
                    // Chain is complete, end it.
                    processor.endTransaction(pending.chainId);
                    itr.remove();
                } else {
                    pending.position++;
                }
            } else {
                // Cache is not hit, rollback this cache.
                processor.rollbackTransaction(pending.chainId);
                itr.remove();
            }
        }
        if (processor.allowMatchNewLink(point) && config != null && config.links != null) {
            // start transaction
            for (FLConfig.Link link : config.links) {
                if (TextUtils.isEmpty(link.linkKey) || null == link.path
                    || (link.path.length == 0) || link.path[0] == null) {
                    continue;
                }
                String chainKey = buildLinkKey(link);
                boolean isChainExisted = false;
                for (PendingChain chain : pendingChains) {
                    // The key is linkKey plus version, so while one run of a link is pending, no
                    // second run of the same link and version starts, even if its first page
                    // appears again.
                    if (chainKey.equals(chain.nodeKey)) {
                        isChainExisted = true;
                        break;
                    }
                }
                if (!isChainExisted && link.path[0].equals(point.pageId)) {
                    // Discover a new chain.
                    PendingChain newChain
                        = new PendingChain(link.linkKey, link.linkKey + link.version
                            + SystemClock.elapsedRealtime(), link.path, 0, buildLinkKey(link));// linkKey +
                    // version +
                    // elapsedRealTime
                    processor.startTransaction(newChain.chainId, link.linkKey, link.version);
                    // The post-increment records this point at index 0 and leaves the chain
                    // expecting path[1] on the next reported point.
                    processor.recordTransaction(newChain.chainId, newChain.linkKey, newChain.position++,
                        (!point.linked && processor.allowReportNode(point, gray)), point);
                    point.linked = true;
                    if (newChain.path.length == 1) {
                        // Chain is complete, there's no need to add it to pending chain list.
                        processor.endTransaction(newChain.chainId);
                    } else {
                        // Store log as pending chain.
                        pendingChains.add(newChain);
                    }
                }
            }
        }
        // This is the fallback for points that no chain claimed. Linked is set even when reporting
        // is refused, so the point is not retried.
        if (!point.linked) {
            if (processor.allowReportNode(point, gray)) {
                processor.logNode(point);
            }
            point.linked = true;
        }
        return true;
    }

    /**
     * record log of the point and the unreported points before it
     *
     * @param point user page point
     */
    public void triggerLogNode(TrackPoint point) {
        triggerLogNodeChain(point, false, false);
    }

    /**
     * Record log of user page point and its parent's points.
     *
     * @param point       user page point
     * @param keepChain   if true, report up to the given point itself instead of searching an entry point
     * @param forceReport true to force report all nodes (check chain if necessary)
     */
    public void triggerLogNodeChain(TrackPoint point, boolean keepChain, boolean forceReport) {
        if (point == null) {
            return;
        }

        // Shadow chain point is not allowed to be reported.
        if (point.type == 1 || point.type == 5) {
            point = point.previous;
            logger.d("FLink.LogMgr", "triggerLogNode, shadow point has been found and moved to previous, data: " + point);
        }
        if (point == null) {
            return;
        }

        TrackPoint reportEntryPoint = keepChain ? point : findReportPoint(point);
        if (null != reportEntryPoint) {
            TrackPoint current = null;
            // With nothing reported yet, reporting starts from the root of the chain. Otherwise it
            // resumes right after the last reported point.
            if (lastReported == null) {
                current = point.getRoot();
            } else {
                current = lastReported.next;
                if (reportEntryPoint.isInChain(current)) {
                    logger.w("FLink.LogMgr", "triggerLogNode, point maybe reported before, point: " + reportEntryPoint);
                    return;
                }
            }

            // Report points from current up to the entry point.
            while (current != null) {
                // Shadow chain point is not allowed to be reported and should be skipped.
                if (current.type == 1 || current.type == 5 || current.type == 4) {
                    current = current.next;
                    continue;
                }

                // report
                boolean reporAllowed = tryReportNode(current, forceReport);
                // Stopping here leaves lastReported on the last point that succeeded, so the next
                // trigger resumes at the refused point.
                if (!reporAllowed) {
                    logger.d("FLink.LogMgr", "triggerLogNode, can't report chain point this time, data: " + current);
                    break;
                }
                lastReported = current;
                if (current == reportEntryPoint) {
                    break;
                } else {
                    current = current.next;
                }
            }
        }

    }

    /**
     * get the gray value configured for the point's page
     * @param config config of FLink
     * @param point  point to look up
     * @return gray value, 0 if none is configured
     */
    private int getGrayValue(FLConfig config, TrackPoint point) {
        int gray = 0;// no gray value
        // Without a config, or with an empty gray map, the gray value is 0.
        if (config == null) {
            logger.w("FLink.LogMgr", "getNodeGrayConfig, config is null!");
        } else if (config.single != null && config.single.grayMap != null && !config.single.grayMap.isEmpty()) {
            // obtain gray value
            String grayKey = point.pageId;
            Integer grayValue = config.single.grayMap.get(grayKey);
            // use default gray value if it's null.
            if (grayValue == null) {
                // Pages that have no entry of their own use the "default" entry, and 0 is used
                // when that is also missing.
                grayValue = config.single.grayMap.get("default");
            }
            if (grayValue != null) {
                gray = grayValue;
            }
        }
        return gray;
    }

    /**
     * record log of force report point
     * @param point node point
     */
    public void triggerForceLogSingleNode(TrackPoint point) {
        if (point == null) {
            return;
        }
        // skip already reported point
        if (point.linked) {
            return;
        }

        // Shadow points are not reported.
        if (point.type == 1 || point.type == 5) {
            logger.d("FLink.LogMgr", "triggerForceLogSingleNode, skip report shadow point, data: " + point);
            return;
        }

        // Data is already out of date or not in correct format, no need to report.
        if (isChainValid(point) && isNodeInvalid(point)) {
            return;
        }

        // process and mark as handled
        processor.preProcess(point);

        // report log
        if (processor.allowReportNode(point, getGrayValue(config, point))) {
            processor.logNode(point);
        }

        point.linked = true;
    }

    public final void restorePendingLog(Parcel parcel) {
        // config
        int parcelSize = parcel.readInt();
        // A negative size means no config was stored. Otherwise the config is replaced only when
        // its hashCode differs, because replacing it clears the pending chains.
        if (parcelSize >= 0) {
            FLConfig newConfig = parcel.readParcelable(FLConfig.class.getClassLoader());
            // config may have been updated
            if (config == null || config.hashCode() != newConfig.hashCode()) {
                updateConfig(newConfig);
            }
        }
        // log node data
        try {
            parcelSize = parcel.readInt();
            if (parcelSize < 0) {// no data
                return;
            }
            lastReported = null;
            String reportNodeId = parcel.readString();
            if (!TextUtils.isEmpty(reportNodeId)) {
                lastReported = nodeFactory.obtainTargetPoint(reportNodeId, null, SystemClock.elapsedRealtime());
            }

            PendingChain[] uploadingLinks = null;
            parcelSize = parcel.readInt();
            if (parcelSize >= 0) {
                uploadingLinks = new PendingChain[parcelSize];
                for (int i = 0; i < uploadingLinks.length; i++) {
                    String linkKey = parcel.readString();
                    String linkId = parcel.readString();
                    // readStringArray needs an array of the stored length, which is why the writer
                    // puts the length before the array.
                    String path[] = new String[parcel.readInt()];
                    parcel.readStringArray(path);
                    int position = parcel.readInt();
                    String linkFullKey = parcel.readString();// fullLinkKey, linkKey+version
                    uploadingLinks[i] = new PendingChain(linkKey, linkId, path, position, linkFullKey);
                }
            }

            // merge existing chains and new chains
            if (uploadingLinks != null) {
                // Chains are matched by the hashCode of nodeKey. A restored chain replaces a
                // current chain with the same key, and chains with new keys are added.
                SparseArrayCompat<PendingChain> existingChains = new SparseArrayCompat<>(
                        pendingChains.size() + uploadingLinks.length);
                for (PendingChain existingChain : pendingChains) {
                    existingChains.put(existingChain.nodeKey.hashCode(), existingChain);
                }
                for (PendingChain chain : uploadingLinks) {
                    PendingChain existingChain = existingChains.get(chain.nodeKey.hashCode(), null);
                    if (existingChain != null) {
                        pendingChains.remove(existingChain);
                    }
                    pendingChains.add(chain);
                }
            }
        } catch (Throwable e) {// avoid crash due to parse parcel
            logger.e("FLink.LogMgr", "restorePendingLog, err: " + e.getMessage());
        }
    }

    public final boolean snapshotPendingLog(TrackPoint contextPoint, Parcel parcel) {
        try {
            // Shadow chain point is not allowed to be reported and should be skipped.
            if (contextPoint.type == 1 || contextPoint.type == 5) {
                contextPoint = contextPoint.previous;
                logger.d("FLink.LogMgr", "triggerLogNode, shadow point has been found and moved to previous, data: " + contextPoint);
            }
            if (config == null || contextPoint == null || TextUtils.isEmpty(contextPoint.pageId)) {
                parcel.writeInt(-1);// flag of empty
                return false;
            }

            if (contextPoint.isInChain(lastReported)) {
                // active snapshot and lastReported is in the same chain, unnecessary to snapshot.
                return false;
            }

            // report unreported points
            triggerLogNodeChain(contextPoint, true, true);

            String contextNodeKey = contextPoint.pageId;

            List<PendingChain> uploadingLinks = new LinkedList<>();
            if (!pendingChains.isEmpty() && !TextUtils.isEmpty(contextNodeKey)) {
                for (PendingChain pending : pendingChains) {
                    // Only chains still expecting a page are written. Finished chains are not
                    // carried into the parcel.
                    if (pending.position < pending.path.length) {
                        uploadingLinks.add(pending);
                    }
                }
            }

            parcel.writeInt(0);// flag of not empty

            // An empty id is read back by restorePendingLog as "no last reported point".
            String linkId = "";
            if (lastReported != null) {
                linkId = lastReported.linkId;
            }
            parcel.writeString(linkId);

            writePendingChains(parcel, uploadingLinks.toArray(new PendingChain[0]));

            return true;
        } catch (Throwable e) {// avoid crash due to snapshot parcel
            logger.e("FLink.LogMgr", "snapshotPendingLog, err: " + e.getMessage());
            // The error is logged and then rethrown, so callers still see it. A null contextPoint
            // ends up here.
            throw e;
        }
    }

    /**
     * update FLConfig in FLink, and clear pending chains if the config changed
     *
     * @param newConfig config of FLink
     */
    public void updateConfig(FLConfig newConfig) {
        FLConfig oldConfig = config;
        config = newConfig;

        if (oldConfig == null) {
            // first host config
            logger.d("FLink.LogMgr", "updateConfig, first config, data: " + newConfig);
        } else if (newConfig == null || oldConfig.hashCode() != newConfig.hashCode()) {
            // clear pending chain
            clearPendingChains();
            logger.d("FLink.LogMgr", "updateConfig, clear pending log, data: " + newConfig);
        }
    }

    /**
     * clear pending chains and reset lastReported point
     */
    private void clearPendingChains() {
        Iterator<PendingChain> itr = pendingChains.iterator();
        PendingChain pending;
        while (itr.hasNext()) {
            pending = itr.next();
            processor.rollbackTransaction(pending.chainId);
            itr.remove();
        }
        // Resetting lastReported makes the next trigger start again from the root of the chain.
        lastReported = null;
    }

    /**
     * recycle unused chain nodes
     */
    public final void recycleGarbage() {
        TrackPoint reportedPoint = lastReported;
        if (reportedPoint == null) {
            return;
        }

        // Go back at most 3 steps from the last reported point.
        int tryTimes = 3;
        TrackPoint rootPoint = null;
        TrackPoint parent = reportedPoint;
        // The walk goes at most three steps back. A type 2 point continues through the TrackPoint
        // held in its payload instead of through previous.
        while (parent != null && tryTimes-- > 0) {
            if (parent.type == 2) {
                parent = (TrackPoint) parent.payload;
            } else {
                parent = parent.previous;
            }
        }
        rootPoint = parent;

        // recycle useless chain nodes
        if (rootPoint != null) {
            if (rootPoint.next != null) {
                // Clearing the back link detaches rootPoint and every older point from the newer
                // part of the chain.
                rootPoint.next.previous = null;
            }
            int iCount = 0;
            TrackPoint tailer = rootPoint;
            while (tailer != null) {
                // If the last reported point is among the detached points, it is dropped, so
                // reporting restarts from the root.
                if (tailer == lastReported) {
                    lastReported = null;
                }
                tailer = tailer.previous;
                // The count includes rootPoint itself.
                iCount++;
            }
            logger.d("FLink.LogMgr", "Trigger recycle garbage, recycleCount: " + iCount);
        }

    }

    private static boolean isNodeInvalid(TrackPoint point) {
        // A point is invalid when its pageId is empty, its status is zero or below, or it is
        // already uploaded.
        return TextUtils.isEmpty(point.pageId) || point.status <= 0 || point.uploaded;
    }

    private TrackPoint findReportPoint(TrackPoint point) {
        int findStepCount = 1;
        TrackPoint reportPoint = point;

        // Find entry point for reporting, 1 step back plus one more for each shadow point.
        while (reportPoint != null && findStepCount-- > 0) {
            if (reportPoint.type == 1 || reportPoint.type == 5 || reportPoint.type == 4) {
                findStepCount++;
            }
            reportPoint = reportPoint.previous;
        }

        // skip point that is out of date or invalid
        if (null != reportPoint && !(isChainValid(reportPoint) && isNodeInvalid(reportPoint))) {
            return reportPoint;
        }
        return null;
    }

    private boolean isChainValid(TrackPoint point) {
        int bottom = 3;
        TrackPoint next = point;
        // Check at most 3 following points.
        while (bottom-- > 0) {
            next = next.next;
            if (next == null) {
                return true;
            }
        }
        logger.d("FLink.LogMgr", "Chain point is out of date, data: " + next);
        return false;
    }

    private static String buildLinkKey(FLConfig.Link link) {
        // The key is a plain concatenation, for example "pay" with version "2" gives "pay2".
        return link.linkKey + link.version;
    }

    private static void writePendingChains(Parcel parcel, PendingChain[] uploadingLinks) {
        parcel.writeInt(uploadingLinks.length);
        for (PendingChain link : uploadingLinks) {
            parcel.writeString(link.linkKey);
            parcel.writeString(link.chainId);
            // The length must precede the array, so the reader can size its array for
            // readStringArray.
            parcel.writeInt(link.path.length);
            parcel.writeStringArray(link.path);
            parcel.writeInt(link.position);
            parcel.writeString(link.nodeKey);// nodeKey, linkKey+version
        }
    }

    /**
     * Matching state of a pending link
     */
    private static final class PendingChain {
        final String linkKey;
        final String chainId;
        final String nodeKey;
        final String[] path;
        /**
         * This is the index in path of the page the chain expects next. Values outside the path
         * end the chain on the next reported point.
         */
        int position;
        PendingChain(String linkKey, String chainId, String[] path, int position, String nodeKey) {
            this.linkKey = linkKey;
            this.chainId = chainId;
            this.path = path;
            this.position = position;
            this.nodeKey = nodeKey;
        }
    }

}
