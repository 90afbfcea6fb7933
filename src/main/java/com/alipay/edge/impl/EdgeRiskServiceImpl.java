package com.alipay.edge.impl;

import android.content.Context;
import android.os.Bundle;

import com.alipay.edge.EdgeRiskService;
import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The edge risk service over EdgeRiskAnalyzer. The engine's native library is not on this device,
 * so the service never becomes initialized (initializedStatic stays false, and the behaviour and
 * sensor feeds stay off), rules from the server are not applied, and the memory store of strings
 * is a map of this process.
 */
public class EdgeRiskServiceImpl extends EdgeRiskService {
    private static final String TAG = "EdgeRiskServiceImpl";

    /** Whether the engine was set up; read by the feeds before they post data. */
    public static final AtomicBoolean initializedStatic = new AtomicBoolean(false);

    private final Map<String, String> memKV = new ConcurrentHashMap<String, String>();

    private EdgeRiskAnalyzer analyzer() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return EdgeRiskAnalyzer.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle params) {
        LoggerFactory.getTraceLogger().info(TAG, "onCreate: the edge risk engine is not on this device");
    }

    @Override
    protected void onDestroy(Bundle params) {
        memKV.clear();
    }

    @Override
    public int postUserAction(String userAction, Map<String, String> data) {
        return analyzer().postUserAction(userAction, data);
    }

    @Override
    public EdgeRiskResult getRiskResult(String task, Map<String, String> data, int timeout) {
        return analyzer().getRiskResult(task, data, timeout);
    }

    @Override
    public void updateResource(String rules) {
        LoggerFactory.getTraceLogger().info(TAG, "updateResource: no engine to take the rules");
    }

    @Override
    public void syncWithServerNow() {
        LoggerFactory.getTraceLogger().info(TAG, "syncWithServerNow: no engine to sync");
    }

    @Override
    public String getStringMemKV(String key) {
        return key == null ? null : memKV.get(key);
    }

    @Override
    public int putStringMemKV(String key, String value) {
        if (key == null) {
            return -1;
        }
        if (value == null) {
            memKV.remove(key);
        } else {
            memKV.put(key, value);
        }
        return 0;
    }
}
