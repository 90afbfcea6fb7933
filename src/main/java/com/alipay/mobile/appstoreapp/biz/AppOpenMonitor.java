/*
 * Runs before an app is opened. It reads the source id, target id and launch Bundle from an
 * argument array, and for ordinary launches copies the target app's debug-mode parameters from the
 * app manage service into that Bundle. Special target apps and launches made while the debug-close
 * switch is on are left alone. Launches whose Bundle carries one of three chInfo, nbsource or
 * ac_start_mode markers are also left alone. Exceptions are caught and logged, so they do not
 * reach the caller.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.util.SmallProUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.Map;

public class AppOpenMonitor {
    private final String logTag = "AppOpenMonitor";

    /**
     * startTime is a System.currentTimeMillis() value taken by the caller; each timing log reports
     * the milliseconds elapsed since it.
     */
    public static void onExecutionBefore(Object[] args, long startTime) {
        try {
            String sourceAppId;
            String targetAppId;
            Bundle bundle;

            // Fewer than three arguments means the (source, target, bundle) layout is absent, so
            // nothing is done.
            if (null == args || args.length < 3) {
                return;
            }

            // An argument of the wrong type falls back to an empty id or a null bundle rather than
            // failing the cast.
            if (args[0] instanceof String) {
                sourceAppId = (String) args[0];
            } else {
                sourceAppId = "";
            }
            if (args[1] instanceof String) {
                targetAppId = (String) args[1];
            } else {
                targetAppId = "";
            }
            if (args[2] instanceof Bundle) {
                bundle = (Bundle) args[2];
            } else {
                bundle = null;
            }

            if (SmallProUtil.isSpecialApp(targetAppId) || SmallProUtil.isDebugCloseSwitchOn()) {
                return;
            }

            LogCatLog.d("AppOpenMonitor", "onExecutionBefore: sourceAppId: " + sourceAppId + " ,targetAppId: " + targetAppId);

            // Each of these three markers ends the hook early, so debug parameters are merged only
            // for launches without them; e.g. chInfo equal to ch_alipaysearch returns here after
            // logging the elapsed time.
            if (bundle != null && bundle.containsKey("chInfo") && TextUtils.equals(bundle.getString("chInfo"), "ch_alipaysearch")) {
                LogCatLog.d("AppOpenMonitor", "ch_alipaysearch, sourceAppId: " + sourceAppId + " ,targetAppId: " + targetAppId + " debug mode, costTime:" + (System.currentTimeMillis() - startTime));
                return;
            } else if (bundle != null && bundle.containsKey("nbsource") && TextUtils.equals(bundle.getString("nbsource"), "debug")) {
                LogCatLog.d("AppOpenMonitor", "nbsource:debug, sourceAppId: " + sourceAppId + " ,targetAppId: " + targetAppId + " debug mode, costTime:" + (System.currentTimeMillis() - startTime));
                return;
            } else if (bundle != null && bundle.containsKey("ac_start_mode") && TextUtils.equals(bundle.getString("ac_start_mode"), "online")) {
                LogCatLog.d("AppOpenMonitor", "ac_start_mode:online, sourceAppId: " + sourceAppId + " ,targetAppId: " + targetAppId + " debug mode, costTime:" + (System.currentTimeMillis() - startTime));
                return;
            }

            final AppManageService appManageService = ServiceHelper.appManageService();
            if (appManageService != null) {
                // 添加调试参数
                final Map<String, String> debugMap = appManageService.getAppDebugMode(targetAppId);
                if (debugMap != null && !debugMap.isEmpty()) {
                    for (String key : debugMap.keySet()) {
                        bundle.putString(key, debugMap.get(key));
                    }
                }
            }

            LogCatLog.d("AppOpenMonitor", " costTime:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            LogCatLog.e("AppOpenMonitor", e.getMessage());
        }
    }
}
