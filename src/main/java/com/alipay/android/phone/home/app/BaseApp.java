/*
 * Gives a built-in App entry fixed answers to the framework's lifecycle queries: installed,
 * installed by the system, no auth, no upgrade, not downloading and not offline. Download, the
 * string-list install and uninstall requests only log an error saying the app is local, unless the
 * redirect check at their top answers first. Subclasses supply the app info, the launch behaviour
 * and the icons.
 */
package com.alipay.android.phone.home.app;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

public class BaseApp extends App {

    /**
     * Redirect handle passed to the PatchProxy.proxy calls in this class; when the returned result
     * reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Because this field is read from BaseApp.class, subclasses also log under the tag "BaseApp".
     */
    private static final String logTag = BaseApp.class.getSimpleName();

    @Override
    public boolean isAlipayApp() {
        return true;
    }

    @Override
    public void autoUpgradeApp() {

    }

    @Override
    public boolean preInstallApp() {
        return true;
    }

    @Override
    public boolean isNeedAuth() {
        return false;
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    @Override
    public boolean isInstallBySystem() {
        return true;
    }

    @Override
    public String getInstalledPath() {
        // Callers get null even though isInstalled reports true.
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
    public void downloadApp() {
        // The void signature passes Void.TYPE as the return type.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "downloadApp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The message says the app is local and built in, so no download is needed.
        LoggerFactory.getTraceLogger().error(logTag, "本地应用，已经内置，无需下载");
    }

    @Override
    public boolean installApp(String... zipUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { zipUrl }, this, changeQuickRedirect, false, "installApp(java.lang.String[])", new Class[] { String[].class }, Boolean.TYPE);
        if (proxy.isSupported) {
            // The Boolean is unboxed, so a null result from the proxy would throw a
            // NullPointerException here.
            return (Boolean) proxy.result;
        }
        LoggerFactory.getTraceLogger().error(logTag, "本地应用，已经内置，无需安装");
        // Returns true, so callers treat the install as succeeded.
        return true;
    }

    @Override
    public boolean installApp(boolean packageExist, String... zipUrl) {
        // This overload has no redirect check and no log, and returns true whatever packageExist
        // is.
        return true;
    }

    @Override
    public void uninstallApp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uninstallApp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is removed; the error log is the only effect.
        LoggerFactory.getTraceLogger().error(logTag, "本地应用，无法卸载");
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public void launchAppWithAuthCode(String authCode, String register, Bundle bundle) {
    }

    @Override
    public void broadcastForApp(boolean appInstalled) {
    }
}
