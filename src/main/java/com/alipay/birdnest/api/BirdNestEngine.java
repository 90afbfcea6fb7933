package com.alipay.birdnest.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The template engine's state that its service shares: the state of templates after an update,
 * and the tracer of the engine's exception points.
 */
public class BirdNestEngine {
    /** The state of a template after an update: new, updated, kept as it was, or not had. */
    public enum TemplateStatus {
        ADD,
        UPDATE,
        EXIST,
        FAIL
    }

    /** Keeps the engine's exception points for the monitor log. */
    public static class BatchLogTracer {
        private static final String TAG = "BirdNestEngine";

        public void exceptionPoint(String event, String param) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("param", param);
            LoggerFactory.getMonitorLogger().footprint(TAG, event, null, param, null, params);
        }
    }

    private final BatchLogTracer batchLogTracer = new BatchLogTracer();

    public BatchLogTracer getBatchLogTracer() {
        return batchLogTracer;
    }
}
