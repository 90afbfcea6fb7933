/*
 * Serves the resources of a package identified by pkgId, which accepts any hot update and sets
 * pureOnline on every parse. When the package is missing and not yet downloaded, it may first
 * prepare an older installed version as a degraded fallback. It then requests the target version,
 * at once on the URGENT executor or after 5 seconds. While that degraded version is in use, get
 * refuses the main document unless the h5_mainUrlDegrade config is YES. get also returns null for
 * system-WebView queries below API 21 when h5_disableResPkgIn4 is YES.
 */
package com.alipay.mobile.nebulax.resource.biz.content.pkg;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.content.Resource;
import com.alipay.mobile.nebulax.resource.api.content.ResourceQuery;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.content.GlobalPackagePool;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext;

import java.util.concurrent.TimeUnit;

public class NormalResourcePackage extends AbstractResourcePackage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The version requested when the package was found missing; compared with installed and parsed
     * versions to tell whether a degraded version is active.
     */
    private String originVersion = null;
    /**
     * This flag and disableResPkgConfig are read once at construction, so later config changes do
     * not reach this instance.
     */
    private boolean mainUrlCanDegrade = false;
    /**
     * True while content comes from an installed version other than originVersion; doParseContent
     * clears it once a parse lands on originVersion.
     */
    private boolean hasDegrade = false;
    private boolean disableResPkgConfig;

    public NormalResourcePackage(String pkgId, AppResourceContext appResourceContext) {
        super(pkgId, appResourceContext);
        mainUrlCanDegrade = "YES".equalsIgnoreCase(NXResourceUtils.getConfig("h5_mainUrlDegrade"));
        disableResPkgConfig = "YES".equalsIgnoreCase(NXResourceUtils.getConfig("h5_disableResPkgIn4"));
    }

    @Override
    boolean canHotUpdate(String currentVersion) {
        // Any version may be hot-updated into this package, with no comparison against the current
        // one.
        return true;
    }

    private boolean disableResPkg(ResourceQuery query) {
        // Example: config YES, a query from the system WebView and SDK 19 give true, so get
        // returns null; the same query on SDK 21 or above gives false.
        return disableResPkgConfig && query.fromSystemWebView && Build.VERSION.SDK_INT < 21;
    }

    private boolean enableUseDegrade() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableUseDegrade()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String nbresmode = NXResourceUtils.getConfigWithProcessCache("h5_nbresmode");
        // Degrade stays enabled unless the config is "no" in any case; a missing value is not
        // equal to "no", so it also enables degrade.
        return !"no".equalsIgnoreCase(nbresmode);
    }

    @WorkerThread
    private boolean prepareForDegrade() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "prepareForDegrade()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Runs the app manager lookup and prepareContent synchronously, so it belongs on a worker
        // thread.
        String installedVersion = appManager.findInstalledAppVersion(appId);
        // 已经安装过版本号不等于现在的版本号，尝试一下使用同步解析降级方案
        boolean haveDegradePkg = !TextUtils.isEmpty(installedVersion) &&
                !TextUtils.equals(installedVersion, originVersion);
        NXLogger.d(LOG_TAG, "[prepareForDegrade] haveDegradePkg: " + haveDegradePkg);
        // Example: installed "1.2" with requested "1.3" prepares 1.2 now and returns true; no
        // installed version, or one equal to originVersion, returns false and prepares nothing.
        if (haveDegradePkg) {
            prepareContent(installedVersion);
        }
        return haveDegradePkg;
    }

    private void sendPreLoadAppx() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendPreLoadAppx()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(NXResourceUtils.getAppContext());
        Intent intent = new Intent();
        NXLogger.d(LOG_TAG, "sendPreLoadAppx " + appId + " , appVersion is " + appVersion);
        intent.setAction("appx_preload_success");
        // The broadcast carries only the "appx_preload_success" action and no extras.
        localBroadcastManager.sendBroadcast(intent);
    }


    @Override
    ParseResult doParseContent(ParseContext parseContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parseContext}, this, changeQuickRedirect, false, "doParseContent(com.alipay.mobile.nebulax.resource.biz.content.pkg.ParseContext)", new Class[]{ParseContext.class}, ParseResult.class);
        if (proxyResult.isSupported) {
            return (ParseResult) proxyResult.result;
        }
        parseContext.pureOnline = true; // 走兜底逻辑
        ParseResult parseResult = super.doParseContent(parseContext);
        // Recomputed after each parse while degraded: once a hot update parses originVersion,
        // hasDegrade becomes false and main-document requests are served again.
        if (hasDegrade && originVersion != null) {
            this.hasDegrade = !TextUtils.equals(parseContext.version, originVersion);
        }
        return parseResult;
    }


    @Override
    void onNotInstalled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onNotInstalled()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reset first so that degraded state from an earlier attempt does not carry into this one.
        this.hasDegrade = false;
        boolean isDownloaded = appManager.isDownloaded(appId, appVersion);
        NXLogger.d(LOG_TAG, "onNotInstalled " + appId + " " + appVersion + " isDownloaded: " + isDownloaded);

        if (isDownloaded) {
            // Already downloaded: prepares the current version directly, with no degrade and no
            // delay.
            NXResourceUtils.prepare(appId, appVersion, new HotUpdatePackageInstallCallback());
        } else {
            // A null context selects both the special handling of the two app ids below and the
            // delayed request.
            boolean startOnMainThread = appResourceContext == null;
            // Captured before any degrade so the later request still targets the requested version
            // after prepareContent has loaded an older one.
            this.originVersion = appVersion;

            // 走尝试降级解析逻辑
            if (enableUseDegrade() && prepareForDegrade()) {
                this.hasDegrade = true;
            }

            // For these two app ids with no context, the preload broadcast is always sent; in a
            // process whose name contains "lite1" the package is also dropped from the global pool
            // and preparation ends without requesting an update.
            if (("66666692".equals(appId) || "68687209".equals(appId)) && startOnMainThread) {

                sendPreLoadAppx();
                String processName = NXResourceUtils.getProcessName();
                // 这两个小程序在预加载进程lite1中时，不拉起包更新
                if (processName != null && processName.contains("lite1")) {
                    NXLogger.d(LOG_TAG, "66666692 tinyResApp in preLoadLite1 not prepare");
                    GlobalPackagePool.getInstance().remove(appId);
                    onPrepareDone();
                    return;
                }
            }
            Runnable prepareRunnable = new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Requests originVersion, not whatever version a degrade may have loaded.
                        NXResourceUtils.prepare(appId, originVersion, new HotUpdatePackageInstallCallback());
                    }
                }
            };
            // Delayed by 5 seconds when there is no context or a degraded version is already
            // serving; otherwise it runs at once on the URGENT executor.
            if (startOnMainThread || hasDegrade) {
                // 延迟5秒再请求包更新
                ExecutorUtils.getScheduledExecutor().schedule(prepareRunnable, 5, TimeUnit.SECONDS);
            } else {
                ExecutorUtils.execute("URGENT", prepareRunnable);
            }
        }
    }

    @Override
    public Resource get(@NonNull ResourceQuery query) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, "get(com.alipay.mobile.nebulax.resource.api.content.ResourceQuery)", new Class[]{ResourceQuery.class}, Resource.class);
        if (proxyResult.isSupported) {
            return (Resource) proxyResult.result;
        }

        // The system-WebView check runs first; after it, while degraded, only the main document is
        // refused unless mainUrlCanDegrade, and other resources still come from the degraded
        // package.
        if (query != null) {
            if (disableResPkg(query)) {
                NXLogger.d(LOG_TAG, "disable resource package!");
                return null;
            } else if (hasDegrade && query.isMainDoc && !mainUrlCanDegrade) {
                NXLogger.d(LOG_TAG, "main url cannot degrade!");
                return null;
            }
        }

        return super.get(query);
    }
}
