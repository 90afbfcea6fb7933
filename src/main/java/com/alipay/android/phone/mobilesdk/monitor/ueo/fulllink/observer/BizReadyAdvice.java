/*
 * Advice hook that acts after an intercepted method executes. It stamps the moment with
 * elapsedRealtime and posts a NativeBizReadyRunnable carrying the call's class name, invoker and
 * arguments to the shared HandlerFactory handler. Every other hook is empty, and the around hooks
 * return null.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.NativeBizReadyRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class BizReadyAdvice implements Advice {

    @Override
    public void onCallBefore(String className, Object invoker, Object[] args) {

    }

    @Override
    public void onCallAfter(String className, Object invoker, Object[] args) {

    }

    @Override
    public void onExecutionBefore(String className, Object invoker, Object[] args) {

    }

    @Override
    public void onExecutionAfter(String className, Object invoker, Object[] args) {
        try {
            // Taken on the intercepted thread before posting, so queueing delay on the handler
            // does not shift it.
            long afterTime = SystemClock.elapsedRealtime();
            NativeBizReadyRunnable readyRunnable = new NativeBizReadyRunnable(afterTime, className, invoker, args);
            extractAppId(args);
            // Runs on the intercepted thread before the runnable is posted.
            UeoFullLinkOperator.getInstance().getConfigNodes();
            HandlerFactory.getInstance().handler.post(readyRunnable);

        } catch (Throwable throwable) {
            // Failures are logged and not rethrown into the intercepted method.
            LoggerFactory.getTraceLogger().error("UeoFullLink", throwable);
        }
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        return null;
    }

    /**
     * Expects args[0] to be a Bundle. An empty array or another type throws and is caught, and the
     * method returns null; it also returns null for a null Bundle or a missing appId key.
     */
    private static String extractAppId(Object[] args) {
        try {
            Bundle amrs = (Bundle) args[0];
            if (amrs != null) {
                return amrs.getString("appId", null);
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", throwable);
        }
        return null;
    }

}
