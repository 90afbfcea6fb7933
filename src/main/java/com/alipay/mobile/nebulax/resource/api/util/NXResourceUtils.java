/*
 * Shared helpers for the resource layer: joining paths, reading config through NXConfigService,
 * probing the environment (context, client version, process, user, debug flag, network, root), and
 * starting download, install or update of an app package through NXResourceAppManager. Host
 * services come from NXProxy.get. The process name, debug flag, root flag and user id are cached
 * in static fields, and only the user id can be cleared, through resetUserIdCache. Every method
 * except resetUserIdCache first passes its arguments to PatchProxy.proxy and returns that result
 * when isSupported is set. NXResourceSharedPref and NXResourceDevConfig get the app context and
 * debug flag through this class.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.service.NXAccountService;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.download.DownloadInstallCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源框架工具类
 */
public class NXResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until isRooted has computed the answer once. After that it holds the cached result for
     * the process.
     */
    private static Boolean root = null;
    /**
     * "dummy_userid" is a sentinel meaning no real id is cached yet. getUserId retries the account
     * lookup while the field holds it.
     */
    private static String userIdCache = "dummy_userid";
    /**
     * Null until isDebug first computes the flag.
     */
    private static Boolean isDebug = null;
    /**
     * Filled by getProcessName. While it is null or empty, each call scans the running processes
     * again.
     */
    private static String currentProcessName = null;

    /**
     * Joins root and left with exactly one '/' between them when both sides meet at the join.
     */
    public static String combinePath(String root, String left) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{root, left}, null, changeQuickRedirect, true, "combinePath(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String result;
        // An empty or null root returns left unchanged, even when left is null: (null, null) gives
        // null and ("", "b") gives "b".
        if (root == null || root.length() == 0) {
            result = left;
        } else {
            int rootLen = root.length();
            // An empty or null left returns root with a trailing '/', for example ("a", null)
            // gives "a/" and "a/" stays "a/".
            if (left == null || left.length() == 0) {
                /*if end with '/'*/
                if (root.charAt(rootLen - 1) == '/') {
                    result = root;
                } else {
                    result = root + '/';
                }
            } else {
                if (root.charAt(rootLen - 1) == '/') {
                    if (left.charAt(0) == '/') {
                        // Both sides have a slash, so one is dropped: ("a/", "/b") gives "a/b".
                        // Only one character is removed, so ("a//", "/b") gives "a//b".
                        result = root.substring(0, root.length() - 1) + left;
                    } else {
                        result = root + left;
                    }
                } else {
                    if (left.charAt(0) == '/') {
                        result = root + left;
                    } else {
                        // Neither side has a slash, so one is added: ("a", "b") gives "a/b".
                        result = root + '/' + left;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否使用资源压缩包，配置 h5_nbresmode 为 no 时不使用。
     * @return
     */
    public static boolean enableResAccMode() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "enableResAccMode()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }


        // Only the exact, case-sensitive value "no" turns the mode off. Null (no config service),
        // empty, "NO" or any other value keep it on.
        String resmode = getConfigWithProcessCache("h5_nbresmode");
        boolean enableResMode = true;
        if ("no".equals(resmode)) {
            enableResMode = false;
        }
        return enableResMode;
    }

    /**
     * 获取应用上下文
     * @return
     */
    public static Context getAppContext() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "getAppContext()", new Class[0], Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }


        // isInWifi and NXResourceSharedPref treat a null context returned here as unavailable.
        NXEnvironmentService service = NXProxy.get(NXEnvironmentService.class);
        return service.getApplicationContext();
    }

    /**
     * 获取客户端版本
     * @return
     */
    public static String getClientVersion() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "getClientVersion()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        // "1.0.0" is kept when the package lookup throws. A null context also ends up here,
        // because the resulting NullPointerException is caught.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            NXLogger.e("getClientVersion error", e);
        }

        return versionName;
    }

    /**
     * 获取配置
     * @param key key
     * @return 配置值
     */
    @Nullable
    public static String getConfig(String key) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        NXConfigService configService = NXProxy.get(NXConfigService.class);
        // Null when no config service is registered. Otherwise the service is asked with "" as its
        // default for an unknown key.
        return (configService != null ? configService.getConfig(key, "") : null);
    }

    @Nullable
    public static String getConfig(String key, NXConfigService.OnConfigChangeListener changeListener) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, changeListener}, null, changeQuickRedirect, true, "getConfig(java.lang.String,com.alipay.mobile.nebulax.common.config.NXConfigService$OnConfigChangeListener)", new Class[]{String.class, NXConfigService.OnConfigChangeListener.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        NXConfigService configService = NXProxy.get(NXConfigService.class);
        // The listener is handed to the config service unchanged. Without a service, null is
        // returned and the listener is not passed on.
        return (configService != null ? configService.getConfig(key, changeListener) : null);
    }

    /**
     * 获取配置，优先使用进程内缓存的值。
     * @param key key
     * @return 配置项
     */
    @Nullable
    public static String getConfigWithProcessCache(String key) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "getConfigWithProcessCache(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        NXConfigService configService = NXProxy.get(NXConfigService.class);
        // Same null rule as getConfig(String), but asks the service for its process-cached value
        // with "" as the default.
        return (configService != null ? configService.getConfigWithProcessCache(key, "") : null);
    }

    /**
     * 获取进程名
     * @return 进程名
     */
    public static String getProcessName() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "getProcessName()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        try {
            // A cached non-empty name is returned at once. A null or empty one, for example after
            // a scan found no matching pid, leads to a new scan.
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName;
            }

            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The loop has no break, so if several entries share the pid, the last one's name is
            // kept. Any exception is logged and the cached value, possibly null, is returned.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    currentProcessName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            NXLogger.e("getProcessNameError", e);
        }

        return currentProcessName;
    }

    public static String getUserId() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "getUserId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        // Once a real id is cached, it is returned until resetUserIdCache restores the sentinel,
        // even if the account service would now report another id.
        if ("dummy_userid".equals(userIdCache)) {
            NXAccountService service = NXProxy.get(NXAccountService.class);
            String userId = service == null ? null : service.getUserId();
            // A null or empty id, or no account service, keeps the sentinel. This call then
            // returns "dummy_userid" and the next call asks again.
            userIdCache = TextUtils.isEmpty(userId) ? "dummy_userid" : userId;
        }

        // The user id is written to the debug log only in debuggable builds.
        if (NXResourceUtils.isDebug()) {
            NXLogger.d("NebulaXRes", "getUserId: " + userIdCache);
        }

        return userIdCache;
    }

    public static boolean isDebug() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "isDebug()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }


        // The flag is computed once from FLAG_DEBUGGABLE in the application info. Any Throwable,
        // such as a null context, caches false for the rest of the process.
        if (isDebug == null) {
            try {
                isDebug = ((getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } catch (Throwable e) {
                NXLogger.e("NebulaXRes", "isDebug error", e);
                isDebug = false;
            }
        }
        return isDebug;
    }

    /**
     * 线下宿主运行环境
     * @param env
     * @return
     */
    public static boolean isDevScene(String env) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, "isDevScene(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Case-insensitive: "debug" or "Trial" give true, while null or any other value gives
        // false.
        return "DEBUG".equalsIgnoreCase(env) || "TRIAL".equalsIgnoreCase(env);
    }

    public static boolean isDevSource(Bundle startParams) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{startParams}, null, changeQuickRedirect, true, "isDevSource(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Checks the "nbsource" entry of the start parameters against "DEBUG", ignoring case.
        return "DEBUG".equalsIgnoreCase(BundleUtils.getString(startParams, "nbsource"));
    }

    /**
     * 当前网络是否为wifi
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public static boolean isInWifi() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "isInWifi()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }


        // Without an application context there is no way to read network state, so false is
        // returned.
        Context context = getAppContext();
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            NXLogger.e("NebulaXRes", "get network info exception.", e);
        }

        // A null network info means no active network, or the lookup threw and was logged. Both
        // give false.
        if (networkInfo == null) {
            return false;
        }

        // Ethernet counts the same as Wi-Fi. Mobile and every other connection type give false.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是nebula简易版小程序，适用于一些特殊化的处理
     * @params appid
     * @return
     */
    public static boolean isNebulaApp(String appid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appid}, null, changeQuickRedirect, true, "isNebulaApp(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }


        // When no NXResourceAppManager is registered, every appid is treated as a Nebula app.
        NXResourceAppManager resourceAppManager = NXProxy.get(NXResourceAppManager.class);
        if (resourceAppManager != null) {
            return resourceAppManager.isNebulaApp(appid);
        }

        return true;
    }

    /**
     * 是否root
     * @return
     */
    public static boolean isRooted() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "isRooted()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }


        // The first answer is cached in root and returned for the rest of the process.
        if (root != null) {
            return root;
        }

        boolean flag = false;
        try {
            // Reads the system property ro.secure through reflection on
            // android.os.SystemProperties. A value of "0" marks the device as rooted, while "1",
            // null or any other value does not.
            Class sp = Class.forName("android.os.SystemProperties");
            Object getter = sp.getMethod("get", String.class);
            Object ro_secure = ((Method) getter).invoke(null, "ro.secure");
            if (ro_secure != null && "1".equals(ro_secure)) {
                flag = false;
            } else if (ro_secure != null && "0".equals(ro_secure)) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Throwable t) {
            // A reflection failure is logged and leaves flag false, so the su file check below
            // still decides the result.
            NXLogger.e("root", "root " + t.getMessage());
        }

        // An su binary in /system/bin or /system/xbin marks the device as rooted even when
        // ro.secure looked secure.
        if (!flag && (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists())) {
            flag = true;
        }
        root = flag;
        return root;
    }

    /**
     * 资源预处理工作：资源包的下载、安装
     * @param appId
     * @param version
     * @param callback
     */
    public static void prepare(final String appId, @Nullable String version, PackageInstallCallback callback) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId, version, callback}, null, changeQuickRedirect, true, "prepare(java.lang.String,java.lang.String,com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback)", new Class[]{String.class, String.class, PackageInstallCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        final NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager == null) {
            return;
        }
        // A null or empty version becomes "*". The same value goes to isDownloaded and to the
        // later download or install.
        final String finalVersion = TextUtils.isEmpty(version) ? "*" : version;

        /*检查此版本压缩包是否下载成功*/
        boolean isDownloaded = appManager.isDownloaded(appId, finalVersion);

        // If the package is not downloaded, downloadApp is called with the caller's callback
        // wrapped in a DownloadInstallCallback. Otherwise installApp is handed to ExecutorUtils
        // under the "NORMAL" key instead of running inline.
        if (!isDownloaded) {
            /*先下载再安装*/
            appManager.downloadApp(appId, finalVersion, true, new DownloadInstallCallback(true, true, callback));
        } else {
            /*已下载，直接安装*/
            ExecutorUtils.execute("NORMAL", new Runnable() {
                @Override
                public void run() {

                    // The Runnable's own run also consults PatchProxy, passing this as the
                    // instance and false for the static flag.
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }

                    appManager.installApp(appId, finalVersion, callback);
                }
            });
        }
    }

    public static void resetUserIdCache() {

        // Restores the sentinel so the next getUserId asks the account service again. Unlike the
        // other methods, this one does not consult PatchProxy.
        userIdCache = "dummy_userid";
    }

    /**
     * 获取版本号并更新应用
     * @param appId
     * @param callback
     */
    public static void updateApp(String appId, @Nullable UpdateAppCallback callback) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId, callback}, null, changeQuickRedirect, true, "updateApp(java.lang.String,com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback)", new Class[]{String.class, UpdateAppCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }


        // Without an app manager the update is silently skipped, and the callback is never
        // invoked.
        final NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager == null) {
            return;
        }

        // Maps the appId to the version the app manager currently reports. An empty or null appId
        // leaves the map empty, so no update is sent and the callback is not called.
        Map<String, String> plugins = new HashMap<String, String>();
        if (!TextUtils.isEmpty(appId)) {
            String oldVersion = appManager.getWalletConfigNebulaVersion(appId);
            NXLogger.d("NebulaXRes", "prepareApp: send rpc appId:" + appId + " walletConfigNebulaVersion:" + oldVersion);
            plugins.put(appId, oldVersion);
        }
        if (!plugins.isEmpty()) {
            // The request asks for the package download by passing true to setDownLoadAmr, and
            // carries the callback, which may be null.
            UpdateAppParam param = UpdateAppParam.newBuilder().setDownLoadAmr(true).setAppMap(plugins).setUpdateCallback(callback).build();
            appManager.updateApp(param);
        }

    }


}
