package com.drabelio.android.phone.zdoc.service;

import com.alipay.mobile.security.bio.utils.BioLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the events of a document run (start, capture mode, scans, end) with the run's base
 * parameters (product, version, token, scene, document type) added to each.
 */
public class ZdocRecordService {
    /** Counts the run's retries; each record carries the count. */
    public static class BehaviorRecorder {
        private int retryCount;

        public synchronized void retry() {
            retryCount++;
        }

        synchronized int getRetryCount() {
            return retryCount;
        }
    }

    public final BehaviorRecorder behaviorRecorder = new BehaviorRecorder();
    private final Map<String, String> baseParams = new HashMap<String, String>();

    /** Adds to the parameters that every later record carries. */
    public synchronized void setBaseParams(Map<String, String> params) {
        if (params != null) {
            baseParams.putAll(params);
        }
    }

    public synchronized void record(String event, Map<String, String> params) {
        Map<String, String> all = new HashMap<String, String>(baseParams);
        all.put("retryCount", Integer.toString(behaviorRecorder.getRetryCount()));
        if (params != null) {
            all.putAll(params);
        }
        BioLog.i("zdoc record " + event + " " + all);
    }
}
