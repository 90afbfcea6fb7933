/*
 * Records one performance behavior event for a request. It needs "start" and "end" entries in
 * TimingData.timestamps, puts end minus start in param1, and adds every non-null timestamp as an
 * extra parameter under its own name. The traceId is used as the seed id so the event can be
 * matched to its request.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 监控打点
 */
public final class PerformanceLogger {
    /**
     * 监控打点
     * @param traceId traceId
     * @param timingData 打点数据
     */
    public static void logPerformance(String traceId,
                                      TimingData timingData) {
        // Both endpoints must be present. Without this check, unboxing a missing "start" or "end"
        // into long below would throw a NullPointerException.
        if(timingData == null || timingData.timestamps == null || timingData.timestamps.get("start") == null || timingData.timestamps.get("end") == null) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEALERT");
        behavor.setUserCaseID("UC-ALERT_Performance");
        behavor.setSeedID(traceId);
        LinkedHashMap<String, Long> timestamps = timingData.timestamps;
        long start = timestamps.get("start");
        long end = timestamps.get("end");
        // For example, start 1000 and end 1350 give param1 "350".
        String duration = String.valueOf(end - start);
        behavor.setParam1(duration);
        Set<String> keySet = timestamps.keySet();
        // The LinkedHashMap keeps insertion order, so extra parameters follow the order the
        // timings were recorded. "start" and "end" are included as well.
        for (String key : keySet) {
            Long value = timestamps.get(key);
            if(value != null) {
                behavor.addExtParam(key, String.valueOf(value));
            }
        }
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
