package com.alipay.mobile.performance.mainlink;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

import java.util.Map;

/**
 * Records the phases that a user reaches in a funnel (MainLinkFunnelConstants' funnels and
 * phases): each phase entered, or failed to enter with its reason, goes to the monitor log as a
 * performance record of its own.
 */
public class MainLinkFunnelRecorder {

    private static final String TAG = "MainLinkFunnelRecorder";

    private static MainLinkFunnelRecorder sInstance;

    public static synchronized MainLinkFunnelRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new MainLinkFunnelRecorder();
        }
        return sInstance;
    }

    public void enterFunnelPhase(String funnel, String phase, Map<String, String> params) {
        report(funnel, phase, MainLinkFunnelConstants.SUCCESS, null, params);
    }

    public void failEnteringFunnelPhase(String funnel, String phase, String failReason, Map<String, String> params) {
        report(funnel, phase, MainLinkFunnelConstants.FAIL, failReason, params);
    }

    private void report(String funnel, String phase, String status, String failReason, Map<String, String> params) {
        Performance performance = new Performance();
        performance.setSubType(MainLinkFunnelConstants.MAIN_LINK_FUNNEL);
        performance.setParam1(funnel);
        performance.setParam2(phase);
        performance.setParam3(status);
        if (failReason != null) {
            performance.addExtParam(MainLinkFunnelConstants.KEY_FAIL_REASON, failReason);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    performance.addExtParam(entry.getKey(), entry.getValue());
                }
            }
        }
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
        LoggerFactory.getTraceLogger().info(TAG, "funnel:" + funnel + " phase:" + phase + " status:" + status
                + (failReason != null ? " failReason:" + failReason : ""));
    }
}
