package com.alipay.mobile.framework;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** The framework's reports to the monitor log (business reports, apps that can't be found). */
public class FrameworkMonitor {

    private static final String TAG = "FrameworkMonitor";
    private static FrameworkMonitor sInstance;

    private final Context mContext;

    private FrameworkMonitor(Context context) {
        mContext = context;
    }

    public static synchronized FrameworkMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FrameworkMonitor(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    /** A business report under bizName/subName with its params. */
    public void mtBizReport(String bizName, String subName, Map<String, String> params) {
        LoggerFactory.getMonitorLogger().mtBizReport(bizName, subName, "", params);
    }

    /** Reports an app that was started but is not in the framework (offline, unknown). */
    public void handleAppNotFound(String appId, String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("reason", reason);
        LoggerFactory.getTraceLogger().warn(TAG, "app not found: " + appId + ", " + reason);
        mtBizReport("APP_NOT_FOUND", appId, params);
    }
}
