package com.alipay.mobile.framework.service.ext.openplatform.apps;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/**
 * An app that is a module of the client: it is installed when the framework knows its app id,
 * needs no download, upgrade or authorization, and opens through the framework.
 */
public class NativeApp extends App {

    @Override
    public boolean isAlipayApp() {
        return true;
    }

    @Override
    public boolean isNeedAuth() {
        return false;
    }

    @Override
    public boolean isInstalled() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findDescriptionByAppId(getAppId()) != null;
    }

    @Override
    public boolean isInstallBySystem() {
        return true;
    }

    @Override
    public String getInstalledPath() {
        return null;
    }

    @Override
    public boolean isNeedUpgrade() {
        return false;
    }

    @Override
    public boolean isDownloading() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return appInfo != null && "offline".equals(appInfo.getStatus());
    }

    @Override
    public boolean preInstallApp() {
        return true;
    }

    @Override
    public void autoUpgradeApp() {
    }

    @Override
    public void downloadApp() {
    }

    @Override
    public boolean installApp(String... zipUrl) {
        return isInstalled();
    }

    @Override
    public boolean installApp(boolean packageExist, String... zipUrl) {
        return isInstalled();
    }

    @Override
    public void uninstallApp() {
    }

    @Override
    public void launchAppWithAuthCode(String authCode, String register, Bundle params) {
        authAndLaunch(params);
    }

    @Override
    public void broadcastForApp(boolean appInstalled) {
    }
}
