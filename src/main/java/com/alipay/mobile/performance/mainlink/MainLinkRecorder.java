/*
 * Times named phases of named links with SystemClock.elapsedRealtime and hands each cost to a
 * per-link LinkRecord. Starting a phase creates the link's record if it is absent and stores the
 * start time under linkId + phase. Ending the phase computes the cost, drops that key and submits
 * the cost to the record. Committing reports the record and, for most links, discards it. The
 * public start, end, cancel, submit and commit calls pass their arguments through
 * FrameworkPointcutExecution before, around and after hooks, and they run the local body only when
 * the around hook does not claim the call.
 */
package com.alipay.mobile.performance.mainlink;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MainLinkRecorder {

    public static final String TAG = MainLinkRecorder.class.getSimpleName();

    /**
     * Created lazily by getInstance and set to null by releaseInstance; both methods are
     * synchronized on the class, so only one instance exists at a time.
     */
    private static MainLinkRecorder sInstance = null;

    /**
     * Stays -1 until recordClientStartupTime receives a positive value; initLinkRecord copies it
     * only into records created later and only when it is from 1 to 150000.
     */
    private long mClientStartupTime = -1;
    /**
     * Holds one LinkRecord per link id; initLinkRecord adds entries and a successful commit
     * removes them.
     */
    private Map<String, LinkRecord> mLinkRecordMap = null;
    /**
     * Start times keyed by the plain concatenation linkId + phase, e.g. "LINK_PAY_CODE" +
     * "PHASE_PAY_CODE_IND_CLICK_LITE"; an entry lives from the start until the end or cancel.
     */
    private Map<String, Long> mPhaseStartTimeMap = null;

    private MainLinkRecorder() {
        mLinkRecordMap = new ConcurrentHashMap<String, LinkRecord>();
        mPhaseStartTimeMap = new ConcurrentHashMap<String, Long>();
    }

    public synchronized static MainLinkRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new MainLinkRecorder();
        }

        return sInstance;
    }

    /**
     * Clears the maps before dropping the instance, so a caller still holding the old reference
     * sees empty maps and a startup time of -1; the static launch and click times are not reset
     * here.
     */
    public synchronized static void releaseInstance() {
        if (sInstance != null) {
            sInstance.mClientStartupTime = -1;
            sInstance.mLinkRecordMap.clear();
            sInstance.mPhaseStartTimeMap.clear();
        }
        sInstance = null;
    }

    @Deprecated
    public synchronized LinkRecord initLinkRecord(String linkId) {
        LinkRecord record = mLinkRecordMap.get(linkId);
        if (record == null) {
            record = new LinkRecord(linkId);
            // A startup time of 0, a negative one or one above 150000 leaves the new record
            // without one; for example 160000 is not copied.
            if (mClientStartupTime > 0 && mClientStartupTime <= 150000) {
                record.setClientStartupTime(this.mClientStartupTime);
            }
            mLinkRecordMap.put(linkId, record);
        }

        return record;
    }

    /**
     * Non-positive values are only logged: the stored time, sUILaunchTime and the records stay as
     * they were.
     */
    public synchronized void recordClientStartupTime(long clientStartupTime) {
        if (clientStartupTime > 0 ) {
            this.mClientStartupTime = clientStartupTime;
            // Stamps when the startup time arrived, on the same elapsed-real-time clock that phase
            // starts use.
            sUILaunchTime = SystemClock.elapsedRealtime();
            // 刷新一次已创建的Link
            Set<Entry<String, LinkRecord>> entrySet = mLinkRecordMap.entrySet();
            // Records created earlier get the value here without the 1 to 150000 check that
            // initLinkRecord applies.
            for(Entry<String, LinkRecord> entry : entrySet) {
                if(entry != null ){
                    LinkRecord record = entry.getValue();
                    if(record != null){
                        record.setClientStartupTime(this.mClientStartupTime);
                    }
                }
            }
        }
        LoggerFactory.getTraceLogger().debug(TAG, "recordClientStartupTime : " + clientStartupTime);
    }

    public synchronized void startLinkRecordPhase(String linkId, String phase) {
        // Delegates with no native stats; the monitor is reentrant, so the nested synchronized
        // call does not block.
        startLinkRecordPhase(linkId, phase, null);
    }

    private void _startLinkRecordPhase(String linkId, String phase) {
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phase)) {
            // The record is created on the first start of any of its phases, so a later submit for
            // this link finds it.
            initLinkRecord(linkId);
            if(phase.equalsIgnoreCase("PHASE_SCAN_CODE_USER_PROFILE")){
                //PHASE_SCAN_CODE_USER_PROFILE触发后，立刻开始记录扫码总流程耗时
                initLinkRecord("LINK_SCAN_CODE");
            }

            long curTime = SystemClock.elapsedRealtime();
            // Starting the same phase again before it ends overwrites the start time, so the later
            // start wins.
            mPhaseStartTimeMap.put(linkId + phase, curTime);
            LoggerFactory.getTraceLogger().debug(TAG, "startLinkRecordPhase linkId:" + linkId + " phaseId:" + phase);
            
            // Link and phase ids are matched ignoring case here, while the map key uses them
            // exactly as passed.
            boolean isScanClick = "LINK_SCAN_CODE_IND".equalsIgnoreCase(linkId) && "PHASE_SCAN_CODE_IND_CLICK".equalsIgnoreCase(phase);
            boolean isPayCodeActivityClick = "LINK_PAY_CODE".equalsIgnoreCase(linkId) && "PHASE_PAY_CODE_IND_CLICK_ACTIVITY".equalsIgnoreCase(phase);
            boolean isPayCodeLiteClick = "LINK_PAY_CODE".equalsIgnoreCase(linkId) && "PHASE_PAY_CODE_IND_CLICK_LITE".equalsIgnoreCase(phase);
            if(isScanClick){
                sScanClickTime = curTime;
            }
            
            if(isPayCodeActivityClick || isPayCodeLiteClick) {
                sPayCodeClickTime = curTime;
            }
        }
    }

    public synchronized void startLinkRecordPhase(String linkId, String phase, long[] nativeStats) {
        // The hook arguments are linkId, phase, a cost slot fixed at -1 for a start, and the
        // native stats array.
        Object[] array = new Object[]{linkId, phase, -1L, nativeStats};
        FrameworkPointcutExecution.onExecutionBefore("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)", this, array);
        Pair<Boolean, Object> pairResult = FrameworkPointcutExecution.onExecutionAround("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)", this, array);
        // A null around result, or one whose first value is false, means no hook took over, so the
        // local start runs.
        if (null == pairResult || !pairResult.first.booleanValue()) {
            _startLinkRecordPhase(linkId, phase);
        }
        FrameworkPointcutExecution.onExecutionAfter("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)", this, array);
    }

    public synchronized long endLinkRecordPhase(String linkId, String phase) {
        return endLinkRecordPhase(linkId, phase, null);
    }

    private long _endLinkRecordPhase(String linkId, String phase) {
        long timeCost = -1;
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phase)) {
            // No entry, or a stored 0, counts as never started: an error is logged, nothing is
            // submitted and -1 is returned.
            Long startTime = mPhaseStartTimeMap.get(linkId + phase);
            if (startTime == null || startTime == 0) {
                LoggerFactory.getTraceLogger().error(TAG, "endLinkRecordPhase with no start linkId:" + linkId + " phaseId:" + phase);
            } else {
                // For example, a phase started at elapsed 1000 ms and ended at 1350 ms gives a
                // cost of 350.
                timeCost = SystemClock.elapsedRealtime() - startTime;

                // 尝试结束指定phase
                PageFinishRecoder.endPhase(linkId, phase);
                
                // The key is removed before submitting, so a second end of the same phase finds no
                // start and returns -1.
                mPhaseStartTimeMap.remove(linkId + phase);
                // Goes through the public submit so that its hooks also see the cost.
                submitLinkRecordPhase(linkId, phase, timeCost);
                LoggerFactory.getTraceLogger().debug(TAG, "endLinkRecordPhase linkId:" + linkId + " phaseId:" + phase + " timeCost:" + timeCost);
            }
        }

        return timeCost;
    }

    public synchronized long endLinkRecordPhase(String linkId, String phase, long[] nativeStats) {
        Object[] array = new Object[]{linkId, phase, -1L, nativeStats};
        FrameworkPointcutExecution.onExecutionBefore("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)", this, array);
        Pair<Boolean, Object> pairResult = FrameworkPointcutExecution.onExecutionAround("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)", this, array);
        long timeCost = -1;
        if (null == pairResult || !pairResult.first.booleanValue()) {
            timeCost = _endLinkRecordPhase(linkId, phase);
            // The after hook gets the computed cost in slot 2; when the around hook took over, the
            // slot stays -1 and -1 is returned.
            array[2] = timeCost;
        }
        FrameworkPointcutExecution.onExecutionAfter("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)", this, array);

        return timeCost;
    }

    /**
     * Follows the same hook pattern as end, but the cost is only returned and is never submitted
     * to the record.
     */
    public synchronized long cancelLinkRecordPhase(String linkId, String phase) {
        Object[] array = new Object[]{linkId, phase, -1L};
        FrameworkPointcutExecution.onExecutionBefore("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)", this, array);
        Pair<Boolean, Object> pairResult = FrameworkPointcutExecution.onExecutionAround("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)", this, array);
        long timeCost = -1;
        if (null == pairResult || !pairResult.first.booleanValue()) {
            timeCost = _cancelLinkRecordPhase(linkId, phase);
            array[2] = timeCost;
        }
        FrameworkPointcutExecution.onExecutionAfter("long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)", this, array);

        return timeCost;
    }

    private long _cancelLinkRecordPhase(String linkId, String phase) {
        long timeCost = -1;
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phase)) {
            Long startTime = mPhaseStartTimeMap.get(linkId + phase);
            // With no stored start the subtraction uses 0, so the result is the whole elapsed real
            // time, e.g. 50000 when the clock reads 50000.
            timeCost = SystemClock.elapsedRealtime() - (startTime == null ? 0: startTime);

            mPhaseStartTimeMap.remove(linkId + phase);
        }

        return timeCost;
    }

    public synchronized void submitLinkRecordPhase(String linkId, String phase, long costTime) {
        // Slot 2 carries the cost as given, so the hooks see it before the record does.
        Object[] array = new Object[]{linkId, phase, costTime};
        FrameworkPointcutExecution.onExecutionBefore("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)", this, array);
        Pair<Boolean, Object> pairResult = FrameworkPointcutExecution.onExecutionAround("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)", this, array);
        if (null == pairResult || !pairResult.first.booleanValue()) {
            _submitLinkRecordPhase(linkId, phase, costTime);
        }
        FrameworkPointcutExecution.onExecutionAfter("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)", this, array);
    }

    private void _submitLinkRecordPhase(String linkId, String phase, long costTime) {
        if (!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(phase)) {
            // Costs for a link with no record are logged and dropped; startLinkRecordPhase is what
            // normally creates the record.
            LinkRecord link = mLinkRecordMap.get(linkId);
            if (link == null) {
                LoggerFactory.getTraceLogger().info(TAG, "submitLinkRecordPhase but no LinkRecord exist for linkId:" + linkId);
            } else {
                //不过滤costTime为负值
            	link.recordPhase(phase, costTime);
            }
        }
    }

    /**
     * Not synchronized: it reads the concurrent map directly and returns null for an empty id or
     * an unknown link.
     */
    public LinkRecord getLinkRecord(String linkId) {
        LinkRecord link = null;
        if (TextUtils.isEmpty(linkId)) {
            LoggerFactory.getTraceLogger().info(TAG, "getLinkRecord got null");
        } else {
            link = mLinkRecordMap.get(linkId);
        }

        return link;
    }

    public synchronized void commitLinkRecord(String linkId) {
        this.commitLinkRecord(linkId, LinkRecord.sDefaultReportGap);
    }

    public synchronized void commitLinkRecord(String linkId, long reportGap) {
        // Slot 1 holds an empty phase because a commit covers the whole link.
        Object[] array = new Object[]{linkId, "", reportGap};
        FrameworkPointcutExecution.onExecutionBefore("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.commitLinkRecord(String, long)", this, array);
        Pair<Boolean, Object> pairResult = FrameworkPointcutExecution.onExecutionAround("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.commitLinkRecord(String, long)", this, array);
        if (null == pairResult || !pairResult.first.booleanValue()) {
            _commitLinkRecord(linkId, reportGap);
        }
        FrameworkPointcutExecution.onExecutionAfter("void com.alipay.mobile.performance.mainlink.MainLinkRecorder.commitLinkRecord(String, long)", this, array);
    }

    private void _commitLinkRecord(String linkId, long reportGap) {
        if(!TextUtils.isEmpty(linkId)) {
            LinkRecord link = mLinkRecordMap.get(linkId);
            if (link == null) {
                LoggerFactory.getTraceLogger().info(TAG, "commitLinkRecord but no LinkRecord exist for linkId:" + linkId);
            } else {
                link.commit(reportGap);
                // Every link except LINK_SCAN_CODE_IND (matched ignoring case) is destroyed and
                // removed after committing, so its next start creates a fresh record; that one
                // link keeps its record and can be committed again.
                if(!linkId.equalsIgnoreCase("LINK_SCAN_CODE_IND")){
                    link.destroy();
                    mLinkRecordMap.remove(linkId);
                }
            }
        }
    }

    /**
     * Set by each positive recordClientStartupTime call; -1 until then.
     */
    public static long sUILaunchTime = -1;

    /**
     * Start time of the scan click phase, written when that phase starts; -1 until it first does.
     */
    public static long sScanClickTime = -1;
    
    /**
     * Start time of the latest pay code click, taken from either the activity click phase or the
     * lite click phase.
     */
    public static long sPayCodeClickTime = -1;
}
