/*
 * Singleton that ties login performance stubs and environment info to a full-link trace id.
 * initIfNotInit must first receive an activity. It looks up that activity's link id and records
 * the startup time, install and launch flags, and permission-request times read by reflection from
 * another class. Later logEnvInfo and logStub calls send only while linkId is non-empty; otherwise
 * they log a note and drop the data. Every SDK call is wrapped so that failures are only logged.
 */
package com.ali.user.mobile.util;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.startup.StartupParam;

import java.lang.ref.WeakReference;

public class LoginPerfMonitorUtil {
    public static String TAG = "LoginPerfMonitorUtil";
    private static LoginPerfMonitorUtil instance;
    /**
     * Held weakly, so the activity can be collected, after which getAlipayLogin returns null.
     */
    private static WeakReference<Activity> sAliPayLoginR;
    /**
     * State shared by all logging calls. It is overwritten by each initIfNotInit, and while null
     * or empty it disables sending.
     */
    private String linkId;

    /**
     * Reads a public static long by reflection; getLong ignores its argument for static fields.
     * Any failure, such as the class being absent, yields 0, which is still logged as a stub time.
     */
    private static long getPermissionStartTime() {
        long defaultTime = 0;
        try {
            Class<?> cls = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
            return cls.getField("sRequirePermissionStartTime").getLong(cls);
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getOptAppStartTime e:", th);
            return defaultTime;
        }
    }

    private static long getPermissionEndTime() {
        long defaultTime = 0;
        try {
            Class<?> cls = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
            return cls.getField("sRequirePermissionEndTime").getLong(cls);
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getOptAppStartTime e:", th);
            return defaultTime;
        }
    }

    /**
     * Null if never set or if the activity has been collected.
     */
    public static Activity getAlipayLogin() {
        if (sAliPayLoginR == null || sAliPayLoginR.get() == null) {
            return null;
        }
        return sAliPayLoginR.get();
    }

    /**
     * Creates the instance lazily, checking again under the class lock so that threads racing past
     * the first check build only one.
     */
    public static LoginPerfMonitorUtil getInstance() {
        if (instance == null) {
            synchronized (LoginPerfMonitorUtil.class) {
                if (instance == null) {
                    instance = new LoginPerfMonitorUtil();
                }
            }
        }
        return instance;
    }

    public static void setAlipayLoginActivity(Activity activity) {
        LoggerFactory.getTraceLogger().info(TAG, "setAlipayLoginActivity");
        sAliPayLoginR = new WeakReference<>(activity);
    }

    /**
     * The lookups run on every call with a non-null activity, and the result is true then even if
     * they threw. It is false only for a null activity.
     */
    public synchronized boolean initIfNotInit(Activity activity) {
        boolean initialized = false;
        if (activity != null) {
            try {
                this.linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(activity);
                LoggerFactory.getTraceLogger().info(TAG, "initIfNotInit id:" + this.linkId);
                // A separate try, so a failure reading startup data keeps the linkId already
                // obtained.
                try {
                    LoggerFactory.getTraceLogger().info(TAG, "cur" + SystemClock.elapsedRealtime() + " startup:" + StartupParam.getInstance().getTimeStamp() + " cold:" + StartupParam.getInstance().isCold() + " fir:" + StartupParam.getInstance().isFirst());
                    // Install is "new" on a first launch, and launch is "Y" for a cold start.
                    logEnvInfo("install", StartupParam.getInstance().isFirst() ? "new" : "old");
                    logEnvInfo("launch", StartupParam.getInstance().isCold() ? "Y" : "N");
                    logStub("alu_appLaunch", Long.valueOf(StartupParam.getInstance().getTimeStamp()), false);
                    logStub("alu_startADRAuth", Long.valueOf(getPermissionStartTime()), false);
                    logStub("alu_endADRAuth", Long.valueOf(getPermissionEndTime()), false);
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().warn(TAG, "initIfNotInit e:", th);
                }
            } catch (Throwable th2) {
                LoggerFactory.getTraceLogger().warn(TAG, th2);
            }
            initialized = true;
        }
        return initialized;
    }

    public void logEnvInfo(String category, String info) {
        logEnvInfo(category, info, false);
    }

    /**
     * Sends with a null third argument and forwards passthrough unchanged.
     */
    public void logEnvInfo(String category, String info, boolean passthrough) {
        try {
            if (TextUtils.isEmpty(this.linkId)) {
                LoggerFactory.getTraceLogger().info(TAG, "logEnvInfo linkid is null");
            } else {
                FullLinkSdk.getApi().logEnvInfo(category, info, null, this.linkId, passthrough);
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().warn(TAG, "logEnvInfo error", th);
        }
    }

    /**
     * Stamps the stub with elapsedRealtime, the milliseconds since boot at the moment of the call.
     */
    public void logStub(String stubInfo) {
        logStub(stubInfo, Long.valueOf(SystemClock.elapsedRealtime()), false);
    }

    public void logStub(String stubInfo, Long time, boolean passthrough) {
        try {
            if (TextUtils.isEmpty(this.linkId)) {
                LoggerFactory.getTraceLogger().info(TAG, "logStub linkid is null");
            } else {
                // A null time throws on unboxing. The exception is caught below and only logged.
                FullLinkSdk.getApi().logStub(stubInfo, time.longValue(), null, this.linkId, passthrough);
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().warn(TAG, "logStub error", th);
        }
    }

    public void logStub(String stubInfo, boolean passthrough) {
        logStub(stubInfo, Long.valueOf(SystemClock.elapsedRealtime()), passthrough);
    }
}
