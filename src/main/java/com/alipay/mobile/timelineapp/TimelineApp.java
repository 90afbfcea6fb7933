/*
 * Logs the incoming "actionType" and then destroys this micro-application on each start or
 * restart, without opening any screen. onCreate keeps the launch bundle for onStart to read,
 * onRestart passes on the bundle it receives, and onDestroy clears the stored copy.
 */
package com.alipay.mobile.timelineapp;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

public class TimelineApp extends ActivityApplication {
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onCreate");
        this.savedBundle = bundle;
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onRestart");
        logActionAndDestroy(bundle);
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onStart");
        logActionAndDestroy(this.savedBundle);
    }

    @Override
    protected void onStop() {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onStop");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onDestroy");
        this.savedBundle = null;
    }

    /**
     * A null bundle only skips the log line; destroy still runs, so the application never stays
     * open.
     */
    private void logActionAndDestroy(Bundle bundle) {
        if (bundle != null) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "actionType --- " + bundle.getString("actionType"));
        }
        destroy(null);
    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
