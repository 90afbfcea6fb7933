package com.alipay.edge.face;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/**
 * The entry to the edge risk engine, a native library that is not on this device (a plain
 * stand-in): actions are not taken (0) and every risk check answers that the engine could not run
 * (status EdgeRiskResult.STATUS_UNAVAILABLE, no sealed data), which the callers treat as no
 * result.
 */
public class EdgeRiskAnalyzer {
    private static final String TAG = "EdgeRiskAnalyzer";
    private static volatile EdgeRiskAnalyzer instance;

    private final Context context;

    private EdgeRiskAnalyzer(Context context) {
        this.context = context;
    }

    public static EdgeRiskAnalyzer getInstance(Context context) {
        if (instance == null) {
            synchronized (EdgeRiskAnalyzer.class) {
                if (instance == null) {
                    instance = new EdgeRiskAnalyzer(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int postUserAction(String userAction, Map<String, String> data) {
        LoggerFactory.getTraceLogger().info(TAG, "postUserAction " + userAction + ": no engine");
        return 0;
    }

    public EdgeRiskResult getRiskResult(String task, Map<String, String> data, int timeout) {
        LoggerFactory.getTraceLogger().info(TAG, "getRiskResult " + task + ": no engine");
        return new EdgeRiskResult(EdgeRiskResult.STATUS_UNAVAILABLE);
    }
}
