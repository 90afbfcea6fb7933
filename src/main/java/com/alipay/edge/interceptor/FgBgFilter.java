/*
 * Posts a "foreground" user action to EdgeRiskAnalyzer whenever the process comes to the
 * foreground, once register has hooked a shared callback into ProcessFgBgWatcher. The singleton
 * and the callback live in a holder class, so both are created on first use. getInstance stores
 * the caller's context on that singleton, and the posted action reads it later. A move to the
 * background is only logged.
 */
package com.alipay.edge.interceptor;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.performance.SensitiveSceneManager;

import java.util.HashMap;
import java.util.Map;

public class FgBgFilter {

    Context context = null;

    /**
     * Loaded on first access, so the instance and the callback are each created once and lazily.
     */
    private static final class FgBgCallbackHolder {
        private static FgBgFilter instance = new FgBgFilter();
        private static ProcessFgBgWatcher.FgBgCallback callback = new ProcessFgBgWatcher.FgBgCallback() {
            @Override
            public void onMoveToForeground(String activityName) {
                try {
                    LoggerFactory.getTraceLogger().info("FgBgFilter", "onMoveToForeground");
                    // Any failure is swallowed, so this callback never throws back into the
                    // watcher.
                    postUA(instance, "foreground", new HashMap<String, String>());
                } catch (Throwable e) {

                }
            }

            @Override
            public void onMoveToBackground(String activityName) {
                LoggerFactory.getTraceLogger().info("FgBgFilter", "onMoveToBackground");
            }
        };

    }

    private FgBgFilter() {
    }

    /**
     * Every call overwrites context on the one shared instance, so the last caller's context wins.
     */
    public static FgBgFilter getInstance(Context context) {
        FgBgFilter instance = FgBgCallbackHolder.instance;
        instance.context = context;
        return instance;
    }

    public static void register() {
        // A zero switch leaves the callback unregistered, and then no foreground action is posted.
        if (Constants.getEdgeFGBGSwitch() != 0) {
            try {
                LoggerFactory.getTraceLogger().info("FgBgFilter", "register begin");
                ProcessFgBgWatcher.getInstance().registerCallback(FgBgCallbackHolder.callback);
                LoggerFactory.getTraceLogger().info("FgBgFilter", "register end");
            } catch (Throwable e) {
            }
        }
    }

    private static void postUA(final FgBgFilter filter, final String ua, final Map param) {
        LoggerFactory.getTraceLogger().info("FgBgFilter", "postUA ua " + ua);
        SensitiveSceneManager.getInstance().sensitiveRun(new Runnable() {
            @Override
            public final void run() {
                // filter.context is read when the runnable runs, so it sees the latest value set
                // by getInstance, or null if getInstance was never called.
                EdgeRiskAnalyzer.getInstance(filter.context).postUserAction(ua, param);
            }
        });
    }
}
