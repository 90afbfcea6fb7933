/*
 * Static helpers for the tab launcher: reading a value from ConfigService, deciding from that
 * value, the device model and the crash history whether to stop HWA, and opening the login screen.
 * shouldStopHWA relies on getConfig. Every method except shouldDoAndFixTest first lets PatchProxy
 * answer the call through changeQuickRedirect and returns its result when it is supported.
 */
package com.alipay.mobile.tablauncher.util;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.crash.CrashAnalyzer;
import com.alipay.mobile.common.logging.util.crash.CrashInfoDO;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class HostUtil {
    private static final String TAG = "HostUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks up ConfigService through the launcher's micro application context on each call. Any
     * Exception in the lookup or the read is logged and turns into null, which shouldStopHWA
     * treats like an empty value.
     */
    public static synchronized String getConfig(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            return ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        }
    }

    public static boolean shouldDoAndFixTest() {
        return false;
    }

    public static boolean shouldStopHWA() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "shouldStopHWA()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Plain values decide directly: null, empty or "off" gives false and "on" gives true.
        // Anything else is parsed as JSON below.
        String config = getConfig("TabLauncherStopHWA");
        if (TextUtils.isEmpty(config) || "off".equals(config)) {
            return false;
        }
        if ("on".equals(config)) {
            return true;
        }
        Set<String> models = new HashSet<>();
        // These defaults apply when a key is missing or the JSON fails to parse: check crashes,
        // but not version or model. An unparsable value therefore falls through to the
        // crash-history check alone.
        boolean checkCrash = true;
        boolean checkVersion = false;
        boolean checkModel = false;
        try {
            JSONObject json = new JSONObject(config);
            checkCrash = json.optBoolean("checkCrash", true);
            checkVersion = json.optBoolean("checkVersion", false);
            checkModel = json.optBoolean("checkModel", false);
            if (checkModel) {
                // Model names come from a comma-separated string; empty pieces, such as the one
                // after a trailing comma, are dropped.
                for (String str : json.optString("models").split(",")) {
                    if (!TextUtils.isEmpty(str)) {
                        models.add(str);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        // With {"checkModel":true,"models":"A,B"} on a device whose Build.MODEL is C, this returns
        // false before the crash history is read.
        if (checkModel && !models.contains(Build.MODEL)) {
            return false;
        }
        if (!checkCrash) {
            return true;
        }
        // stop only when the crash history holds a crash of type 100 (of the current version, if checked)
        boolean foundCrash = false;
        for (CrashInfoDO crashInfo : CrashAnalyzer.getHistoryCrashTypes(LoggerFactory.getLogContext().getApplicationContext())) {
            // Once a matching crash sets foundCrash to true it stays true, because non-matching
            // entries keep the previous value.
            foundCrash = crashInfo.getCrashType() == 100 && (!checkVersion || TextUtils.equals(LoggerFactory.getLogContext().getProductVersion(), crashInfo.getCrashProductVersion())) ? true : foundCrash;
        }
        return foundCrash;
    }

    /**
     * Tells AuthService to notify login unlock at once, then starts a named thread that opens the
     * login activity after about 60 ms. A non-null bundleParams is modified in place by adding
     * LoginSource.
     */
    public static void toLoginApp(final Bundle bundleParams) {
        if (!PatchProxy.proxy(new Object[]{bundleParams}, null, changeQuickRedirect, true, "toLoginApp(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            final AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            authService.notifyUnlockLoginApp(false, false);
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            Thread.sleep(60);
                        } catch (InterruptedException e) {
                            // The login call sits in finally, so it still runs when the sleep is
                            // interrupted; this return only ends run() afterwards.
                            return;
                        } finally {
                            Bundle bundle = bundleParams;
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("LoginSource", "tablauncher");
                            authService.showActivityLogin(bundle, null);
                        }
                    }
                }
            }, "com.alipay.android.launcher.TabLauncher.toLoginApp()").start();
        }
    }
}
