package com.ali.user.mobile.gw;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The gateway URL of the login module: the manifest's "mobilegw.url" meta-data, or null when it
 * has none (the RPC factory then takes its default).
 */
public final class GWUrlSetting {

    private GWUrlSetting() {
    }

    public static String getMobileGW() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("mobilegw.url");
        } catch (Exception e) {
            return null;
        }
    }
}
