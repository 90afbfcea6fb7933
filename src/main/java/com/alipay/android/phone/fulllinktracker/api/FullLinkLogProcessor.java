/*
 * Implements ILogProcessor by forwarding track points to the monitor logger from LoggerFactory.
 * preProcess writes timing and startup keys into a TrackPoint. buildNode then flattens the point's
 * fields and collections into a FullLinkNode. logNode uses that node with biz data, and only when
 * the config provider's per-node switch is on; recordTransaction uses it without biz data. The
 * transaction calls pass their ids straight to the monitor logger, and startTransaction adds the
 * fixed rule id list built in the constructor. The transaction methods, logNode and
 * allowReportNode each write a debug line through the injected IFLLog.
 */
package com.alipay.android.phone.fulllinktracker.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.fulllink.msg.FullLinkNode;
import com.alipay.fulllink.msg.LinkBizType;
import com.alipay.fulllink.msg.LinkLogLevel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.strategy.SimplingUtils;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.quinox.startup.StartupParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor is package-private, so instances can only be created from this package, and all
 * three fields are set once and never reassigned.
 */
public final class FullLinkLogProcessor
implements ILogProcessor {
    private final IFLConfigProvider configProvider;
    private final IFLLog logger;
    /**
     * Holds the strings "7" to "16" and "18" to "21", 14 entries with 17 absent from the table. It
     * is built once and passed unchanged to every startLinkTransaction call.
     */
    private final ArrayList<String> ruleIds;

    FullLinkLogProcessor(IFLConfigProvider iFLConfigProvider, IFLLog iFLLog) {
        this.configProvider = iFLConfigProvider;
        this.logger = iFLLog;
        int[] ids = new int[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 21};
        this.ruleIds = new ArrayList<>(14);
        // The bound 14 is the array length, so editing the id table means editing this bound as
        // well.
        for (int i = 0; i < 14; ++i) {
            this.ruleIds.add(Integer.toString(ids[i]));
        }
    }

    // Every collection of the track point is flattened into "key=value" entries joined by '^'.
    private static FullLinkNode buildNode(String linkType, String subType, TrackPoint trackPoint, boolean withBizData) {
        // Scalar fields are copied straight from the track point. A collection's target field is
        // set only when that collection is non-null and non-empty; otherwise it keeps
        // FullLinkNode's default.
        FullLinkNode node = new FullLinkNode();
        node.bizType = LinkBizType.LinkNode;
        node.logLevel = LinkLogLevel.Normal;
        node.spmId = trackPoint.spanId;
        node.xpath = trackPoint.remark;
        node.referId = trackPoint.secondaryId;
        node.linkType = linkType;
        node.subType = subType;
        node.pageType = trackPoint.traceId;
        node.biz = trackPoint.label;
        node.subBiz = trackPoint.category;
        node.pageInfo = trackPoint.bizId;
        node.currPageId = trackPoint.pageId;
        // prePageId and preReferId are filled only when a previous point exists.
        if (trackPoint.previous != null) {
            node.prePageId = trackPoint.previous.pageId;
            node.preReferId = trackPoint.previous.secondaryId;
        }
        Map<String, Long> longValues = trackPoint.getLongValues();
        if (longValues != null && !longValues.isEmpty()) {
            boolean first = true;
            StringBuilder builder = new StringBuilder();
            // Entries follow the map's iteration order, for example {a=1, b=2} becomes "a=1^b=2".
            for (Map.Entry<String, Long> entry : longValues.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    builder.append('^');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
            node.stub = builder.toString();
        }
        Map longPairs = trackPoint.getLongPairs();
        if (longPairs != null && !longPairs.isEmpty()) {
            boolean first = true;
            StringBuilder builder = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) longPairs.entrySet()) {
                // A pair with a null start or end is skipped before first is cleared, so no stray
                // separator appears. The cost is element 1 minus element 0, for example {100, 250}
                // yields "key=150".
                if (((Long[])entry.getValue())[0] == null || ((Long[])entry.getValue())[1] == null) continue;
                if (first) {
                    first = false;
                } else {
                    builder.append('^');
                }
                builder.append((String)entry.getKey()).append('=').append(((Long[])entry.getValue())[1].longValue() - ((Long[])entry.getValue())[0].longValue());
            }
            node.perfCost = builder.toString();
        }
        List stringPairs = trackPoint.getStringPairs();
        if (stringPairs != null && !stringPairs.isEmpty()) {
            boolean first = true;
            StringBuilder builder = new StringBuilder();
            // Each array is read at index 0 as the key and index 1 as the value.
            for (String[] pair : (List<String[]>) stringPairs) {
                if (first) {
                    first = false;
                } else {
                    builder.append('^');
                }
                builder.append(pair[0]).append('=').append(pair[1]);
            }
            node.exception = builder.toString();
        }
        ArrayMap<String, String> attributes = trackPoint.getAttributes();
        if (attributes != null && !attributes.isEmpty()) {
            boolean first = true;
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    builder.append('^');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
            node.envInfo = builder.toString();
        }
        // Biz fields are filled only when withBizData is true: logNode passes true and
        // recordTransaction passes false.
        if (withBizData) {
            ArrayMap<String, String> stringMap = trackPoint.getStringMap();
            if (stringMap != null && !stringMap.isEmpty()) {
                boolean first = true;
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append('^');
                    }
                    builder.append(entry.getKey()).append('=').append(entry.getValue());
                }
                node.bizInfo = builder.toString();
            }
            ArrayList pairLists = trackPoint.getStringPairLists();
            if (pairLists != null && !pairLists.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                // Lists are separated by "@@@" and the pairs inside a list by '^'. For example
                // [[a,1],[b,2]] followed by [[c,3]] gives "a=1^b=2@@@c=3", and an empty inner list
                // after the first still adds its "@@@".
                for (List list : (ArrayList<List>) pairLists) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append("@@@");
                    }
                    boolean firstPair = true;
                    for (String[] pair : (List<String[]>) list) {
                        if (firstPair) {
                            firstPair = false;
                        } else {
                            builder.append('^');
                        }
                        builder.append(pair[0]).append('=').append(pair[1]);
                    }
                }
                node.bizList = builder.toString();
            }
        }
        return node;
    }

    @Override
    public final boolean allowMatchNewLink(TrackPoint trackPoint) {
        // Returns false for type 2 points and for already linked points with span id "a14.b62";
        // every other point may match a new link.
        if (trackPoint.type != 2) {
            if (!"a14.b62".equals(trackPoint.spanId)) return true;
            if (!trackPoint.linked) return true;
            return false;
        }
        return false;
    }

    @Override
    public final boolean allowReportNode(TrackPoint trackPoint, int grayPercent) {
        // The percent is multiplied by 10 before the device-id hit test, for example 5 becomes 50.
        boolean hit = SimplingUtils.isHitTest(grayPercent * 10, LoggerFactory.getLogContext().getDeviceId());
        this.logger.d("FLink.AFLLogProcessor", "allowReportNode, cp: " + trackPoint + ", grayPercent: " + grayPercent + "%, hit: " + hit);
        return hit;
    }

    @Override
    public final void endTransaction(String transactionId) {
        LoggerFactory.getMonitorLogger().endLinkTransaction(transactionId);
        this.logger.d("FLink.AFLLogProcessor", "endTransaction, transactionId: " + transactionId);
    }

    @Override
    public final void logNode(TrackPoint trackPoint) {
        // When the switch is off, the point goes only to the debug log and not to the monitor
        // logger. The page id serves as the node's subType.
        if (this.configProvider.isEachNodeReportEnabled()) {
            LoggerFactory.getMonitorLogger().logLink(FullLinkLogProcessor.buildNode("Page", trackPoint.pageId, trackPoint, true));
            this.logger.d("FLink.AFLLogProcessor", "logNode, chainPoint: " + trackPoint);
            return;
        }
        this.logger.d("FLink.AFLLogProcessor", "logNode, switcher is off, data: " + trackPoint);
    }

    @Override
    public final void preProcess(TrackPoint trackPoint) {
        // Page start, end and end status are written for every point. For span "a14.b62", the
        // startup block below writes the same app keys again with the flag set to true.
        trackPoint.putLong("flt_pageStart", trackPoint.startTime, false);
        trackPoint.putLong("flt_pageEnd", trackPoint.endTime, false);
        trackPoint.putAttribute("flt_pageEndType", Integer.toString(trackPoint.status), false);
        // A positive sendTime becomes the app start, and app end and framework finish both reuse
        // the page start time. Otherwise any "flt_appFrameworkFinish" entry in bucket 0 is
        // removed.
        if (trackPoint.sendTime > 0L) {
            trackPoint.putLong("flt_appStart", trackPoint.sendTime, false);
            trackPoint.putLong("flt_appEnd", trackPoint.startTime, false);
            trackPoint.putLong("flt_appFrameworkFinish", trackPoint.startTime, false);
        } else if (!TextUtils.isEmpty("flt_appFrameworkFinish")) {
            ArrayMap arrayMap = (ArrayMap) trackPoint.buckets.get(0);
            if (arrayMap != null) {
                arrayMap.remove("flt_appFrameworkFinish");
            }
        }
        if ("a14.b62".equals(trackPoint.spanId)) {
            Map<String, Object> startupPerfData = ClientMonitorAgent.getStartupPerfData();
            // When perf data exists it supplies the startup attributes. Values pass through
            // String.valueOf, so a missing key is stored as "null".
            if (startupPerfData != null && !startupPerfData.isEmpty()) {
                this.logger.d("FLink.AFLLogProcessor", "fixUpStartupDataByPerfMap");
                Boolean coldStart = (Boolean)startupPerfData.get("coldStart");
                Boolean firstStartup = (Boolean)startupPerfData.get("finalIsFirstStartup");
                Long launchTime = (Long)startupPerfData.get("launchTime");
                Long timePreLaunch = (Long)startupPerfData.get("timePreLaunch");
                Boolean upgrade = (Boolean)startupPerfData.get("isUpgrade");
                trackPoint.putAttribute("flt_coldStart", String.valueOf(coldStart), true);
                trackPoint.putAttribute("flt_finalIsFirstStartup", String.valueOf(firstStartup), true);
                trackPoint.putAttribute("flt_launchTime", String.valueOf(launchTime), true);
                trackPoint.putAttribute("flt_timePreLaunch", String.valueOf(timePreLaunch), true);
                trackPoint.putAttribute("flt_isUpgrade", String.valueOf(upgrade), true);
                if (startupPerfData.containsKey("preloadBy")) {
                    trackPoint.putAttribute("flt_preloadBy", String.valueOf(startupPerfData.get("preloadBy")), true);
                }
                if (startupPerfData.containsKey("bkr_trigger")) {
                    trackPoint.putAttribute("flt_bkrTrigger", String.valueOf(startupPerfData.get("bkr_trigger")), true);
                }
                // App start is recomputed only for a point without a previous one. With endTime
                // 10000, launchTime 3000 and timePreLaunch 500, a cold start gives 6500 and a warm
                // start gives 7000.
                if (trackPoint.previous == null) {
                    if (coldStart.booleanValue()) {
                        trackPoint.putLong("flt_appStart", trackPoint.endTime - launchTime.longValue() - timePreLaunch.longValue(), true);
                        this.logger.d("FLink.AFLLogProcessor", "Regulate param, { isCold: yes, flt_appStart: " + (trackPoint.endTime - launchTime - timePreLaunch) + " }.");
                    } else {
                        trackPoint.putLong("flt_appStart", trackPoint.endTime - launchTime.longValue(), true);
                        this.logger.d("FLink.AFLLogProcessor", "Regulate param, { isCold: no, flt_appStart: " + (trackPoint.endTime - launchTime) + " }.");
                    }
                    trackPoint.putLong("flt_appEnd", trackPoint.startTime, true);
                    trackPoint.putLong("flt_appFrameworkFinish", trackPoint.startTime, true);
                }
            } else {
                // Without perf data, the first-startup and cold flags come from StartupParam and
                // the three app times are set to -1.
                StartupParam startupParam = StartupParam.getInstance();
                this.logger.d("FLink.AFLLogProcessor", "fixUpStartupDataByStartupParam");
                trackPoint.putAttribute("flt_finalIsFirstStartup", Boolean.toString(startupParam.isFirst()), true);
                trackPoint.putAttribute("flt_coldStart", Boolean.toString(startupParam.isCold()), true);
                trackPoint.putLong("flt_appStart", -1L, true);
                trackPoint.putLong("flt_appEnd", -1L, true);
                trackPoint.putLong("flt_appFrameworkFinish", -1L, true);
            }
        }
        if ("a14.b62".equals(trackPoint.spanId)) {
            // Long.parseLong throws NumberFormatException for a non-numeric value.
            // getStartupHomeFinishData is called again for each key.
            String homeCardList = ClientMonitorAgent.getStartupHomeFinishData().get("alh_homeCardList");
            if (!TextUtils.isEmpty(homeCardList)) {
                trackPoint.putLong("alh_homeCardList", Long.parseLong(homeCardList), false);
            }
            String homePreviewShow = ClientMonitorAgent.getStartupHomeFinishData().get("alh_homePreviewShow");
            if (!TextUtils.isEmpty(homePreviewShow)) {
                trackPoint.putLong("alh_homePreviewShow", Long.parseLong(homePreviewShow), false);
            }
            String showPreview = ClientMonitorAgent.getStartupHomeFinishData().get("alh_isShowPreview");
            if (!TextUtils.isEmpty(showPreview)) {
                trackPoint.putAttribute("alh_isShowPreview", showPreview, false);
            }
        }
        // The link id is copied for every point, after all the span-specific steps.
        trackPoint.putAttribute("flt_devLinkId", trackPoint.linkId, false);
    }

    @Override
    public final void recordTransaction(String transactionId, String subType, long seq, boolean drop, TrackPoint trackPoint) {
        // Nodes recorded into a transaction use linkType "FullLink" and leave out biz data, unlike
        // the "Page" nodes from logNode.
        LoggerFactory.getMonitorLogger().recordLinkTransaction(transactionId, seq, drop, FullLinkLogProcessor.buildNode("FullLink", subType, trackPoint, false));
        this.logger.d("FLink.AFLLogProcessor", "recordTransaction, transId: " + transactionId + ", seq: " + seq + ", drop: " + drop + ", chainPoint: " + trackPoint);
    }

    @Override
    public final void rollbackTransaction(String transactionId) {
        LoggerFactory.getMonitorLogger().rollbackTransactioin(transactionId);
        this.logger.d("FLink.AFLLogProcessor", "rollbackTransaction, transactionId: " + transactionId);
    }

    @Override
    public final void startTransaction(String transactionId, String linkName, String calculateRule) {
        // The shared ruleIds list goes along with every transaction start.
        LoggerFactory.getMonitorLogger().startLinkTransaction(transactionId, linkName, calculateRule, this.ruleIds);
        this.logger.d("FLink.AFLLogProcessor", "startTransaction, transactionId: " + transactionId + ", linkName: " + linkName + ", calculateRule: " + calculateRule);
    }
}
