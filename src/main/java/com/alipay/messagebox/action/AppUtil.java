/*
 * Small static helpers: a JSON parse that returns null instead of throwing, a 300 ms tap debounce,
 * and a check of whether the app may post notifications, with the method chosen by SDK level.
 */
package com.alipay.messagebox.action;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class AppUtil {
    public AppUtil() {
    }

    /**
     * Any exception from parsing, such as malformed text, yields null, so callers must null-check
     * the result.
     */
    public static JSONObject parseJson(String jsonData) {
        try {
            return JSONObject.parseObject(jsonData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shared by every caller in the process and updated only when a click is accepted.
     */
    private static long lastClickTime;

    /**
     * Synchronized so concurrent callers see one consistent timestamp. A tap 200 ms after the last
     * accepted one returns true and leaves lastClickTime unchanged, so rapid taps keep being
     * measured from the first accepted tap.
     */
    public synchronized static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 300L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean areNotificationsEnabled(Context mContext){
        /*
         * 如果版本小于4.4，返回true。
         */
        boolean mResult = true;
        if (Build.VERSION.SDK_INT < 19) {
            return mResult;
        }

        // On API 26 and above, a missing NotificationManager counts as enabled.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            return mNotificationManager == null || mNotificationManager.areNotificationsEnabled();
        }

        // For API 19 to 25, the OP_POST_NOTIFICATION op code and checkOpNoThrow are reached by
        // reflection, and mode 0 means allowed. Any reflection failure is logged and reported as
        // disabled.
        AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            int value = (Integer)opPostNotificationValue.get(Integer.class);

            return ((Integer)checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            LogCatUtil.error("CommonUtil", e);
        }
        return false;
    }

}
