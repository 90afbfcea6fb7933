/*
 * Static helpers for the application context, services, processes, config, resources and starting
 * apps. Each helper first asks PatchProxy.proxy with its signature. If the result reports
 * isSupported, that value is returned instead of running the body. The process name and
 * main-process flag are cached in static fields after the first lookup.
 */
package com.alipay.mobile.nebulax.integration.base.api;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

public class Utils {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Application getApplicationContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getApplicationContext()", new Class[0], Application.class);
        if (result.isSupported) {
            return (Application) result.result;
        }
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /**
     * 通过接口查找服务
     */
    @SuppressWarnings("unchecked")
    public static <T> T findServiceByInterface(String interfaceName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{interfaceName}, null, changeQuickRedirect, true,
                "findServiceByInterface(java.lang.String)", new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // The cast to T is unchecked. A caller that asks for the wrong type gets a
        // ClassCastException where it assigns the result, not here.
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(interfaceName);
    }

    public static ActivityManager.RunningTaskInfo getTopTask() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getTopTask()",
                new Class[0], ActivityManager.RunningTaskInfo.class);
        if (result.isSupported) {
            return (ActivityManager.RunningTaskInfo) result.result;
        }
        // Stays null when the lookup fails. Any Throwable, for example from an empty task list or
        // a denied call, is swallowed, so callers must handle null.
        ActivityManager.RunningTaskInfo runningTaskInfo = null;
        try {
            ActivityManager am = Utils.getActivityManager();
            runningTaskInfo = am.getRunningTasks(1).get(0);
        } catch (Throwable e) {
        }

        return runningTaskInfo;
    }

    public static ActivityManager getActivityManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getActivityManager()", new Class[0], ActivityManager.class);
        if (result.isSupported) {
            return (ActivityManager) result.result;
        }
        return (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static String getClientVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getClientVersion()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Starts as "" so a failed package lookup returns an empty string after logging, not an
        // exception.
        String ver = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            ver = pi.versionName;
        } catch (Exception e) {
            NXLogger.e("getClientVersion error", e);
        }
        return ver;
    }

    public static String getConfig(String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true,
                "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null when NXConfigService is not registered, and otherwise the value with "" as
        // default. Callers can therefore tell "no service" (null) from "key unset" ("").
        NXConfigService configService = NXProxy.get(NXConfigService.class);
        if (configService != null) {
            String config = configService.getConfig(key, "");
            return config;
        } else {
            return null;
        }
    }

    public static Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getResources()", new Class[0], Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        // Passing null makes the overload below fall back to the default bundle name.
        return getResources(null);
    }

    public static Resources getResources(String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true,
                "getResources(java.lang.String)", new Class[]{String.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        // A null appId is replaced with the integration's own bundle name, so resources come from
        // that bundle.
        if (appId == null) {
            appId = "mobile-nebulaintegration";
        }
        return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(appId);
    }

    /**
     * Both caches start null and, once set, are reused for the life of the process.
     */
    private static Boolean mainProcFlag = null;
    private static String processName = null;

    private static String getProcessName2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getProcessName()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // A cached non-empty name short-circuits the process scan.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) Utils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The scan matches the current pid. If getRunningAppProcesses returns null, the loop
            // throws, the error is logged, and null is returned.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            NXLogger.e("getProcessName", e);
        }
        return processName;
    }

    public static boolean isInMainProc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "isInMainProc()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Computed once and cached even when the name could not be read. An empty name caches
        // false for good. For example, "com.example.app" gives true and "com.example.app:tools"
        // gives false.
        if (mainProcFlag == null) {
            String processName = getProcessName2();
            // sub processes carry a ":suffix" in their process name
            mainProcFlag = !(TextUtils.isEmpty(processName) || processName.contains(":"));
        }
        return mainProcFlag;
    }

    public static void startApp(String appId, String version, Bundle bundle){
        if (PatchProxy.proxy(new Object[]{appId, version, bundle}, null, changeQuickRedirect, true,
                "startApp(java.lang.String,java.lang.String,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        // Forwards directly to the micro application context. No checks are made on appId, version
        // or bundle here.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(appId, version, bundle);
    }
}
