/*
 * Records timing and environment data onto trees of ConfigNode objects for a full-link monitor. It
 * covers phase durations ("in-links"), key/value info, memory, thread, network and location
 * readings, and results from background tracers for CPU tasks, main-looper messages and frame
 * rendering. All state lives on the nodes: infoMap, inLinkMap and the tasks array are created
 * lazily on first use. A static cache maps business ids to child app nodes. Tracers stored in a
 * node's tasks slots are started by startLinkTasks or startDoFrameTrace. They are read and then
 * destroyed by fillReportData, or torn down by releaseLinkTasks, so collection must come before
 * release.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableInfo;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.quinox.startup.StartupSafeguard;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class EnvHelper {
    /**
     * Created on the first getBizNode call with a non-empty id. It maps a business node id to the
     * last matching child app node found for it. Entries are replaced but never removed here.
     */
    private static Map<String, ConfigNode> bizNodeCache;

    /**
     * Only a source of 3, 5 or 7 stops anything; any other value makes this a no-op. The tracers
     * are stopped but kept in their slots, so fillReportData can still read their results and then
     * destroy them. node.parent must be non-null because the log line reads its id.
     */
    public static void stopTaskTrace(ConfigNode node, int source) {
        TaskStatusAnalysis taskStatusAnalysis;
        MainLooperWatcher mainLooperWatcher;
        // The tasks array, when present, has five slots because getNodeTaskArray creates it that
        // way, so indexes 0 and 1 are always in range.
        if ((5 == source || 3 == source || 7 == source) && node.tasks != null && node.tasks[0] != null) {
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Stop trace cpu task, bizNode: " + node.parent.id + ", appId: " + node.id + ", source: " + source);
            taskStatusAnalysis = (TaskStatusAnalysis) node.tasks[0];
            taskStatusAnalysis.endAnalysis();
        }
        if ((5 == source || 3 == source || 7 == source) && node.tasks != null && node.tasks[1] != null) {
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Stop trace main thread task, bizNode: " + node.parent.id + ", appId: " + node.id + ", source: " + source);
            mainLooperWatcher = (MainLooperWatcher) node.tasks[1];
            mainLooperWatcher.stopCapture();
        }
    }

    /**
     * Acts only when the node is linked by refer or has env bit 64 set, the same gate used by the
     * other in-link methods. It drops both the pending start snapshot and any finished record for
     * the key, so the same key can be started and ended again. Getting the record helper creates
     * the tasks array and helper as a side effect.
     */
    public static void cancelInLink(ConfigNode node, String inLinkKey) {
        if (node != null && (node.linkedByRefer || (node.envFlags & 64) > 0)) {
            getInLinkRecordHelper(node).snapshotMap.remove(inLinkKey);
            Map<String, Map<String, String>> inLinkMap = node.inLinkMap;
            if (inLinkMap != null) {
                inLinkMap.remove(inLinkKey);
            }
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "cancelInLink, cancel in-link, bizNode: " + node.parent.id + ", phase: " + inLinkKey);
        }
    }

    /**
     * Stores a cost that is already known, without a start/end pair. The first record for a key
     * wins: a key already finished by endInLink or an earlier put is left unchanged and only
     * logged. For example, a timeCost of 120 is stored as {"__cost__": "120"}.
     */
    public static void putInLink(ConfigNode node, String inLinkKey, long timeCost) {
        if (node != null && (node.linkedByRefer || (node.envFlags & 64) > 0)) {
            Map<String, Map<String, String>> inLinkMap = getInLinkMap(node);
            if (inLinkMap.containsKey(inLinkKey)) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "putInLink, skip put in-link, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timeCost: " + timeCost + ", override: false");
                return;
            }
            Map<String, String> dataMap = new ArrayMap(2);
            dataMap.put("__cost__", Long.toString(timeCost));
            inLinkMap.put(inLinkKey, dataMap);
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "putInLink, put in-link, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timeCost: " + timeCost + ", override: false");
        }
    }

    /**
     * Records the start time of a phase, and optionally an environment snapshot, in the node's
     * record helper. Nothing is stored if the key is already pending. A null node only logs an
     * error, and a node without the in-link gate is silently ignored.
     */
    public static void startInLink(ConfigNode node, String inLinkKey, long timeStart, InLinkEnvSnapshotor inLinkSnapshotor) {
        if (node == null) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fail to start in-link, appNode is null");
        } else if (node.linkedByRefer || (node.envFlags & 64) > 0) {
            // Without env bit 128, snapshots are dropped here and in endInLink. The matching end
            // then finds no start snapshot and reports cost only, with no CPU fields.
            if ((node.envFlags & 128) <= 0) {
                inLinkSnapshotor = null;
            }
            if (getInLinkRecordHelper(node).addSnapshotIfAbsent(inLinkKey, timeStart, inLinkSnapshotor)) {
                LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "startInLink, start in-link, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timestamp: " + timeStart + ", snapshotor: " + inLinkSnapshotor + ", override: false");
            } else {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "startInLink, skip start in-link, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timestamp: " + timeStart + ", snapshotor: " + inLinkSnapshotor + ", override: false");
            }
        }
    }

    /**
     * Completes a phase started by startInLink and writes its cost, plus CPU usage figures when
     * snapshots exist, into the node's inLinkMap under the key. The first completion of a key
     * wins.
     */
    public static void endInLink(ConfigNode node, String inLinkKey, String reservationKey, long timeEnd, InLinkEnvSnapshotor inLinkSnapshotor) {
        if (node == null) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fail to end in-link, appNode is null");
        } else if (node.linkedByRefer || (node.envFlags & 64) > 0) {
            if ((node.envFlags & 128) <= 0) {
                inLinkSnapshotor = null;
            }
            Map<String, Map<String, String>> inLinkMap = getInLinkMap(node);
            // An already finished key returns early. This happens before the pending start entry
            // is removed, so that entry stays in the record helper.
            if (inLinkMap.containsKey(inLinkKey)) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "endInLink, skip end in-link, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timestamp: " + timeEnd + ", snapshotor: " + inLinkSnapshotor + ", override: false");
                return;
            }
            Pair<Long, InLinkEnvSnapshotor> pair;
            InLinkRecordHelper inLinkRecordHelper = getInLinkRecordHelper(node);
            // The start entry is removed before it is validated, so a second end call for the same
            // key finds nothing and is skipped.
            pair = inLinkRecordHelper.snapshotMap.remove(inLinkKey);
            // A reservation key chains phases: the end time and snapshot of this phase become the
            // start of the next. For example, ending "A" at 500 with reservation "B" starts "B" at
            // 500. This runs before the started-check, so the reservation is made even if this
            // phase was never started.
            if (!TextUtils.isEmpty(reservationKey)) {
                inLinkRecordHelper.addSnapshotIfAbsent(reservationKey, timeEnd, inLinkSnapshotor);
            }
            // A start timestamp of -1 counts as not started, the same as a missing entry.
            if (pair == null || pair.first == null || pair.first.longValue() == -1) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "endInLink, skip end in-link because it doesn't have been started, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timestamp: " + timeEnd + ", snapshotor: " + inLinkSnapshotor + ", override: false");
                return;
            }
            Map<String, String> dataMap = new ArrayMap(5);
            // Cost is the end time minus the start time. For example, start 1000 and end 1350 give
            // "350".
            dataMap.put("__cost__", Long.toString(timeEnd - pair.first.longValue()));
            InLinkEnvSnapshotor startSnapshotor = pair.second;
            // CPU figures need both the start and the end snapshot. That means env bit 128 was set
            // and both calls passed a snapshotor.
            if (!(inLinkSnapshotor == null || startSnapshotor == null)) {
                dataMap.put("__system_cpu_usage", Long.toString(InLinkEnvSnapshotor.calcSystemCpuUsage(startSnapshotor, inLinkSnapshotor)));
                dataMap.put("__alipay_cpu_usage__", Long.toString(InLinkEnvSnapshotor.calcProcessCpuRate(startSnapshotor, inLinkSnapshotor)));
                dataMap.put("__app_thread_cpu_usage__", Long.toString(InLinkEnvSnapshotor.calcAppCpuRate(startSnapshotor, inLinkSnapshotor)));
            }
            inLinkMap.put(inLinkKey, dataMap);
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "endInLink, end in-link, bizNode: " + node.parent.id + ", appNode: " + node.id + ", key: " + inLinkKey + ", timestamp: " + timeEnd + ", snapshotor: " + inLinkSnapshotor + ", override: false, dataMap: " + dataMap);
        }
    }

    /**
     * Writes a plain key/value pair into the node's infoMap. A null node, key or value, or a node
     * without the in-link gate, is ignored. An existing key is replaced only when override is
     * true.
     */
    public static void putInChain(ConfigNode node, String key, String value, boolean override) {
        if (node != null && key != null && value != null && (node.linkedByRefer || (node.envFlags & 64) > 0)) {
            Map<String, String> nodeInfoMap = getNodeInfoMap(node);
            if (nodeInfoMap.containsKey(key) && !override) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "putInChain, skip put in-chain because it has been already exist! bizNode: " + node.parent.id + ", appNode: " + node.id + ", " + key + ": " + value);
                return;
            }
            nodeInfoMap.put(key, value);
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "putInChain, bizNode: " + node.parent.id + ", appNode: " + node.id + ", " + key + ": " + value);
        }
    }

    /**
     * Starts a frame watcher for the page and keeps it in tasks slot 4, only when env bit 512 is
     * set. pageNode must be non-null because there is no null check. The getNodeTaskArray call
     * ensures the array exists before slot 4 is written.
     */
    public static void startDoFrameTrace(String pageKey, ConfigNode pageNode) {
        if ((pageNode.envFlags & 512) > 0) {
            getNodeTaskArray(pageNode);
            LoggerFactory.getTraceLogger().info("DoFrameWatcher", "Start trace main thread do frame, bizNode: " + pageNode.parent.id + ", appId: " + pageNode.id + ", key: " + pageKey);
            DoFrameWatcher mDoFrameWatcher = new DoFrameWatcher(pageKey);
            mDoFrameWatcher.startCapture();
            pageNode.tasks[4] = mDoFrameWatcher;
        }
    }

    /**
     * Walks up from the current thread's group to the root group, so that activeCount covers
     * threads in every subgroup. activeCount is only an estimate. Any failure is logged and leaves
     * "thd" unset.
     */
    private static void fillThreadCount(Map<String, String> dataMap) {
        try {
            ThreadGroup root = Thread.currentThread().getThreadGroup();
            while (true) {
                ThreadGroup parent = root.getParent();
                if (parent == null) {
                    break;
                }
                root = parent;
            }
            dataMap.put("thd", String.valueOf(root.activeCount()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for thread error", e);
        }
    }

    /**
     * Fills report data for every child of appNode. Each child's parent id is what the logs call
     * bizNode. It returns true only when the first child has id 20000001 and startup performance
     * data is not available yet; in that case nothing is filled. It returns false after filling,
     * for null or childless input, and on any exception. An exception also stops the children that
     * remain.
     */
    public static boolean fillReportData(ConfigNode appNode) {
        try {
            if (appNode != null) {
                if (appNode.children != null && !appNode.children.isEmpty()) {
                    boolean homeDataReady;
                    boolean z;
                    TaskStatusAnalysis taskStatusAnalysis;
                    String cpuTasksStr;
                    MainLooperWatcher mainLooperWatcher;
                    String mainThreadTasksStr;
                    // Readiness is checked against the first child only. Later children with that
                    // id are handled inside the loop instead.
                    if ("20000001".equals(appNode.children.get(0).id)) {
                        Map<String, Object> startUpPerformanceData = ClientMonitorAgent.getStartupPerfData();
                        if (startUpPerformanceData == null || startUpPerformanceData.isEmpty()) {
                            homeDataReady = false;
                        } else {
                            homeDataReady = true;
                        }
                    } else {
                        homeDataReady = true;
                    }
                    if (homeDataReady) {
                        for (ConfigNode node : appNode.children) {
                            Map<String, String> dataMap = getNodeInfoMap(node);
                            Map<String, Object> startUpPerformanceData2;
                            if ("20000001".equals(node.id)) {
                                startUpPerformanceData2 = ClientMonitorAgent.getStartupPerfData();
                                if (startUpPerformanceData2 == null || startUpPerformanceData2.isEmpty()) {
                                    node.invalid = true;
                                    LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, can't get startup performance data params, bizNode: " + node.parent.id + ", appNode: " + node);
                                } else {
                                    // Interval math: in both cases the end is attach +
                                    // timePreLaunch + launchTime, and only the start differs. With
                                    // attach 10000, pre 200 and launch 800, a cold start gives
                                    // 10000 to 11000 and a warm start gives 10200 to 11000.
                                    long startUpRealTime = StartupSafeguard.getInstance().getProcessAttachTime();
                                    Long launchTime = (Long) startUpPerformanceData2.get("launchTime");
                                    Long timePreLaunch = (Long) startUpPerformanceData2.get("timePreLaunch");
                                    Boolean coldStart = (Boolean) startUpPerformanceData2.get("coldStart");
                                    node.startTime = startUpRealTime;
                                    // If any launch parameter is missing, the node gets a
                                    // zero-length interval at the attach time and is marked
                                    // invalid.
                                    if (launchTime == null || timePreLaunch == null || coldStart == null) {
                                        node.endTime = node.startTime;
                                        node.invalid = true;
                                        LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, can't get launch params, bizNode: " + node.parent.id + ", appNode: " + node);
                                    } else {
                                        if (coldStart.booleanValue()) {
                                            node.endTime = (launchTime.longValue() + node.startTime) + timePreLaunch.longValue();
                                        } else {
                                            node.startTime += timePreLaunch.longValue();
                                            node.endTime = launchTime.longValue() + node.startTime;
                                        }
                                        if (!node.linkedByRefer) {
                                            // Shifts endTime by the gap between wall clock and
                                            // elapsedRealtime. For example, wall 900000, elapsed
                                            // 50000 and end 11000 give 861000. Nodes linked by
                                            // refer skip this field.
                                            dataMap.put("_LaunchRealTime", String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + node.endTime));
                                        }
                                        // Marks the node as a framework resume when the start was
                                        // warm, which feeds "__framework_resume__" below.
                                        node.frameworkResume = !coldStart.booleanValue();
                                    }
                                }
                            }
                            // Apart from id 20000001 and ids exactly 16 characters long, a node
                            // needs frameworkFinishTime set; -1 means unset. A failed check marks
                            // the node invalid but still fills its data.
                            if (!("20000001".equals(node.id) || node.id.length() == 16 || node.frameworkFinishTime != -1)) {
                                node.invalid = true;
                                LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, frameworkFinishTime loss, bizNode: " + node.parent.id + ", appNode: " + node.id);
                            }
                            // Nodes must be in TIME_STOP status. Invalid nodes keep going through
                            // the rest of the loop, so their data is still filled and only
                            // flagged.
                            if (node.status != ConfigNode.NodeStatus.TIME_STOP) {
                                node.invalid = true;
                                LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, invalid status, bizNode: " + node.parent.id + ", appNode: " + node.id + ", status: " + node.status);
                            }
                            // node.children must be non-null. Exactly one page node is expected,
                            // and only that page node's status is checked.
                            if (!node.children.isEmpty()) {
                                if (node.children.size() != 1) {
                                    node.invalid = true;
                                    LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, invalid pageNode size, bizNode: " + node.parent.id + ", appNode: " + node.id + ", status: " + node.status + ", pageNode size: " + node.children.size());
                                } else {
                                    ConfigNode pageNode = node.children.get(0);
                                    if (pageNode.status != ConfigNode.NodeStatus.TIME_STOP) {
                                        pageNode.invalid = true;
                                        LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, invalid pageNode status, bizNode: " + node.parent.id + ", appNode: " + node.id + ", status: " + node.status + ", pageNode: " + pageNode.id + ", pageNode status: " + pageNode.status);
                                    }
                                }
                            }
                            // Framework finish is reported for every node with a recorded time,
                            // except id 20000001, whose timing comes from startup data.
                            if (!("20000001".equals(node.id) || node.frameworkFinishTime == -1)) {
                                dataMap.put("__framework_finish__", String.valueOf(node.frameworkFinishTime));
                            }
                            if (node.h5FrameworkFinishTime != -1) {
                                dataMap.put("__h5_framework_finish__", String.valueOf(node.h5FrameworkFinishTime));
                            }
                            Map map = dataMap;
                            map.put("__framework_resume__", node.frameworkResume ? "1" : "0");
                            map.put("__has_verify__", node.hasVerify ? "1" : "0");
                            // Refer fields are added only for nodes linked by refer. referId is
                            // put even when null, which HashMap accepts.
                            if (node.linkedByRefer) {
                                dataMap.put("__referId__", node.referId);
                                if (node.refer != null) {
                                    dataMap.put("__refer__", node.refer);
                                }
                                if (node.referAppId != null) {
                                    dataMap.put("__appId__", node.referAppId);
                                }
                                if (node.sourceId != null) {
                                    dataMap.put("__sourceId__", node.sourceId);
                                }
                            }
                            // Collects the CPU task analysis once. The finally block always
                            // destroys it and clears slot 0, even if collecting throws, so a
                            // second report finds no analysis. A throw still reaches the outer
                            // catch and ends the whole method with false.
                            if ((node.envFlags & 32) > 0 && !(node.tasks == null || node.tasks[0] == null)) {
                                taskStatusAnalysis = (TaskStatusAnalysis) node.tasks[0];
                                try {
                                    Map<Integer, List<AnalysedRunnableInfo>> status = taskStatusAnalysis.collectResults();
                                    if (status != null) {
                                        cpuTasksStr = TaskStatusAnalysis.toParcelString(status);
                                        if (cpuTasksStr != null) {
                                            dataMap.put("cpuTasks", TaskStatusAnalysis.escapeCommas(cpuTasksStr));
                                            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Collect cpu task info successful, bizNode: " + node.parent.id + ", appId: " + node.id);
                                        }
                                    }
                                } finally {
                                    taskStatusAnalysis.destroy();
                                    if (node.tasks != null) {
                                        node.tasks[0] = null;
                                    }
                                }
                            }
                            // stopCapture is called again in case the watcher is still running. As
                            // with slot 0, release and slot clearing always happen, so results can
                            // be read only once.
                            if ((node.envFlags & 256) > 0 && !(node.tasks == null || node.tasks[1] == null)) {
                                mainLooperWatcher = (MainLooperWatcher) node.tasks[1];
                                try {
                                    mainLooperWatcher.stopCapture();
                                    mainThreadTasksStr = mainLooperWatcher.parseResult();
                                    if (mainThreadTasksStr == null) {
                                        LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "Can't find main thread result.");
                                    } else {
                                        dataMap.put("mainThreadTasks", MainLooperWatcher.escapeComma(mainThreadTasksStr));
                                        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Collect main thread task info successful, bizNode: " + node.parent.id + ", appId: " + node.id);
                                    }
                                } finally {
                                    mainLooperWatcher.release();
                                    if (node.tasks != null) {
                                        node.tasks[1] = null;
                                    }
                                }
                            }
                            // Env bit 64 adds startup data for id 20000001 and any per-app extra
                            // info. putAll overwrites keys already in the map.
                            if ((node.envFlags & 64) > 0) {
                                if ("20000001".equals(node.id)) {
                                    fillStartupData(dataMap);
                                }
                                Map<String, String> appExtraInfo = ClientMonitorAgent.getExtraInfoByAppId(node.id);
                                if (!(appExtraInfo == null || appExtraInfo.isEmpty())) {
                                    dataMap.putAll(appExtraInfo);
                                }
                            }
                            // Frame results come from DoFrameWatcher's static results, not from
                            // this node's slot 4. Every child with bit 512 therefore receives the
                            // same entries.
                            if ((node.envFlags & 512) > 0) {
                                fillDoFrameData(dataMap);
                            }
                        }
                        z = false;
                    } else {
                        z = true;
                    }
                    return z;
                }
            }
            return false;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data error when report", throwable);
            return false;
        }
    }

    /**
     * Returns true if any child node of any configured business node has this appId and env bit
     * 128 set. Empty ids, an empty configuration and errors all give false. Each non-null business
     * node must have a non-null children list.
     */
    public static boolean isEnvOpened(String appId) {
        try {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            List<ConfigNode> list = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (list == null || list.isEmpty()) {
                return false;
            }
            for (ConfigNode bizNode : list) {
                if (!(bizNode == null || bizNode.children.isEmpty())) {
                    for (ConfigNode appNode : bizNode.children) {
                        if (!(!appId.equals(appNode.id) || (appNode.envFlags & 128) <= 0)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "isEnvOpened", e);
            return false;
        }
    }

    /**
     * Reads the MemTotal line of /proc/meminfo and returns its number, which that file gives in
     * kB. For example, "MemTotal: 3848868 kB" yields 3848868. A read error returns 0. If no
     * MemTotal line exists, parsing the empty string throws, and the exception reaches the
     * caller's catch.
     */
    private static long readTotalMemory() {
        long totalMem = 0;
        try {
            String meminfoStr = "";
            BufferedReader memInfoReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            while (true) {
                String line = memInfoReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.contains("MemTotal")) {
                    meminfoStr = line.split(":")[1].trim();
                }
            }
            memInfoReader.close();
            String[] arrayOfString = meminfoStr.split(" ");
            totalMem = Long.parseLong(arrayOfString[0].trim());
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "IOException: " + e.getMessage());
        }
        return totalMem;
    }

    /**
     * Each low env bit adds one reading to the node's infoMap: 1 memory, 2 threads, 4 network, 8
     * location. Each reading has its own try block, so one failure does not stop the others. A
     * null node or envFlags of 0 does nothing.
     */
    public static void fillNodeEnvData(ConfigNode node) {
        try {
            Map<String, String> dataMap;
            if (node != null && node.envFlags != 0) {
                dataMap = getNodeInfoMap(node);
                if ((node.envFlags & 1) > 0) {
                    try {
                        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
                        // All three figures are in MB. Total memory is kB/1024, free memory is
                        // bytes/1024/1024, and process PSS is kB/1024. They are stored as
                        // "total+free+pss", for example "3758+1200+310".
                        long totalMem = readTotalMemory() / 1024;
                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(mi);
                        long freeMem = (mi.availMem / 1024) / 1024;
                        Debug.MemoryInfo[] memInfoArr = ((ActivityManager) context.getSystemService("activity")).getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                        memInfoArr[0].getTotalSharedDirty();
                        int alipayMem = memInfoArr[0].getTotalPss() / 1024;
                        dataMap.put("mem", totalMem + "+" + freeMem + "+" + alipayMem);
                        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "collect mem info, totalMem:" + totalMem + ", freeMem:" + freeMem + ", alipayMem:" + alipayMem);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for memory error", e);
                    }
                }
                if ((node.envFlags & 2) > 0) {
                    fillThreadCount(dataMap);
                }
                if ((node.envFlags & 4) > 0) {
                    try {
                        // Network and location are read only in the main process. Other processes
                        // leave "net" and "lbs" unset.
                        if (LoggerFactory.getProcessInfo().isMainProcess()) {
                            String netName;
                            int type = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
                            // Maps the network type code to a label. Codes without a case become
                            // "unknown-" plus the code, for example 7 gives "unknown-7". The QoS
                            // level is appended after a "+".
                            switch (type) {
                                case 0:
                                    netName = "offline";
                                    break;
                                case 1:
                                    netName = "2g";
                                    break;
                                case 2:
                                    netName = "3g";
                                    break;
                                case 3:
                                    netName = "wifi";
                                    break;
                                case 4:
                                    netName = "4g";
                                    break;
                                default:
                                    netName = "unknown-" + type;
                                    break;
                            }
                            dataMap.put("net", netName + "+" + AlipayQosService.getInstance().getQosLevel());
                        }
                    } catch (Throwable th2) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for network error", th2);
                    }
                }
                if ((node.envFlags & 8) > 0) {
                    LBSLocation location;
                    try {
                        if (LoggerFactory.getProcessInfo().isMainProcess()) {
                            // Only a last known location is requested, without an address. The
                            // service lookup result is used without a null check, so a missing
                            // service ends up in this block's catch.
                            LBSLocationManagerService locationManagerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
                            LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
                            lbsLocationRequest.setNeedAddress(false);
                            lbsLocationRequest.setTimeOut(TimeUnit.DAYS.toMillis(30));
                            lbsLocationRequest.setBizType("apm-full-link");
                            location = locationManagerService.getLastKnownLocation(lbsLocationRequest);
                            // Stored as "longitude+latitude", or "-1+-1" when no location is
                            // known.
                            if (location == null) {
                                dataMap.put("lbs", "-1+" + "-1");
                            } else {
                                dataMap.put("lbs", location.getLongitude() + "+" + location.getLatitude());
                            }
                        }
                    } catch (Throwable th22) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for lbs error", th22);
                    }
                }
            }
        } catch (Throwable th3) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data error when process node", th3);
        }
    }

    /**
     * Stores a timestamp under the key in the same infoMap that putInChain writes, so both share
     * one key space. It needs env bit 16, and the first timestamp for a key wins.
     */
    public static void addMainLinkRecord(ConfigNode node, String key, long timeStamp) {
        if (node != null && (node.envFlags & 16) > 0) {
            Map<String, String> dataMap = getNodeInfoMap(node);
            if (dataMap.containsKey(key)) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "addMainLinkRecord, skip add main-link record because it has been already exist! bizNode: " + node.parent.id + ", " + key + ": " + timeStamp);
            } else {
                dataMap.put(key, String.valueOf(timeStamp));
            }
        }
    }

    /**
     * Starts the main-looper watcher (bit 256, slot 1) and the CPU task analysis (bit 32, slot 0)
     * for an app node. An occupied slot is left alone, so repeated calls do not start duplicates.
     * A null bizNodeId throws and is caught and logged below.
     */
    public static void startLinkTasks(String bizNodeId, ConfigNode appNode) {
        try {
            if (!bizNodeId.isEmpty() && appNode != null) {
                if ((appNode.envFlags & 256) > 0) {
                    getNodeTaskArray(appNode);
                    if (appNode.tasks[1] == null) {
                        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Start trace main thread task, bizNode: " + appNode.parent.id + ", appId: " + appNode.id + ", source: " + 1);
                        MainLooperWatcher looperWatcher = new MainLooperWatcher();
                        // Only a fresh watcher is wired up. Its logger is registered on the main
                        // thread ahead of queued messages, and a timer stops capture after 10000
                        // ms, so capture runs at most about ten seconds unless stopped earlier.
                        if (looperWatcher.state == 0) {
                            looperWatcher.state = 1;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postAtFrontOfQueue(() -> MainLooperLogger.getInstance().addMessageLogging(looperWatcher));
                            looperWatcher.handler = handler;
                            looperWatcher.messageLog = new LinkedList();
                            APMTimer.getInstance().postDelayed(looperWatcher::stopCapture, 10000);
                        }
                        appNode.tasks[1] = looperWatcher;
                    }
                }
                if ((appNode.envFlags & 32) > 0) {
                    getNodeTaskArray(appNode);
                    if (appNode.tasks[0] == null) {
                        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Start trace cpu task, bizNode: " + appNode.parent.id + ", appId: " + appNode.id + ", source: " + 1);
                        // The analysis is labelled "parentId-appId", for example "biz1-app1", and
                        // runs on the shared handler from HandlerFactory.
                        TaskStatusAnalysis statusAnalysis = new TaskStatusAnalysis(appNode.parent.id + "-" + appNode.id, HandlerFactory.getInstance().handler);
                        statusAnalysis.startAnalysis();
                        appNode.tasks[0] = statusAnalysis;
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", e);
        }
    }

    /**
     * Writes one entry per frame result under "__<pageKey>_do_frame__". For example, pageKey
     * "home" gives "__home_do_frame__". The value is a '$'-separated list of name:value pairs.
     * Null results are skipped, and each frameTimeList must be non-null.
     */
    private static void fillDoFrameData(Map<String, String> finishExtraData) {
        List<DoFrameWatcher.DoFrameResult> doFrameResultList = DoFrameWatcher.getDoFrameResult();
        if (doFrameResultList != null) {
            for (DoFrameWatcher.DoFrameResult doFrameResult : doFrameResultList) {
                if (doFrameResult != null) {
                    int frameCount = doFrameResult.frameCount;
                    long frameTime = doFrameResult.frameTime;
                    int skippedFrames = doFrameResult.skippedFrames;
                    float fps = doFrameResult.fps;
                    String smoothness = String.valueOf(doFrameResult.smoothness);
                    String frameTimeList = doFrameResult.frameTimeList.toString();
                    long startTimeStamp = doFrameResult.startTimeStamp;
                    String key = "__" + doFrameResult.pageKey + "_do_frame__";
                    String value = "frameCount:" + frameCount + "$frameTime:" + frameTime + "$skippedFrames:" + skippedFrames + "$fps:" + fps + "$smoothness:" + smoothness + "$frameTimeList:" + frameTimeList + "$startTimeStamp:" + startTimeStamp;
                    finishExtraData.put(key, value);
                    LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "Collect main thread do frame, " + key + " = " + value);
                }
            }
        }
    }

    /**
     * Ends capture but leaves the watcher in slot 4. Its results are read later through the static
     * getDoFrameResult in fillDoFrameData. pageNode must be non-null.
     */
    public static void stopDoFrameTrace(ConfigNode pageNode) {
        if (!(pageNode.tasks == null || pageNode.tasks[4] == null)) {
            LoggerFactory.getTraceLogger().info("DoFrameWatcher", "Stop trace main thread do frame, bizNode: " + pageNode.parent.id + ", appId: " + pageNode.id);
            ((DoFrameWatcher) pageNode.tasks[4]).endCapture();
        }
    }

    /**
     * Delegates to stopTaskTrace with source 1. A null bizNodeId throws and is caught and logged.
     */
    public static void stopLinkTasks(String bizNodeId, ConfigNode appNode) {
        try {
            if (!bizNodeId.isEmpty() && appNode != null) {
                stopTaskTrace(appNode, 1);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", e);
        }
    }

    /**
     * Copies startup data only when both the performance map and the home-finish map are
     * non-empty. Home-finish values are written second, so they win on shared keys. Performance
     * values are turned into strings with String.valueOf.
     */
    private static void fillStartupData(Map<String, String> finishExtraData) {
        Map<String, Object> startUpPerformanceData = ClientMonitorAgent.getStartupPerfData();
        Map<String, String> startUpHomeFinishData = ClientMonitorAgent.getStartupHomeFinishData();
        if (startUpHomeFinishData != null && !startUpHomeFinishData.isEmpty() && startUpPerformanceData != null && !startUpPerformanceData.isEmpty()) {
            for (Map.Entry<String, Object> entry : startUpPerformanceData.entrySet()) {
                finishExtraData.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            for (Map.Entry<String, String> entry2 : startUpHomeFinishData.entrySet()) {
                finishExtraData.put(entry2.getKey(), entry2.getValue());
            }
        }
    }

    /**
     * Stops and frees the slot 0 and slot 1 tracers of each child node. Each slot is cleared
     * before its tracer is stopped. Slots 2 and 4 are left untouched. One exception aborts the
     * remaining children and is only logged.
     */
    public static void releaseLinkTasks(ConfigNode bizNode) {
        if (bizNode != null) {
            List<ConfigNode> pageNodes = bizNode.children;
            if (pageNodes != null && !pageNodes.isEmpty()) {
                try {
                    for (ConfigNode pageNode : pageNodes) {
                        if (pageNode.tasks != null && pageNode.tasks.length != 0) {
                            TaskStatusAnalysis statusAnalysis = (TaskStatusAnalysis) pageNode.tasks[0];
                            pageNode.tasks[0] = null;
                            if (statusAnalysis != null) {
                                statusAnalysis.endAnalysis();
                                statusAnalysis.destroy();
                            }
                            MainLooperWatcher looperWatcher = (MainLooperWatcher) pageNode.tasks[1];
                            pageNode.tasks[1] = null;
                            if (looperWatcher != null) {
                                looperWatcher.stopCapture();
                                looperWatcher.release();
                            }
                        }
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", e);
                }
            }
        }
    }

    /**
     * Returns the node's infoMap, creating and attaching an empty HashMap on first use, so callers
     * can always write into the result.
     */
    private static Map<String, String> getNodeInfoMap(ConfigNode node) {
        Map<String, String> dataMap = node.infoMap;
        if (dataMap != null) {
            return dataMap;
        }
        dataMap = new HashMap(10);
        node.infoMap = dataMap;
        return dataMap;
    }

    /**
     * Same lazy pattern for inLinkMap, which maps each finished phase key to its data map.
     */
    private static Map<String, Map<String, String>> getInLinkMap(ConfigNode node) {
        Map<String, Map<String, String>> inLinkMap = node.inLinkMap;
        if (inLinkMap != null) {
            return inLinkMap;
        }
        inLinkMap = new HashMap(10);
        node.inLinkMap = inLinkMap;
        return inLinkMap;
    }

    // Slots: 0 cpu task analysis, 1 main looper watcher, 2 in-link record helper, 4 do-frame watcher.
    private static Object[] getNodeTaskArray(ConfigNode node) {
        // Once created, the array stays on the node. Callers write individual slots and sometimes
        // clear them to null, but never replace the array.
        Object[] taskArray = node.tasks;
        if (taskArray != null) {
            return taskArray;
        }
        taskArray = new Object[5];
        node.tasks = taskArray;
        return taskArray;
    }

    /**
     * The record helper lives in slot 2. Getting it also creates the tasks array if needed, so one
     * helper persists per node.
     */
    private static InLinkRecordHelper getInLinkRecordHelper(ConfigNode node) {
        Object[] taskArray = getNodeTaskArray(node);
        InLinkRecordHelper helper = (InLinkRecordHelper) taskArray[2];
        if (helper != null) {
            return helper;
        }
        helper = new InLinkRecordHelper();
        taskArray[2] = helper;
        return helper;
    }

    /**
     * Returns 0 for a cold start and 1 for a warm start, read from the "coldStart" flag. It
     * returns -1 when there is no startup data, and -2 when the flag is absent or reading it
     * throws.
     */
    public static int getStartupType() {
        try {
            Map<String, Object> startUpPerformanceData = ClientMonitorAgent.getStartupPerfData();
            if (startUpPerformanceData == null) {
                return -1;
            }
            if (startUpPerformanceData.containsKey("coldStart")) {
                return ((Boolean) startUpPerformanceData.get("coldStart")).booleanValue() ? 0 : 1;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fail to get startup type", e);
        }
        return -2;
    }

    /**
     * Adds elapsedRealtime minus currentTimeMillis to the timestamp. For example, elapsed 50000,
     * wall 900000 and a timestamp of 900500 give 50500.
     */
    public static long toWallClockTime(long timeStamp) {
        return (SystemClock.elapsedRealtime() - System.currentTimeMillis()) + timeStamp;
    }

    /**
     * Finds the child app node with the given appId under the business node with the given id,
     * skipping FREEZE nodes. The found node is cached and returned, with null when nothing
     * matches. On a scan, appId and getConfigNodes must be non-null. The break exits only the
     * inner loop, so if several business nodes share the id, the last match wins.
     */
    public static ConfigNode getBizNode(String bizNodeId, String appId) {
        ConfigNode result = null;
        if (TextUtils.isEmpty(bizNodeId)) {
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "getBizNode key is empty");
        } else {
            if (bizNodeCache == null) {
                bizNodeCache = new ConcurrentHashMap();
            } else {
                // The cache is keyed on bizNodeId alone, so a hit is kept only when its appId
                // matches and it is not frozen. On the very first call the cache is only created,
                // and a lookup is skipped.
                result = bizNodeCache.get(bizNodeId);
                if (result != null && (!TextUtils.equals(appId, result.id) || result.status == ConfigNode.NodeStatus.FREEZE)) {
                    result = null;
                }
            }
            if (result == null) {
                for (ConfigNode node : UeoFullLinkOperator.getInstance().getConfigNodes()) {
                    if (bizNodeId.equals(node.id)) {
                        List<ConfigNode> appNodeList = node.children;
                        if (!(appNodeList == null || appNodeList.isEmpty())) {
                            for (ConfigNode appNode : appNodeList) {
                                if (appNode != null && appId.equals(appNode.id) && !(appNode.status == ConfigNode.NodeStatus.FREEZE)) {
                                    result = appNode;
                                    bizNodeCache.put(bizNodeId, result);
                                    break;
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
        return result;
    }
}
