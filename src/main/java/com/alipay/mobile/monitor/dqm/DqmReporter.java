package com.alipay.mobile.monitor.dqm;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

/**
 * Data-quality (DQM) reports: one performance record of the monitor log a report, its sub type
 * the report key ("DQM_SDK") and its params the point, the result ("SUCC", "FAIL", "TIME" ...)
 * and a detail, as the pages that log these points by hand write them.
 */
public class DqmReporter {

    public static void report(String reportKey, String pointId, String result, String detail) {
        Performance performance = new Performance();
        performance.setSubType(reportKey);
        performance.setParam1(pointId);
        performance.setParam2(result);
        performance.setParam3(detail);
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
    }
}
