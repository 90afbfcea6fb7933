package com.alipay.mobile.liteprocess;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * What the NebulaX container tells the lite processes of its apps (started, restarted, their
 * first screen created) and of a lite process gone (its task leaves the recent tasks). With every
 * app in the main process these are records in the log only.
 */
public class LiteNebulaXCompat {
    private static final String TAG = "LiteNebulaXCompat";

    public static void recordAppStart(String appId, Bundle startParams) {
        LoggerFactory.getTraceLogger().debug(TAG, "recordAppStart " + appId);
    }

    public static void onAppRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug(TAG, "onAppRestart");
    }

    public static void onActivityCreated(String appId, Activity activity, Bundle startParams) {
        LoggerFactory.getTraceLogger().debug(TAG, "onActivityCreated " + appId + " " + activity);
    }

    public static void removeFromRecentTasksList(LiteProcess liteProcess) {
        LoggerFactory.getTraceLogger().debug(TAG, "removeFromRecentTasksList " + liteProcess);
    }
}
