/*
 * Tracks which runnables each thread of this process runs during an analysis window, and takes
 * /proc thread snapshots at the start and end of the longer ones. A state field drives it.
 * startAnalysis (1→2) registers a listener with AnalysedRunnableManager and records tasks already
 * running. endAnalysis (2→3) unregisters the listener and closes records still open.
 * collectResults (3→4) returns the records grouped by thread id, and destroy sets 5. Records live
 * in analysedInfos, one 64-slot array per thread; startRecord, endRecord and destroy change it
 * under the object's lock. A timer destroys an analysis still in state 2 after ten seconds.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableInfo;
import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskStatusAnalysis {
    private String sourceName;
    private Handler handler;
    /**
     * The values are 1 new, 2 analysing, 3 ended, 4 collected and 5 destroyed. startAnalysis,
     * endAnalysis and collectResults each act only in their one expected state, so calls made out
     * of order do nothing.
     */
    private int state = 1;
    /**
     * Shared by startAnalysis and endAnalysis, so only the first per-task failure across both is
     * logged.
     */
    private boolean reportedError;

    private ThreadSnapshotCatcher snapshotCatcher = new ThreadSnapshotCatcher();
    /**
     * Indexed by thread id minus process id, so thread ids outside pid..pid+8191 are never
     * recorded. Each inner array is created on first use with 64 slots.
     */
    private AnalysedRunnableInfo[][] analysedInfos = new AnalysedRunnableInfo[8192][];

    /**
     * Every record is accepted. Live start and end events pass firstTime and isClean as false, so
     * their times come from the task's own running timestamps.
     */
    private AnalysedRunnableManager.RecordListener recordListener = new AnalysedRunnableManager.RecordListener() {
        @Override
        public final boolean isTargetRecord(int analysisType, String name) {
            return true;
        }

        @Override
        public final void onStartRecord(AnalysedRunnableInfo analysedRunnableInfo) {
            startRecord(analysedRunnableInfo, false);
        }

        @Override
        public final void onEndRecord(AnalysedRunnableInfo analysedRunnableInfo) {
            endRecord(analysedRunnableInfo, false);
        }
    };

    public TaskStatusAnalysis(String sourceName, Handler handler) {
        this.sourceName = sourceName == null ? "unknown" : sourceName;
        this.handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
    }

    /**
     * Maps every comma to '&', e.g. "a,b" becomes "a&b"; null passes through.
     */
    public static String escapeCommas(String str) {
        return str == null ? null : str.replace(',', '&');
    }

    /**
     * Builds an object keyed by the quoted thread id, each value an array of parcelString results
     * joined by commas, e.g. {"1234":[a,b]}.
     */
    public static String toParcelString(Map<Integer, List<AnalysedRunnableInfo>> map) {
        if (map == null) {
            return null;
        }
        try {
            StringBuilder sb = null;
            for (Map.Entry<Integer, List<AnalysedRunnableInfo>> entry : map.entrySet()) {
                Integer key = entry.getKey();
                List<AnalysedRunnableInfo> list = entry.getValue();
                // Key
                if (sb == null) {
                    sb = new StringBuilder("{");
                } else {
                    sb.append(",");
                }
                sb.append("\"").append(key).append("\"").append(":[");
                // Value
                for (int i = 0; i < list.size(); i++) {
                    String valueString = list.get(i).parcelString();
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(valueString);
                }
                sb.append("]");
            }
            if (sb != null) {
                sb.append("}");
            }
            // The opening brace is written only with the first entry. With an empty map sb stays
            // null, this call throws, and the catch returns null.
            return sb.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.TaskStatusAnalysis", e);
            return null;
        }
    }

    /**
     * Appends info after the last occupied slot of its thread's array. firstTime is true when
     * called from startAnalysis for tasks already running, and false for live listener events.
     */
    private synchronized void startRecord(AnalysedRunnableInfo info, boolean firstTime) {
        //Search/Create the AnalysisInfo array for this thread
        AnalysedRunnableInfo[] infos;
        int targetIndex = -1;

        int infoListIndex = info.tid - android.os.Process.myPid();
        // Returns quietly after destroy has nulled the array, or for a thread id outside the
        // indexed range.
        if (analysedInfos == null || infoListIndex < 0 || infoListIndex >= 8192) {
            return;
        }
        if ((infos = analysedInfos[infoListIndex]) == null) {
            infos = new AnalysedRunnableInfo[64];
            analysedInfos[infoListIndex] = infos;
            targetIndex = 0;
        } else {
            //Get the AnalysisInfo; an array whose slots were all cleared starts again at 0
            targetIndex = 0;
            // Finds the last occupied slot. The new record goes right after it unless that slot
            // holds the same name still open (type 1). Example: with slots [A done, B open], a new
            // C lands at index 2 and another B is skipped.
            for (int index = infos.length - 1; index >= 0; index--) {
                AnalysedRunnableInfo lastInfo = infos[index];
                if (lastInfo == null) {
                    continue;
                }
                if (!lastInfo.name.equals(info.name) || lastInfo.analysisType == 2) {
                    targetIndex = index + 1;
                } else {
                    //Do not record a task of the same name that is still running
                    targetIndex = -1;
                }
                break;
            }
        }
        // Once all 64 slots are filled, further records for that thread are dropped.
        if (targetIndex < 0 || targetIndex >= infos.length) {
            return;
        }
        infos[targetIndex] = info;

        //Start Snapshot
        info.startAnalysisUptime = firstTime ? SystemClock.uptimeMillis()
                : info.startRunningUptime;
        info.startThreadSnapshot = ThreadSnapshotCatcher
                .captureSnapshot(info.tid);
        info.startThreadSnapshot.name = info.startThreadName;
        // analysisType 1 marks the record open. uptimeType 1 means the task was already running
        // when analysis began and is timed from that moment. uptimeType 3 means it began during
        // analysis and is timed from its own start.
        info.analysisType = 1;
        info.uptimeType = firstTime ? 1 : 3;
    }

    /**
     * Closes the matching open record for info's thread. isClean is true when called from
     * endAnalysis for tasks still running, and false for live end events.
     */
    private synchronized void endRecord(AnalysedRunnableInfo info, boolean isClean) {
        //Search the AnalysisInfo array for this thread
        AnalysedRunnableInfo[] infos;

        int infoListIndex = info.tid - android.os.Process.myPid();
        if (analysedInfos == null || infoListIndex < 0 || infoListIndex >= 8192
                || (infos = analysedInfos[infoListIndex]) == null) {
            return;
        }
        //Get the AnalysisInfo
        for (int index = infos.length - 1; index >= 0; index--) {
            AnalysedRunnableInfo lastInfo = infos[index];
            if (lastInfo == null) {
                continue;
            }
            // Only the last occupied slot is examined; an end event for an earlier record leaves
            // that record unchanged.
            if (lastInfo.name.equals(info.name)) { //Same task
                if (lastInfo.analysisType == 1) { //startRecord exists
                    lastInfo.endRunningUptime = info.endRunningUptime;
                    lastInfo.endAnalysisUptime = isClean ? SystemClock.uptimeMillis()
                            : info.endRunningUptime;
                    // A record shorter than 50 ms (e.g. start 1000, end 1030) gets no end snapshot
                    // and stays at type 1, so it is cleared below.
                    if ((lastInfo.endAnalysisUptime - lastInfo.startAnalysisUptime) > 50L) {
                        //Record Snapshot
                        lastInfo.endThreadSnapshot = ThreadSnapshotCatcher
                                .captureSnapshot(info.tid);
                        lastInfo.endThreadSnapshot.name = info.endThreadName;
                        lastInfo.analysisType = 2;
                        // With isClean the task was still running at endAnalysis. uptimeType 1
                        // becomes 2 and 3 becomes 4, marking an end time taken from the analysis
                        // end rather than from the task.
                        if (lastInfo.uptimeType == 1) {
                            if (isClean) {
                                lastInfo.uptimeType = 2;
                            }
                        } else if (lastInfo.uptimeType == 3) {
                            if (isClean) {
                                lastInfo.uptimeType = 4;
                            }
                        }
                    }
                }
            }
            //Clear
            if (lastInfo.analysisType == 1) { //Start Only
                // Any last record still at type 1 is removed, even one whose name did not match,
                // so the next startRecord reuses its slot.
                infos[index] = null;
            }
            break;
        }
    }

    /**
     * Started from startAnalysis, so an analysis never ended still releases its listener and
     * arrays.
     */
    private void scheduleTimeout() {
        APMTimer.getInstance().postDelayed(new Runnable() {
            //Analysis not finished within 10 seconds
            @Override
            public final void run() {
                // Only an analysis still running is torn down. After endAnalysis the state has
                // moved on and the timer does nothing.
                if (state == 2) {
                    LoggerFactory.getTraceLogger().error("UeoFullLink.TaskStatusAnalysis",
                            "destroy by timeout");
                    destroy();
                }
            }
        }, 10000L);
    }

    public final void destroy() {
        // Nulling analysedInfos under the lock makes any later startRecord or endRecord return
        // early.
        synchronized (this) {
            this.sourceName = null;
            this.handler = null;
            this.snapshotCatcher = null;
            this.analysedInfos = null;
        }

        // In any later state endAnalysis has already removed the listener.
        if (this.state == 2) {
            AnalysedRunnableManager.removeRecordListener(recordListener);
        }
        this.recordListener = null;
        this.state = 5;
        LoggerFactory.getTraceLogger().info("UeoFullLink.TaskStatusAnalysis", "destroySelf");
    }

    public final void startAnalysis() {
        if (this.state == 1) {
            this.state = 2;
            try {
                // The listener is added before the running list is read, so a task starting in
                // between can reach startRecord twice; the same-name check drops the second copy.
                AnalysedRunnableManager.addRecordListener(recordListener);
                List<AnalysedRunnableInfo> infoList = AnalysedRunnableManager.getRunnableInfos();
                // The finally block still schedules the timeout after this early return.
                if (infoList == null) return;

                for (AnalysedRunnableInfo info : infoList) {
                    try {
                        startRecord(info, true);
                    } catch (Throwable e) {
                        if (!reportedError) {
                            reportedError = true;
                            LoggerFactory.getTraceLogger()
                                    .error("UeoFullLink.TaskStatusAnalysis", e);
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.TaskStatusAnalysis", e);
            } finally {
                scheduleTimeout();
            }
        }
    }

    public final void endAnalysis() {
        if (this.state == 2) {
            state = 3;
            try {
                // Unregistering first stops live end events from racing with the forced ends
                // below.
                AnalysedRunnableManager.removeRecordListener(recordListener);
                List<AnalysedRunnableInfo> infoList = AnalysedRunnableManager
                        .getRunnableInfos();
                if (infoList != null) {
                    for (AnalysedRunnableInfo info : infoList) {
                        try {
                            // Each task still running is closed with isClean true, taking its end
                            // time and snapshot now.
                            endRecord(info, true);
                        } catch (Throwable e) {
                            if (!reportedError) {
                                reportedError = true;
                                LoggerFactory.getTraceLogger()
                                        .error("UeoFullLink.TaskStatusAnalysis", e);
                            }
                        }
                    }
                    LoggerFactory.getTraceLogger().info("UeoFullLink.TaskStatusAnalysis",
                            "endAnalysis");
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.TaskStatusAnalysis", e);
            }
        }
    }

    public final Map<Integer, List<AnalysedRunnableInfo>> collectResults() {
        // Returns null unless endAnalysis ran, and only once.
        if (this.state == 3) {
            this.state = 4;
            Map<Integer, List<AnalysedRunnableInfo>> map = null;
            int myPid = -1;
            try {
                int infoListIndex = 0;
                AnalysedRunnableInfo[][] analysedInfos = this.analysedInfos;

                int infoListSize = analysedInfos.length;
                while (infoListIndex < infoListSize) {
                    AnalysedRunnableInfo[] infos = analysedInfos[infoListIndex];
                    if (infos != null) {
                        if (myPid < 0) {
                            myPid = android.os.Process.myPid();
                        }
                        // Adding the pid back restores the thread id, e.g. pid 1000 and index 34
                        // give key 1034.
                        Integer key = myPid + infoListIndex;
                        List<AnalysedRunnableInfo> list = null;

                        int index = 0;
                        int infoSize = infos.length;
                        while (index < infoSize) {
                            // Records fill slots from 0 without gaps, since only the last occupied
                            // slot is ever cleared, so the first null ends the thread's list.
                            if (infos[index] == null) {
                                break;
                            } else {
                                if (map == null) {
                                    map = new HashMap<Integer, List<AnalysedRunnableInfo>>();
                                }
                                if (list == null) {
                                    list = new ArrayList<AnalysedRunnableInfo>();
                                    map.put(key, list);
                                }
                                AnalysedRunnableInfo info = infos[index];
                                list.add(info);
                            }
                            index++;
                        }
                    }
                    infoListIndex++;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.TaskStatusAnalysis", e);
            }
            // Null when no thread recorded anything. It is also null after destroy, since
            // analysedInfos is then null and the loop throws into the catch.
            return map;
        } else {
            return null;
        }
    }
}
