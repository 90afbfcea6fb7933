package com.alipay.mobile.nebulax.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.nebula.util.H5Utils;

/** Which process this is: the main process, or one of the lite processes that run tiny apps. */
public class ProcessUtils {

    private static String processName;

    /** Set once a NebulaX page or the lite-process service has run in this process. */
    public static volatile boolean usingNebulaX;

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
            return processName;
        }
        Context context = H5Utils.getContext();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName;
    }

    /** The main process: its name has no ":suffix". */
    public static boolean isMainProcess() {
        String name = getProcessName();
        return name == null || !name.contains(":");
    }

    /** A lite process that runs tiny apps (":lite1" ...). */
    public static boolean isTinyProcess() {
        String name = getProcessName();
        return name != null && name.contains(":lite");
    }

    public static boolean isNebulaXProcess() {
        String name = getProcessName();
        return name != null && name.contains(":nebulax");
    }

    /** A process that runs the container's pages: the main one or a lite one. */
    public static boolean isNebulaProcess() {
        return isMainProcess() || isTinyProcess() || isNebulaXProcess();
    }
}
