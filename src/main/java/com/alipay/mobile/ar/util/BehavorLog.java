/*
 * Reports the start and end of an AR page to the tracking integrator, using the same fixed SPM id
 * and page object for both calls. The end call also attaches the biz type as a "biztype" page
 * parameter.
 */
package com.alipay.mobile.ar.util;

import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;
import java.util.Map;

public class BehavorLog {
    public static void logARViewEnd(Object page, String bizType) {
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("biztype", bizType);
        TrackIntegrator spmTracker = TrackIntegrator.getInstance();
        spmTracker.logPageEndWithSpmId("a161.b7052", page, "Scan", pageParams);
    }

    public static void logARViewStart(Object page) {
        TrackIntegrator spmTracker = TrackIntegrator.getInstance();
        spmTracker.logPageStartWithSpmId("a161.b7052", page);
    }

}
