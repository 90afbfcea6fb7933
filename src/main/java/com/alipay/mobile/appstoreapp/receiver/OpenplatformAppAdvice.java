/*
 * Aspect advice that acts on one method, MicroApplicationContextImpl.doStartApp(String, String,
 * Bundle), and ignores every other method. Before execution it starts route monitoring and hands
 * the start time to an AppOpenMonitor that is created on first use. After execution it logs the
 * route, works out which app id to report, and queues a RecordRecentAppTask that uses that same
 * monitor. The around hooks return null and the call hooks do nothing.
 */
package com.alipay.mobile.appstoreapp.receiver;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.appstoreapp.biz.AppOpenMonitor;
import com.alipay.mobile.appstoreapp.biz.RecordRecentAppTask;
import com.alipay.mobile.appstoreapp.util.RouteMonitorUtil;
import com.alipay.mobile.appstoreapp.util.SmallProUtil;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;

public class OpenplatformAppAdvice implements Advice {

    private AppOpenMonitor appOpenMonitor;

    /**
     * synchronized so that launches on different threads share one monitor instead of each
     * creating its own.
     */
    private synchronized AppOpenMonitor getAppOpenMonitor() {
        if (appOpenMonitor == null) {
            appOpenMonitor = new AppOpenMonitor();
        }
        return appOpenMonitor;
    }

    @Override
    public void onCallBefore(String method, Object instance, Object[] args) {

    }

    @Override
    public void onCallAfter(String method, Object instance, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String method, Object instance, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String method, Object instance, Object[] args) {
        if (TextUtils.equals(method, "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)")) {
            // The start time is taken before route monitoring starts, so the monitor's timing
            // includes that step.
            long timeBegin = System.currentTimeMillis();
            RouteMonitorUtil.monitorRouteStart(args);
            getAppOpenMonitor().onExecutionBefore(args, timeBegin);
        }
    }

    @Override
    public void onExecutionAfter(String method, Object instance, Object[] args) {
        if (TextUtils.equals(method, "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)")) {
            RouteMonitorUtil.logRouteAfter(args);
            AppOpenMonitor appOpenMonitor = getAppOpenMonitor();
            String sourceAppId = "";
            String targetAppId = "";
            Bundle params = null;
            try {
                // Arguments are read by position as source app id, target app id and params; a
                // wrong type leaves the default value, and fewer than three arguments skips
                // recording entirely.
                if (args != null && args.length >= 3) {
                    if (args[0] instanceof String) {
                        sourceAppId = (String) args[0];
                    }
                    if (args[1] instanceof String) {
                        targetAppId = (String) args[1];
                    }
                    if (args[2] instanceof Bundle) {
                        params = (Bundle) args[2];
                    }
                    // Apps that SmallProUtil marks as special are never recorded.
                    if (!SmallProUtil.isSpecialApp(targetAppId)) {
                        String monitorAppId = "";
                        // For a debug launch (nbsource "debug"), the monitored id is target plus
                        // "-" plus nbsn, e.g. target "abc" with nbsn "42" gives "abc-42". This
                        // applies only when nbsn is non-empty and SmallProUtil confirms the debug
                        // status; otherwise the id stays empty.
                        if (params != null && params.containsKey("nbsource") && TextUtils.equals(params.getString("nbsource"), "debug")) {
                            LogCatLog.d("AppOpenMonitor", "targetAppId: " + targetAppId + " debug nbsn");
                            if (params.containsKey("nbsn") && !TextUtils.isEmpty(params.getString("nbsn"))) {
                                if (SmallProUtil.isDebugStatus(params.getString("nbsn"))) {
                                    monitorAppId = targetAppId + "-" + params.getString("nbsn");
                                }
                            }
                        } else {
                            // For a normal launch, a non-empty marketStageAppId is preferred over
                            // the target app id.
                            if (params != null && params.containsKey("marketStageAppId") && !TextUtils.isEmpty(params.getString("marketStageAppId"))) {
                                monitorAppId = params.getString("marketStageAppId");
                            } else {
                                monitorAppId = targetAppId;
                            }
                        }
                        // Recording needs the params Bundle, so a launch without one is not
                        // recorded; the task then runs through TaskExecutor instead of on the
                        // launching thread.
                        if (null != params) {
                            final Bundle b = params;
                            final String finalMonitorAppId = monitorAppId;
                            final String finalSourceAppId = sourceAppId;
                            final String finaltargetAppId = targetAppId;
                            TaskExecutor.executeNormal(new RecordRecentAppTask(appOpenMonitor, "AppOpenMonitor", b, finalMonitorAppId, finalSourceAppId, finaltargetAppId));
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions inside the recording block are only logged, so they do not propagate
                // out of the advice.
                LogCatLog.e("AppOpenMonitor", e.getMessage());
            }
        }
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String method, Object instance, Object[] args) {
        return null;
    }
}
