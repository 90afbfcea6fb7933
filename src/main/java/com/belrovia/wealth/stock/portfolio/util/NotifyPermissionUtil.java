/*
 * Checks whether the app may post notifications and, if not, opens the app's system settings page.
 * The check depends on the API level: below 19 it assumes yes, from 24 it asks
 * NotificationManager, and in between it reads the app-ops state through reflection.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotifyPermissionUtil {

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        } else if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                return notificationManager.areNotificationsEnabled();
            }
        } else {
            // Reflection reads the OP_POST_NOTIFICATION constant and calls checkOpNoThrow with it,
            // the app's uid and the package name. Only MODE_ALLOWED counts as enabled.
            boolean bIsNOpOn = true;
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    new Class[] {
                            Integer.TYPE, Integer.TYPE,
                            String.class });

                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);

                Object result = checkOpNoThrowMethod.invoke(mAppOps, new Object [] {
                        Integer.valueOf(value), Integer.valueOf(uid),
                        pkg });
                if ((Integer) result == AppOpsManager.MODE_ALLOWED) {
                    bIsNOpOn = true;
                } else {
                    bIsNOpOn = false;
                }
            } catch (Exception e) {
                bIsNOpOn = true;
            } catch (Error e) {
                bIsNOpOn = true;
            }
            return bIsNOpOn;
        }
        return true;
    }

    /**
     * Does nothing when notifications count as enabled. Otherwise it starts the
     * application-details settings screen for this package, and any failure to start it is
     * swallowed.
     */
    public static void go2NotifyPermissionPage(Context context) {
        if (!isNotificationEnabled(context)) {
            try {
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory("android.intent.category.DEFAULT");
                localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(localIntent);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
    }
}
