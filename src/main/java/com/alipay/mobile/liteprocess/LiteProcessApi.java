package com.alipay.mobile.liteprocess;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The lite processes, in which tiny apps can run apart from the main process. This program runs
 * every app in the main process: no lite process is ever started, so this process is never a lite
 * one, no app id or lite process id finds one, and a stop finds nothing to stop.
 */
public class LiteProcessApi {
    private static final String TAG = "LiteProcessApi";

    /** The side of a lite process: told when the process's client goes away. */
    public interface LiteClient {
        void onClientDestory();
    }

    public static boolean isLiteProcess() {
        return false;
    }

    /** This process's lite process id; 0 in the main process. */
    public static int getLpid() {
        return 0;
    }

    public static LiteProcess findProcessByAppId(String appId) {
        return LiteProcessServerManager.g().findProcessByAppId(appId);
    }

    public static LiteProcess findProcessByLpid(int lpid) {
        return LiteProcessServerManager.g().findProcessByLpid(lpid);
    }

    /** Whether no lite process shows a screen (true when none runs). */
    public static boolean isAllLiteProcessHide() {
        for (LiteProcess process : LiteProcessServerManager.g().getProcesses()) {
            if (process.getState() == LiteProcess.STATE_SHOWN) {
                return false;
            }
        }
        return true;
    }

    /** A link opened from the desktop; a lite process that held its app would be shown. */
    public static void onSchemeStart(String uri) {
        LoggerFactory.getTraceLogger().info(TAG, "onSchemeStart " + uri);
    }

    public static void stopAllLiteProcessInServer() {
        LiteProcessServerManager.g().stopAll();
    }

    public static void stopLiteProcessByAppIdInServer(String appId) {
        LiteProcess process = findProcessByAppId(appId);
        if (process != null) {
            LiteProcessServerManager.g().stop(process);
        }
    }

    /** Ends this lite process; the main process is never ended this way. */
    public static void stopSelfInClient() {
        if (isLiteProcess()) {
            LiteProcessClientManager.stopSelfByClient();
        }
    }
}
