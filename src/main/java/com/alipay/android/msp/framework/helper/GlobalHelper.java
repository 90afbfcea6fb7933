package com.alipay.android.msp.framework.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.common.info.DeviceInfo;

/**
 * The cashier's view of the app it runs in: the application's context, its package and version,
 * and the device's utdid.
 */
public final class GlobalHelper {

    private static volatile GlobalHelper sInstance;

    private GlobalHelper() {
    }

    public static GlobalHelper getInstance() {
        if (sInstance == null) {
            synchronized (GlobalHelper.class) {
                if (sInstance == null) {
                    sInstance = new GlobalHelper();
                }
            }
        }
        return sInstance;
    }

    /** The application's context (null before the framework has one). */
    public Context getContext() {
        return MspAssistUtil.getContext();
    }

    /** The device's utdid, "" when the device info has none. */
    public String getUtdid(Context context) {
        try {
            String utdid = DeviceInfo.getInstance().getUtDid();
            return utdid == null ? "" : utdid;
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return "";
        }
    }

    public String getPackageName() {
        Context context = getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The app's version name, "" when the package manager does not know it. */
    public String getAppVersion() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return "";
        }
    }

    /** The screen's density (pixels per dp). */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
