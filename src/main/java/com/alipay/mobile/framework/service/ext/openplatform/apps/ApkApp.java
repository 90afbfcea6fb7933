package com.alipay.mobile.framework.service.ext.openplatform.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * An Android app of its own (its package): installed when the phone has the package, upgraded
 * when the installed version differs from the offered one, downloaded from its download address
 * (by the browser), and opened by the package's launch intent.
 */
public class ApkApp extends NativeApp {

    private static final String TAG = "ApkApp";

    private Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private PackageInfo packageInfo() {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())) {
            return null;
        }
        try {
            return context().getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isAlipayApp() {
        return false;
    }

    @Override
    public boolean isInstalled() {
        return packageInfo() != null;
    }

    @Override
    public boolean isInstallBySystem() {
        return false;
    }

    @Override
    public boolean isNeedUpgrade() {
        PackageInfo info = packageInfo();
        return info != null && appInfo.getVersion() != null && !appInfo.getVersion().equals(info.versionName);
    }

    @Override
    public void downloadApp() {
        String url = getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no download address for " + getAppId());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    @Override
    public void authAndLaunch(Bundle params, String stageCode) {
        Intent intent = appInfo == null ? null
                : context().getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
        if (intent == null) {
            downloadApp();
            return;
        }
        if (params != null) {
            intent.putExtras(params);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }
}
