/*
 * Collects timed phases and string parameters for one named link and reports them as a single
 * monitor performance event. Callers add phases through recordPhase or setClientStartupTime and
 * parameters through addParam, then call commit. For scan and scan-pay links, commit copies phases
 * from the LINK_SCAN_CODE_IND record held by MainLinkRecorder and adds launch-related parameters.
 * It then encodes everything and reports only if a per-link time gap has passed. The gap is
 * tracked in a static map shared by all instances, and static first-scan and first-pay flags also
 * persist across instances.
 */
package com.alipay.mobile.performance.mainlink;

import android.text.TextUtils;

import com.alipay.android.launcher.StartupPerformanceHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.performance.PerformanceRecorder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class LinkRecord {
    private static final String            MAIN_LINK_RECORD = "MainLinkRecord";
    private long                    mClientStartupTime;
    /**
     * Last report time per link id, shared by every instance, so re-creating a record for the same
     * link does not reset the throttle.
     */
    private static final Map<String, Long> sReportedLinks   = new ConcurrentHashMap<String, Long>();
    private String                         mLinkId;
    /**
     * Insertion-ordered, so phases are reported in the order they were first recorded; re-putting
     * an existing key keeps its original position.
     */
    private Map<String, String>            mPhaseMap;
    /**
     * Cleared at every commit, whether or not the event is actually reported.
     */
    private Map<String, String>            mParamsMap;

    // 默认上报间隔6小时
    public static final long               sDefaultReportGap = TimeUnit.HOURS.toMillis(6);

    /**
     * construct function，initiate fields
     *
     * @param linkId
     */
    public LinkRecord(String linkId) {
        mClientStartupTime = -1;
        mLinkId = "";
        mLinkId = linkId;
        mPhaseMap = null;
        mParamsMap = null;
        mPhaseMap = new LinkedHashMap<String, String>();
        mParamsMap = new HashMap<String, String>();
    }

    /**
     * destroy，clear fields
     *
     */
    public void destroy() {
        // After destroy the link id is empty, so a later commit returns at once.
        mClientStartupTime = -1;
        mLinkId = "";
        mPhaseMap.clear();
        mParamsMap.clear();
    }

    /**
     * commit，report fields
     *
     */
    public void commit() {
        commit(sDefaultReportGap);
    }

    // 是否首次扫一扫、首次付款码
    private static boolean isFirstScan = true;
    /**
     * Static, so only the first committed scan link (either LINK_SCAN_CODE or LINK_SCAN_CODE_IND)
     * and the first pay-code link in the process report isFirst=true.
     */
    private static boolean isFirstPay = true;

    /**
     * The first call for a link id always reports and stamps the time; later calls report only
     * when more than reportGap has passed, and the stamp moves only when they do. Example:
     * reported at T, a commit at T+2h with the 6-hour default is skipped, one at T+7h is reported.
     */
    private synchronized boolean shouldReport(long reportGap) {
        if (TextUtils.isEmpty(mLinkId) || sReportedLinks == null) {
            return false;
        }
        if (!sReportedLinks.containsKey(mLinkId)) {
            sReportedLinks.put(mLinkId, System.currentTimeMillis());
            return true;
        }
        long lastTimeMillis = sReportedLinks.get(mLinkId);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTimeMillis > reportGap) {
            sReportedLinks.put(mLinkId, currentTimeMillis);
            return true;
        }
        return false;
    }

    /**
     * commit，report fields
     *
     * @param reportGap
     */
    public void commit(long reportGap) {
        // Nothing is reported for a link with no phases or with only the client-startup phase.
        if (TextUtils.isEmpty(mLinkId) || mPhaseMap == null || mPhaseMap.isEmpty()
                || mPhaseMap.size() == 1 && mPhaseMap.containsKey("PHASE_CLIENT_STARTUP")) {
            return;
        }

        // 扫码支付时补充记录扫一扫独立链路的环节
        if (mLinkId.equals("LINK_SCAN_PAY") || mLinkId.equals("LINK_SCAN_PAY_FIXED")) {
            // Phases copied from the independent scan record keep their names here and overwrite
            // any same-named phase already recorded.
            LinkRecord linkRecord = MainLinkRecorder.getInstance().getLinkRecord("LINK_SCAN_CODE_IND");
            if (linkRecord != null) {
                long phaseTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_LAUNCH");
                if (phaseTime != -1) {
                    recordPhase("PHASE_SCAN_CODE_IND_LAUNCH", phaseTime);
                }
                phaseTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_SCAN");
                if (phaseTime != -1) {
                    recordPhase("PHASE_SCAN_CODE_IND_SCAN", phaseTime);
                }
                phaseTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_SCAN_RPC");
                if (phaseTime != -1) {
                    recordPhase("PHASE_SCAN_CODE_IND_SCAN_RPC", phaseTime);
                }
            }
        }

        // 扫一扫链路补充记录扫一扫独立链路的环节
        if (mLinkId.equals("LINK_SCAN_CODE")) {
            LinkRecord linkRecord = MainLinkRecorder.getInstance().getLinkRecord("LINK_SCAN_CODE_IND");
            if (linkRecord != null) {
                long phaseTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_LAUNCH");
                if (phaseTime != -1) {
                    // For the plain scan link the copied phases are renamed to this link's own
                    // PHASE_SCAN_CODE_* keys.
                    recordPhase("PHASE_SCAN_CODE_LAUNCH", phaseTime);
                }
                phaseTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_SCAN");
                if (phaseTime != -1) {
                    recordPhase("PHASE_SCAN_CODE_SCAN", phaseTime);
                }
                phaseTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_SCAN_RPC");
                if (phaseTime != -1) {
                    recordPhase("PHASE_SCAN_CODE_SCAN_RPC", phaseTime);
                }
            }
        }

        // 首次扫一扫时记录点击、启动、相机环节的总耗时
        if ("LINK_SCAN_CODE_IND".equals(mLinkId) && isFirstScan) {
            // Must run before the parameter block below, which clears isFirstScan. The click,
            // launch and camera phases are summed only when all three are positive, and saved
            // through PerformanceRecorder.saveFirstScanTime; BerserkerTrigger reads a first-scan
            // time through getFirstScanTime.
            LinkRecord linkRecord = MainLinkRecorder.getInstance().getLinkRecord("LINK_SCAN_CODE_IND");
            if (linkRecord != null) {
                long encodeTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_CLICK");
                long launchTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_LAUNCH");
                long cameraTime = linkRecord.getPhaseTime("PHASE_SCAN_CODE_IND_CAMERA");
                if (encodeTime > 0 && launchTime > 0 && cameraTime > 0) {
                    long totalTime = encodeTime + launchTime + cameraTime;
                    PerformanceRecorder.saveFirstScanTime(LauncherApplicationAgent.getInstance().getApplicationContext(), totalTime);

                }
            }
        }


        // 扫一扫链路记录附加参数，且不受上报间隔限制
        if ("LINK_SCAN_CODE".equals(mLinkId) || "LINK_SCAN_CODE_IND".equals(mLinkId)) {
            // 从应用启动到扫一扫
            long fromUILaunch = MainLinkRecorder.sScanClickTime - MainLinkRecorder.sUILaunchTime;
            // 预加载来源
            String preloadBy = StartupPerformanceHelper.getPreloadBy();
            // Non-positive differences are reported as -1. Example: click at 1500 and UI launch at
            // 2000 gives -500, so "-1" is sent.
            mParamsMap.put("fromUILaunch", String.valueOf(fromUILaunch > 0 ? fromUILaunch : -1));
            mParamsMap.put("isFirst", String.valueOf(isFirstScan));
            mParamsMap.put("preloadBy", !TextUtils.isEmpty(preloadBy) ? preloadBy : "null");
            isFirstScan = false;
            // A gap of 0 lets every commit through unless the previous report has the same
            // millisecond timestamp, since the check is a strict greater-than.
            reportGap = 0;
        }
        if ("LINK_PAY_CODE".equals(mLinkId)) {
            // 从应用启动到付款码
            long fromUILaunch = MainLinkRecorder.sPayCodeClickTime - MainLinkRecorder.sUILaunchTime;
            // 预加载来源
            String preloadBy = StartupPerformanceHelper.getPreloadBy();
            mParamsMap.put("fromUILaunch", String.valueOf(fromUILaunch > 0 ? fromUILaunch : -1));
            mParamsMap.put("isFirst", String.valueOf(isFirstPay));
            mParamsMap.put("preloadBy", !TextUtils.isEmpty(preloadBy) ? preloadBy : "null");
            isFirstPay = false;
            reportGap = 0;
        }

        // Param1 carries the link id, param3 the encoded parameters, and each phase becomes an ext
        // param.
        Performance performance = new Performance();
        performance.setSubType(MAIN_LINK_RECORD);
        performance.setParam1(mLinkId);
        StringBuilder b3 = new StringBuilder();
        boolean first = true;
        try {
            for (String key : mParamsMap.keySet()) {
                String value = mParamsMap.get(key);
                if (key == null || value == null) {
                    continue;
                }
                if (first) {
                    first = false;
                } else {
                    b3.append('^');
                }
                // Separators are replaced by spaces so the key=value^key=value format stays
                // unambiguous. Example: key "a=b" with value "x^y" is written as "a b=x y".
                b3.append(key.replace(',', ' ').replace('^', ' ').replace('=', ' '));
                b3.append('=');
                b3.append(value.replace(',', ' ').replace('^', ' ').replace('=', ' '));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("LinkRecord", e);
        }

        performance.setParam3(b3.toString());
        mParamsMap.clear();

        StringBuilder b = new StringBuilder();
        // Phases are not cleared, so a second commit of the same record resends them. The log copy
        // ends with a trailing '^'.
        for (Map.Entry<String, String> entry : mPhaseMap.entrySet()) {
            if (entry != null) {
                performance.addExtParam(entry.getKey(), entry.getValue());
                b.append(entry.getKey());
                b.append("=");
                b.append(entry.getValue());
                b.append("^");
            }
        }

        if (shouldReport(reportGap)) {
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
            LoggerFactory.getTraceLogger().info(MainLinkRecorder.TAG,
                "commit linkId:" + mLinkId + " phases:" + b.toString() +" params:" + b3.toString());
        } else {
            LoggerFactory.getTraceLogger().info(MainLinkRecorder.TAG,
                "not commit linkId:" + mLinkId + " phases:" + b.toString() +" params:" + b3.toString());
        }
    }

    /**
     * record phases
     *
     * @param phase
     * @param time
     */
    public void recordPhase(String phase, long time) {
        // Re-recording a phase replaces its time.
        mPhaseMap.put(phase, String.valueOf(time));
    }

    /**
     * get phase time
     *
     * @param phase
     * @return phase time, or -1 if absent or not a number
     */
    public long getPhaseTime(String phase) {
        if (TextUtils.isEmpty(phase)) {
            return -1;
        }
        // A missing phase gives null, and Long.parseLong(null) throws NumberFormatException, so
        // absence also ends in -1; a phase recorded as -1 looks the same.
        String time = mPhaseMap.get(phase);
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {}
        return -1;
    }

    /**
     * set process start time
     *
     * @param time
     */
    public void setClientStartupTime(long time) {
        mClientStartupTime = time;
        // Stored as a phase so it is reported with the others; commit ignores a record holding
        // only this phase.
        mPhaseMap.put("PHASE_CLIENT_STARTUP", String.valueOf(mClientStartupTime));
    }

    /**
     * add param
     *
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {
        // Empty keys or values are dropped rather than stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mParamsMap.put(key, value);
    }

    /**
     * remove param
     *
     * @param key
     */
    public void removeParam(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mParamsMap.remove(key);
    }
}
