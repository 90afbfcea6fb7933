/*
 * Turns on the location (LBS) service from the launcher pipeline and decides whether to prompt for
 * the coarse-location permission. tryToEnableLBS acts only when LBS is currently disabled. It
 * enables LBS, uploads a location, and compares the system's top activity with the login activity.
 * On that page it asks PermissionGuideService for the permission; on any other page it sets
 * fromNonLoginPage. Whatever happens, the finally block registers UploadLocationActivityLifeCycle
 * and enables LBS again, and run is the Runnable entry that calls it with a fixed trigger.
 */
package com.alipay.mobile.location;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.mobile.aspect.advice.UploadLocationAdvice;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public class LocationStartVavle implements Runnable {

    /**
     * Set when LBS had to be enabled while the system top activity was not the login page.
     */
    private static boolean fromNonLoginPage = false;
    private static UploadLocationActivityLifeCycle uploadLocationLifeCycle;

    private static String getTopActivityName(Activity currentActivity) {
        // Stays empty when the lookup throws, for example on a null activity or an empty task
        // list, so callers get "" rather than an exception.
        String sysName = "";
        try {
            ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
            sysName = taskInfos.get(0).topActivity.getClassName();
            LoggerFactory.getTraceLogger().info("tryToEnableLBS", "getSystemTopActivityName, sysName="+sysName);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info("tryToEnableLBS", "getSystemTopActivityName = " + t);
            return sysName;
        }
        return sysName;
    }

    private static void registerUploadLocationLifeCycle() {
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (application != null) {
            // Guarded by the static field so repeated calls do not register the callbacks again.
            if (uploadLocationLifeCycle == null) {
                LoggerFactory.getTraceLogger().info("tryToEnableLBS", "registerUploadLocationLifeCycle");
                uploadLocationLifeCycle = new UploadLocationActivityLifeCycle();
                application.registerActivityLifecycleCallbacks(uploadLocationLifeCycle);
            }
        }
    }

    public static void tryToEnableLBS(String trigger) {
        try {
            boolean isEnable = LBSLocationManagerProxy.getInstance().isEnable();
            LoggerFactory.getTraceLogger().info("tryToEnableLBS", "trigger: " + trigger + ", enable: " + isEnable);
            if (!isEnable) {

                LBSLocationManagerProxy.getInstance().setEnable(true);
                UploadLocationAdvice.uploadLocation("alipay.firstLogin");

                Activity topActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                String activityName = getTopActivityName(topActivity);
                // A null top activity throws here; the outer catch logs it and the finally block
                // still runs.
                LoggerFactory.getTraceLogger().info("tryToEnableLBS", "topAct=" + topActivity.getClass().getName() + ",sysTopAct=" + activityName);
                if ("com.eg.android.AlipayGphone.AlipayLogin".equals(activityName)) {
                    PermissionGuideService guideService = (PermissionGuideService)
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());
                    if (guideService == null) {
                        LoggerFactory.getTraceLogger().info("tryToEnableLBS", "startAuthGuide, guideService==null");
                    } else {
                        boolean hasPermission = guideService.hasPermission(topActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (!hasPermission) {
                            guideService.requestPermission(topActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, false);

                        }
                    }
                } else {
                    fromNonLoginPage = true;
                    LoggerFactory.getTraceLogger().info("tryToEnableLBS", "trigger: " + trigger + ", end");
                }
                LoggerFactory.getTraceLogger().info("tryToEnableLBS", "trigger: " + trigger + ", end");
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("tryToEnableLBS", t);
        } finally {
            // Runs on every path, including when LBS was already enabled and nothing above ran, so
            // the lifecycle hook is set up regardless of the branch taken.
            registerUploadLocationLifeCycle();
            LBSLocationManagerProxy.getInstance().setEnable(true);
        }
    }

    @Override
    public void run() {
        tryToEnableLBS("tablauncher_pipeline");
    }
}
