/*
 * Decides whether the current process is a "lite" one by finding its own pid among the running app
 * processes that ActivityManager lists. The name is cached in a static field once it is non-empty.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

/**
 * 获取进程名的工具类
 */
public final class ProcessUtil {

    private static String processName;

    /**
     * 是否是lite进程
     */
    public static boolean isLiteProcess() {

        String processName = getProcessName();

        //进程名包含lite
        if (!TextUtils.isEmpty(processName) && processName.contains("lite")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前进程名
     */
    private static String getProcessName() {
        try {

            // Only a non-empty name is cached, so a failed lookup is tried again on the next call.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            //获取已运行的进程
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
            // There is no break, so the last entry with this pid wins. A null list makes the loop
            // throw; the catch logs it and the cached value is returned.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("ProcessUtil getProcessName fail!", e);
        }
        return processName;
    }
}
