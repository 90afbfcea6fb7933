package com.alipay.android.phone.offlinepay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

/**
 * 客户端信息：version, device and server time. Values meant for the RPC server go through
 * RpcParams instead.
 */
public class ClientUtils {
    private static final String TAG = "offlinecode.ClientUtils";

    /** The app's version name, or "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().print(TAG, e);
            return "";
        }
    }

    /** Server time in milliseconds; the local clock when the time service is missing. */
    public static long getServerTime() {
        TimeService timeService = null;
        try {
            timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TimeService.class.getName());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().print(TAG, e);
        }
        return timeService != null ? timeService.getServerTime() : System.currentTimeMillis();
    }

    public static long getServerTimeInSeconds() {
        return getServerTime() / 1000;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
