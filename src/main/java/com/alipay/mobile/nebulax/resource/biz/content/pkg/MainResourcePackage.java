/*
 * Serves the resources of an app's main offline package, pinned to the app id and the appVersion
 * held in the resource context. When the package is missing, onNotInstalled takes one of three
 * paths. For non-Nebula apps it hands the download to the app manager and finishes at once. It
 * installs and parses an already downloaded package. Otherwise it downloads with a callback that
 * hot-updates. Parsing copies start params (pure-online when appType is 2, mapHost, onlineHost)
 * into the parse context, and get prefixes onlineHost onto queries flagged withoutOnlineHost. A
 * local-broadcast receiver, registered only on the first path and removed on teardown or the first
 * matching broadcast, triggers one hot update on the IO executor.
 */
package com.alipay.mobile.nebulax.resource.biz.content.pkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.resource.api.NXResourceTinyProxy;
import com.alipay.mobile.nebulax.resource.api.content.Resource;
import com.alipay.mobile.nebulax.resource.api.content.ResourceQuery;
import com.alipay.mobile.nebulax.resource.api.download.DownloadInstallCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.extension.PackageParsedPoint;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext;

/**
 * 通用离线包
 * 以 AppId + AppVersion 锁定离线包版本
 */
public class MainResourcePackage extends AbstractResourcePackage {

    /**
     * Passed to each PatchProxy.proxy call in this class; when the proxy reports a call as
     * supported, its result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-null only while registered with the local broadcast manager; the synchronized register
     * and unregister methods ensure it is registered at most once and removed at most once.
     */
    private BroadcastReceiver installReceiver = null;
    /**
     * Read once from the start param "onlineHost" and may be null; get then leaves query urls
     * unchanged, since TextUtils.isEmpty covers both null and empty.
     */
    private String onlineHost = null;
    /**
     * Fixed at construction from the app type; gates the appConfig and tabBar caching in
     * onPrepareDone.
     */
    private boolean isTiny = false;

    public MainResourcePackage(@NonNull AppResourceContext appResourceContext) {
        super(appResourceContext.appId, appResourceContext);
        this.onlineHost = BundleUtils.getString(appResourceContext.startParam, "onlineHost");
        isTiny = appResourceContext.appType.isTiny();
    }

    /**
     * 下载离线包
     */
    private void downloadContentForAppCenter() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "downloadContentForAppCenter()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Without an app manager nothing is downloaded and no receiver is registered, so no hot
        // update will follow this call.
        if (appManager == null) {
            return;
        }
        NXLogger.w(LOG_TAG, "downloadContentForAppCenter " + appId);
        // The receiver is registered before the download is requested, so the install broadcast
        // that follows can be caught.
        registerInstallReceiver();
        // No callback is passed here, so completion is observed only through the install-status
        // broadcast.
        appManager.downloadApp(appId, appVersion, true, null);
    }

    /**
     * Idempotent: while a receiver is already registered, a second call does nothing, so repeated
     * downloads do not stack receivers.
     */
    private synchronized void registerInstallReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerInstallReceiver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (installReceiver == null) {  // 注册installReceiver，安装成功后通知继续初始化
            installReceiver = new BroadcastReceiver() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (intent == null) {
                        return;
                    }
                    Bundle extras = intent.getExtras();
                    String receiveappId = BundleUtils.getString(extras, "app_id");
                    final String source = BundleUtils.getString(extras, "source");
                    final String installVersion = BundleUtils.getString(extras, "version");
                    // Broadcasts for other app ids are ignored and the receiver stays registered
                    // until its own app id arrives or teardown runs.
                    if (appId != null && appId.equals(receiveappId)) {
                        NXLogger.d(LOG_TAG, "received installedReceiver " + appId + " to parseContent " + source);
                        // unregisterInstallReceiver returns true only for the call that actually
                        // removed the receiver, so if two matching broadcasts race, only one hot
                        // update is scheduled.
                        if (unregisterInstallReceiver()) {
                            // 执行热更新
                            ExecutorUtils.execute("IO",
                                    new Runnable() {

                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // Hot-updates to the version named in the broadcast's
                                            // "version" extra, on the IO executor rather than the
                                            // receiver's thread.
                                            hotUpdateApp(installVersion, null);
                                        }
                                    }
                            );
                        }
                    }
                }
            };
            // Registered on the application context with the process-local manager, so only
            // broadcasts sent through LocalBroadcastManager in this process reach it.
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(NXResourceUtils.getAppContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alipay.mobile.android.h5app.installstatus");
            lbm.registerReceiver(installReceiver, filter);
        }
    }

    private void setTinyAppFallBackData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setTinyAppFallBackData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (appResourceContext == null || !appResourceContext.appType.isTiny()) {
            return;
        }
    }

    @Override
    boolean canHotUpdate(String currentVersion) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentVersion}, this, changeQuickRedirect, false, "canHotUpdate(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Hot update is allowed when nothing is current yet or the current version equals the
        // pinned appVersion; for example, current "1.0" with appVersion "1.0" gives true, and
        // "0.9" gives false.
        return currentVersion == null || TextUtils.equals(currentVersion, appVersion);
    }

    @Override
    ParseResult doParseContent(ParseContext parseContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parseContext}, this, changeQuickRedirect, false, "doParseContent(com.alipay.mobile.nebulax.resource.biz.content.pkg.ParseContext)", new Class[]{ParseContext.class}, ParseResult.class);
        if (proxyResult.isSupported) {
            return (ParseResult) proxyResult.result;
        }
        // Parsing reads start params from the context, so a missing context is a hard error rather
        // than a silent fallback.
        if (appResourceContext == null) {
            throw new IllegalStateException("MainResource parse need resource context");
        }

        NXResourceTinyProxy nxResourceTinyProxy = NXProxy.get(NXResourceTinyProxy.class);
        if (nxResourceTinyProxy != null) {
            nxResourceTinyProxy.handleTinyAppKeyEvent("package_prepare", "parsePackage.start");
        }

        // 如果是纯在线小程序，则统一从在线机房获取资源
        parseContext.pureOnline = BundleUtils.getInt(appResourceContext.startParam, "appType", 0) == 2;
        // 是否映射在线机房地址
        parseContext.mapOnlineHost = BundleUtils.getBoolean(appResourceContext.startParam, "mapHost", false);
        // 设置机房地址
        parseContext.onlineHost = onlineHost;
        // The finally block reports the end event even when the superclass parse throws, so each
        // start event gets a matching end.
        try {
            return super.doParseContent(parseContext);
        } finally {
            if (nxResourceTinyProxy != null) {
                nxResourceTinyProxy.handleTinyAppKeyEvent("package_prepare", "parsePackage.end");
            }
        }
    }

    @Override
    public Resource get(@NonNull ResourceQuery query) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, "get(com.alipay.mobile.nebulax.resource.api.content.ResourceQuery)", new Class[]{ResourceQuery.class}, Resource.class);
        if (proxyResult.isSupported) {
            return (Resource) proxyResult.result;
        }
        // host指向onlineHost
        if (query.withoutOnlineHost && !TextUtils.isEmpty(onlineHost)) {
            // The query object is changed in place, so the caller's query carries the url with
            // onlineHost joined in front of it after this call.
            query.pureUrl = NXResourceUtils.combinePath(onlineHost, query.pureUrl);
        }

        return super.get(query);
    }

    @Override
    void onNotInstalled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onNotInstalled()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTinyAppFallBackData();
        // 不走小程序化逻辑，提前结束
        if (!appManager.isNebulaApp(appId)) {
            downloadContentForAppCenter();
            onPrepareDone();
            return;
        }

        // 已下载包，解析后结束
        if (appManager.isDownloaded(appId, appVersion)) {
            // Installs the already downloaded package, then parses whatever version the install
            // callback reports, which is not checked against appVersion.
            appManager.installApp(appId, appVersion, new PackageInstallCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean success, String version) {
                    if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), version}, this, changeQuickRedirect, false, "onResult(boolean,java.lang.String)", new Class[]{boolean.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    parseContent(version);
                }
            });
            return;
        }
        // 未下载包，下载并解析zip包
        appManager.downloadApp(appId, appVersion, true, new MainResourceDownloadCallback());
    }

    @Override
    void onPrepareDone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPrepareDone()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a context there is nowhere to cache or dispatch, so only the base completion
        // runs.
        if (appResourceContext == null) {
            NXLogger.w("MainResource parse need resource context");
            super.onPrepareDone();
            return;
        }
        // Both tiny-app files are queried with withoutOnlineHost, so get joins onlineHost onto
        // their urls when one is set; appConfig bytes go to startParamStorage and tabBar bytes are
        // delivered through tabBarDataStorage.onGetData.
        if (isTiny) {
            // 缓存tiny的appConfig
            Resource appConfig = get(ResourceQuery.asUrl("appConfig.json").withoutOnlineHost());
            if (appConfig != null) {
                NXLogger.d(LOG_TAG, "put appConfig.json for " + appId);
                appResourceContext.startParamStorage.put(appConfig.getBytes());
            }
            // 缓存tiny的tabBar
            Resource tabBar = get(ResourceQuery.asUrl("tabBar.json").withoutOnlineHost());
            if (tabBar != null) {
                NXLogger.d(LOG_TAG, "put tabBar.json for " + appId);
                appResourceContext.tabBarDataStorage.onGetData(tabBar.getBytes());
            }
        }
        // Dispatched only when an app is attached, and before the base onPrepareDone, so listeners
        // run on parsed content before completion is signalled.
        if (appResourceContext.getApp() != null) {
            // 解析结束派发PackageParsedPoint扩展点
            ((PackageParsedPoint) ExtensionPoint.as(PackageParsedPoint.class)
                    .node(appResourceContext.getApp()).create()).onResourceParsed(appResourceContext.mainPackageInfo, this);
        }
        super.onPrepareDone();
    }

    @Override
    public void setup(boolean _share) {
        if (PatchProxy.proxy(new Object[]{new Byte(_share ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setup(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Throwing here stops the base setup from running without a context.
        if (appResourceContext == null) {
            throw new IllegalStateException("main resource cannot setup without app context");
        }
        super.setup(_share);
    }

    @Override
    public void teardown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "teardown()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The receiver is removed before the base teardown, so a late install broadcast cannot
        // hot-update a torn-down package.
        unregisterInstallReceiver();
        super.teardown();
    }

    private synchronized boolean unregisterInstallReceiver() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unregisterInstallReceiver()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Returns false when nothing is registered; the receiver relies on this so that a second
        // matching broadcast schedules no second hot update.
        if (installReceiver == null) {
            return false;
        }
        NXLogger.d(LOG_TAG, appId + " unregisterInstallReceiver");
        LocalBroadcastManager.getInstance(NXResourceUtils.getAppContext()).unregisterReceiver(installReceiver);
        installReceiver = null;
        return true;
    }

    /**
     * Download callback for a package that is not yet downloaded; it passes two true flags to
     * DownloadInstallCallback and routes install completion to a HotUpdatePackageInstallCallback
     * bound to this package.
     */
    private class MainResourceDownloadCallback extends DownloadInstallCallback {

        MainResourceDownloadCallback() {
            super(true, true, MainResourcePackage.this.new HotUpdatePackageInstallCallback());
        }

    }

}
