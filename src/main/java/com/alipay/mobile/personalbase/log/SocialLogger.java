/*
 * Static logging front end that adds a fixed prefix to tags and forwards each call to one lazily
 * created TraceLogger. Most public methods first offer the call to PatchProxy and return its
 * result when it reports the call as supported. Most of them then drop calls whose tag is empty.
 * debug and verbose also stay silent when isReleaseType is true. debug, info, warn and the
 * two-string error append a "(File:line)" suffix from getMethodLocation, which adds it only for a
 * non-release, debuggable APK. infoP4Start and infoP4Record work as a pair to log elapsed
 * milliseconds under their own prefix.
 */
package com.alipay.mobile.personalbase.log;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class SocialLogger {

    /**
     * Passed to every PatchProxy.proxy call below; all of those calls here are static, so they
     * pass null as the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set on the first getLogger call and reused afterwards; nothing here resets it.
     */
    private static TraceLogger mLogger;

    private static final String LOG_TAG_PREFIX = "SocialSdk_";
    /**
     * Used only by infoP4Start and infoP4Record, which keeps timing lines apart from ordinary
     * tags.
     */
    private static final String LOG_P4TAG_PREFIX = "SocialSdk_P4_";

    private SocialLogger() {
    }

    /**
     * User API - log debug info with the specified logTag
     */
    public static void debug(String logTag, String logInfo) {
        if (PatchProxy.proxy(new Object[]{logTag, logInfo}, null, changeQuickRedirect, true,
                "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Debug output is dropped entirely in release builds, before any stack lookup is made.
        if (TextUtils.isEmpty(logTag) || isReleaseType()) {
            return;
        }

        // By Java string concatenation, a null logInfo becomes the text "null" here, followed by
        // the location suffix, which may be empty.
        logInfo += getMethodLocation();
        getLogger().debug(LOG_TAG_PREFIX + logTag, logInfo);
    }


    /**
     * User API - log error info with the specified logTag
     */
    public static void error(String logTag, String logInfo) {
        if (PatchProxy.proxy(new Object[]{logTag, logInfo}, null, changeQuickRedirect, true,
                "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(logTag)) {
            return;
        }

        logInfo += getMethodLocation();
        getLogger().error(LOG_TAG_PREFIX + logTag, logInfo);
    }

    /**
     * User API - log error info with the specified logTag
     */
    public static void error(String logTag, String logInfo, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{logTag, logInfo, tr}, null, changeQuickRedirect, true,
                "error(java.lang.String,java.lang.String,java.lang.Throwable)",
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // Unlike the other overloads, this one neither filters empty tags nor appends a location,
        // so an empty tag logs under the bare prefix.
        getLogger().error(LOG_TAG_PREFIX + logTag, logInfo, tr);
    }

    /**
     * User API - log error with the specified logTag
     */
    public static void error(String logTag, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{logTag, tr}, null, changeQuickRedirect, true,
                "error(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(logTag)) {
            return;
        }
        getLogger().error(LOG_TAG_PREFIX + logTag, tr);
    }

    /**
     * User API - log info with the specified logTag
     */
    public static void info(String logTag, String logInfo) {
        if (PatchProxy.proxy(new Object[]{logTag, logInfo}, null, changeQuickRedirect, true,
                "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(logTag)) {
            return;
        }
        logInfo += getMethodLocation();
        getLogger().info(LOG_TAG_PREFIX + logTag, logInfo);
    }

    /**
     * User API - log info with the time elapsed since startTime
     */
    public static void infoP4Record(String logTag, String logInfo, long startTime) {
        if (PatchProxy.proxy(new Object[]{logTag, logInfo, startTime}, null, changeQuickRedirect, true,
                "infoP4Record(java.lang.String,java.lang.String,long)",
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(logTag)) {
            return;
        }
        // Elapsed milliseconds since the value infoP4Start returned; for example, startTime 1000
        // and a clock of 1250 put "cost:250 " before the message.
        long cost = System.currentTimeMillis() - startTime;
        logInfo = "cost:" + cost + " " + logInfo;
        getLogger().info(LOG_P4TAG_PREFIX + logTag, logInfo);
    }

    /**
     * Logs the start of a timed step and returns the start time, or 0 for an empty logTag.
     */
    public static long infoP4Start(String logTag, String logInfo) {
        // The returned timestamp is the startTime to hand later to infoP4Record.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{logTag, logInfo}, null, changeQuickRedirect, true,
                "infoP4Start(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (TextUtils.isEmpty(logTag)) {
            // Returns 0 without logging; if that 0 reaches infoP4Record with a non-empty tag, cost
            // becomes the whole current clock value.
            return 0;
        }
        // The start line always reports cost:0, so start and record lines share the same "cost:N "
        // format.
        logInfo = "cost:0 " + logInfo;
        getLogger().info(LOG_P4TAG_PREFIX + logTag, logInfo);
        // The clock is read after the log call, so the time that write takes is not counted in
        // later costs.
        return System.currentTimeMillis();
    }

    /**
     * Cache pair for isApkDebugable; isDebugable is trusted only once isDebugableInit is true.
     */
    private static boolean isDebugableInit = false;
    private static boolean isDebugable = false;

    /**
     * 判断apk是否为可调试版本
     */
    public static boolean isApkDebugable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isApkDebugable()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Cached after the first successful read, so the application context is queried at most
        // once when it succeeds.
        if (isDebugableInit) {
            return isDebugable;
        }

        try {
            ApplicationInfo info = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo();
            // FLAG_DEBUGGABLE is a single bit in ApplicationInfo.flags, and the mask test reads
            // just that bit.
            isDebugable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            isDebugableInit = true;
        } catch (Exception e) {
            getLogger().error(LOG_TAG_PREFIX, e);
        }

        return isDebugable;
    }


    /**
     * User API - log verbose info with the specified logTag
     */
    public static void verbose(String logTag, String logInfo) {


        // Like debug, verbose output is suppressed whenever isReleaseType reports release.
        if (TextUtils.isEmpty(logTag) || isReleaseType()) {
            return;
        }
        logInfo += getMethodLocation();
        getLogger().verbose(LOG_TAG_PREFIX + logTag, logInfo);
    }

    /**
     * User API - log warning info with the specified logTag
     */
    public static void warn(String logTag, String logInfo) {
        if (PatchProxy.proxy(new Object[]{logTag, logInfo}, null, changeQuickRedirect, true,
                "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(logTag)) {
            return;
        }

        logInfo += getMethodLocation();
        getLogger().warn(LOG_TAG_PREFIX + logTag, logInfo);
    }

    public static void warn(String logTag, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{logTag, tr}, null, changeQuickRedirect, true,
                "warn(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, void.class).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(logTag)) {
            return;
        }

        getLogger().warn(LOG_TAG_PREFIX + logTag, tr);
    }

    private static TraceLogger getLogger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getLogger()",
                new Class[0], TraceLogger.class);
        if (result.isSupported) {
            return (TraceLogger) result.result;
        }
        // Created on first use and kept in mLogger for all later calls.
        if (mLogger == null) {
            mLogger = LoggerFactory.getTraceLogger();
        }

        return mLogger;
    }

    /**
     * 获取调用位置，格式为 (文件名:行号)，仅在非release且可调试时返回
     */
    private static String getMethodLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getMethodLocation()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String tag = "";
        // Only IncompatibleClassChangeError is caught around the release check; it is logged, and
        // the method goes on to the debuggable check.
        try {
            if (isReleaseType()) {
                return "";
            }
        } catch (IncompatibleClassChangeError e) {
            getLogger().error("SocialSdk_", e);
        }
        if (!isApkDebugable()) {
            return tag;
        }
        // The fixed index 4 assumes a set number of frames above the real caller, including this
        // method and the public log method that called it; putting another method between them
        // would shift the reported location.
        StackTraceElement[] statckTraceElements = Thread.currentThread().getStackTrace();

        // With four or fewer frames, no suffix is built and the empty string is returned.
        if (null != statckTraceElements && statckTraceElements.length > 4) {
            tag = "(" + statckTraceElements[4].getFileName() + ":" + statckTraceElements[4].getLineNumber() + ")";
        }
        return tag;
    }

    public static boolean isReleaseType() {
        // Defaults to release, so if the release type cannot be read the class acts as in release
        // and suppresses debug and verbose output.
        boolean isRelease = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isReleaseType()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Only the exact string "release" counts; TextUtils.equals treats a null release type
            // as not equal, so null means not release.
            isRelease = TextUtils.equals(LoggerFactory.getLogContext().getReleaseType(), "release");
        } catch (IncompatibleClassChangeError e) {
            getLogger().error("SocialSdk_", e);
        }
        return isRelease;
    }
}
