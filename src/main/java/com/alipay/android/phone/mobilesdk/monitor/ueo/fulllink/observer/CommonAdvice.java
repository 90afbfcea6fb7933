/*
 * Advice hook that matches the intercepted point by its className string. It posts the matching
 * runnable, stamped with elapsedRealtime at interception, to the shared HandlerFactory handler.
 * Before execution it handles app start (the startApp signature or a click marker) and framework
 * finish. After execution it handles window focus changes in the two base activity classes and app
 * destruction. Unmatched names do nothing, and any exception is logged rather than thrown back
 * into the intercepted code.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.SystemClock;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.AfterDestroyAppRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.FrameworkFinishedRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.StartAppRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.WindowFocusRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.sensitive.SceneType;

public class CommonAdvice implements Advice {

    @Override
    public void onCallBefore(String className, Object invoker, Object[] args) {

    }

    @Override
    public void onCallAfter(String className, Object invoker, Object[] args) {

    }

    @Override
    public void onExecutionBefore(String className, Object invoker, Object[] args) {
        handleExecutionBefore(className, invoker, args);
    }

    @Override
    public void onExecutionAfter(String className, Object invoker, Object[] args) {
        handleExecutionAfter(className, invoker, args);
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        return null;
    }

    private void handleExecutionBefore(String className, Object invoker, Object[] args) {
        try {
            //startApp
            if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)".equals(className)
                    || "CLICK_BEFORE_STARTAPP".equals(className)) {

                // args[1] is cast to String; this one id also enters the SCAN_APP sensitive scene.
                // A short array or a non-String value throws into the catch below, so no
                // StartAppRunnable is posted.
                if("10000007".equals((String) args[1])){
                    PerformanceSceneHelper.enterSensitiveScene(SceneType.SCAN_APP);
                }

                // Runs on the intercepted thread before the start runnable is posted.
                UeoFullLinkOperator.getInstance().getConfigNodes();
                // Taken before posting, so handler queueing delay does not shift the recorded
                // start.
                long startTime = SystemClock.elapsedRealtime();
                StartAppRunnable startAppRunnable = new StartAppRunnable(startTime, className, invoker, args);
                HandlerFactory.getInstance().handler.post(startAppRunnable);

            } else if ("APM_FRAMEWORK_FINISHED".equals(className)) {

                long startTime = SystemClock.elapsedRealtime();
                FrameworkFinishedRunnable frameworkRunnable = new FrameworkFinishedRunnable(startTime,className, invoker, args);
                HandlerFactory.getInstance().handler.post(frameworkRunnable);

            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("UeoFullLink",throwable);
        }

    }

    private void handleExecutionAfter(String className, Object invoker, Object[] args) {
        try {
            // Only the two base activity classes match; focus changes in other activities are not
            // reported.
            if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onWindowFocusChanged(boolean)".equals(className) ||
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onWindowFocusChanged(boolean)".equals(className)) {

                long afterTime = SystemClock.elapsedRealtime();
                WindowFocusRunnable windowRunnable = new WindowFocusRunnable(afterTime, className, invoker, args);
                HandlerFactory.getInstance().handler.post(windowRunnable);

            } else if ("AFTER_DESTROY_APP".equals(className)) {

                // Stamped after the destroy has executed, on the calling thread.
                long afterTime = SystemClock.elapsedRealtime();
                AfterDestroyAppRunnable destroyAppRunnable = new AfterDestroyAppRunnable(afterTime, className, invoker, args);
                HandlerFactory.getInstance().handler.post(destroyAppRunnable);

            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("UeoFullLink",throwable);
        }

    }
}
