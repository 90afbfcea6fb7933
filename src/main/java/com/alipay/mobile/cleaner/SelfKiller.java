package com.alipay.mobile.cleaner;

import android.app.Activity;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.lang.ref.WeakReference;

/**
 * Ends the process when the launcher is finished for good and no other screen of the framework
 * is left, so that the next start is a clean one. A launcher that is only recreated (not
 * finishing) or that leaves another screen running keeps the process.
 */
public class SelfKiller {
    private static final String TAG = "SelfKiller";

    public static void tryKillSelf(Activity launcher) {
        try {
            if (launcher == null || !launcher.isFinishing() || launcher.isChangingConfigurations()) {
                return;
            }
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            WeakReference<Activity> top = context == null ? null : context.getTopActivity();
            Activity topActivity = top == null ? null : top.get();
            if (topActivity != null && topActivity != launcher && !topActivity.isFinishing()) {
                LoggerFactory.getTraceLogger().info(TAG, "another screen is running: " + topActivity);
                return;
            }
            LoggerFactory.getTraceLogger().info(TAG, "launcher finished, kill self");
            LoggerFactory.getLogContext().flush(null, true);
            Process.killProcess(Process.myPid());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }
}
