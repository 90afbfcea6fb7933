package com.alipay.mobile.framework.service.ext.openplatform.apps;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.File;

/**
 * An app whose package is downloaded into the client (a tiny app ...): installed when its package
 * is on the device (its package path), to be upgraded when the offered version has a new package.
 * Packages come from the program's server, which can't be had here: a download ends at once,
 * without a package, and observers hear it failed.
 */
public class DynamicApp extends NativeApp {

    protected String logTag = "DynamicApp";

    @Override
    public boolean isAlipayApp() {
        return appInfo != null && appInfo.isAlipayApp();
    }

    @Override
    public boolean isNeedAuth() {
        return appInfo != null && appInfo.isNeedAuthorize();
    }

    @Override
    public boolean isInstalled() {
        String path = getInstalledPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public boolean isInstallBySystem() {
        return appInfo != null && appInfo.isPreinstall();
    }

    @Override
    public String getInstalledPath() {
        return appInfo == null ? null : appInfo.getPkgPath();
    }

    @Override
    public boolean isNeedUpgrade() {
        return !isInstalled() && appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadUrl());
    }

    @Override
    public void downloadApp() {
        LogCatLog.d(logTag, "download " + getAppId() + ": no package server");
        setChanged();
        notifyObservers(Boolean.FALSE);
        broadcastForApp(false);
    }

    @Override
    public boolean installApp(String... zipUrl) {
        return installApp(false, zipUrl);
    }

    @Override
    public boolean installApp(boolean packageExist, String... zipUrl) {
        boolean installed = isInstalled();
        broadcastForApp(installed);
        return installed;
    }

    @Override
    public void launchAppWithAuthCode(String authCode, String register, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : params;
        if (authCode != null) {
            bundle.putString("authCode", authCode);
        }
        authAndLaunch(bundle);
    }
}
