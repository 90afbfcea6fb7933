/*
 * Helpers for loading remote commands: one reads the "class_path" meta-data value from an APK
 * archive file, and the other tells whether the running app's package name matches either of two
 * wallet package names, ignoring case.
 */
package com.alipay.android.phone.mobilesdk.cmd.apkcmdtools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Util,获取需要加载类的Class_path
 * 
 */
public class CommandUtil {

    /**
     * 远程cmd 加载类获取classpath
     */
    public static String fetchCommandClassPath(Context ctx, String filepath) {

        String classpath = null;
        try {
            // Every failure, such as an unreadable archive, a null package that triggers the
            // RuntimeException, or missing meta-data, is caught and logged, and null is returned.
            PackageInfo pkg = ctx.getPackageManager().getPackageArchiveInfo(filepath,
                PackageManager.GET_META_DATA);
            if (pkg != null) {
                classpath = pkg.applicationInfo.metaData.getString("class_path");
            } else {
                throw new RuntimeException("get package Error.");
            }
        } catch (Throwable e) {
            CommandLogUtil.logE("util", e, "load apk:", filepath);
        }
        return classpath;
    }

    /**
     * 判断是否在钱包
     */
    public static boolean isInWallet() {
        // Relies on CommandConfig already holding a context; the package name is read from it once
        // for each comparison.
        return ("com.eg.android.AlipayGphone")
            .equalsIgnoreCase(CommandConfig.getContext().getPackageName())
                || ("com.eg.android.AlipayGphoneRC").equalsIgnoreCase(CommandConfig.getContext()
                    .getPackageName());
    }
}
