/*
 * Loads a mini-app's resources for launch. loadApp runs loadAppInternal while loadLock is closed.
 * That resolves app info and writes derived keys such as url, appType, hosts and version into the
 * context's start Bundle. It then starts setup of fixed, launcher-listed and URL-mapped resource
 * packages, some on executor threads, builds a ContentProviderImpl and hands one AppLoadResult to
 * the callback. waitForLoad blocks until that load returns, then waits for every package collected
 * in lockingPackage to finish setup. Each method first passes its arguments to PatchProxy with
 * changeQuickRedirect, and a supported result replaces its own body.
 */
package com.alipay.mobile.nebulax.resource.biz.runtime;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.model.AppLoadResult;
import com.alipay.mobile.nebulax.app.point.app.AppLoadPoint;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.TypeUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoCache;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.content.ResourcePackage;
import com.alipay.mobile.nebulax.resource.api.extension.AppInfoLoadPoint;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXTinyUtils;
import com.alipay.mobile.nebulax.resource.biz.content.ContentProviderImpl;
import com.alipay.mobile.nebulax.resource.biz.content.pkg.MainResourcePackage;
import com.alipay.mobile.nebulax.resource.biz.startParam.StartParamUtil;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads an app's info and resource packages, fills its start parameters and delivers the load result.
 */
public final class ResourceAppLoader {
    /**
     * Log tag shared by every NXLogger call in this loader.
     */
    private static final String TAG = "NebulaXRes:AppLoader";

    /**
     * Consulted by each PatchProxy.proxy call here, including the static base64ToString; the
     * anonymous Runnables declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of app info, extend info, install paths and package URLs for the main thread work;
     * the URL-mapping task instead fetches its own manager from NXProxy.
     */
    private NXResourceAppManager appInfoManager;

    // Closed while a load is running; waitForLoad blocks on it.
    private final ConditionVariable loadLock = new ConditionVariable(true);

    /**
     * Set on the first deliverResult call so the callback fires at most once for the lifetime of
     * this loader.
     */
    private boolean alreadyDeliveredResult = false;

    /**
     * Packages whose setup waitForLoad waits on: the fixed cube or tiny package, and the main
     * package when preparePackage is told to lock it. Packages started from launcher params or URL
     * mapping are not added here.
     */
    private Set<ResourcePackage> lockingPackage = new HashSet<>();

    /**
     * Receives the single AppLoadResult built in deliverResult.
     */
    private AppLoadPoint.LoadResultCallback callback;

    /**
     * Package-private; the manager and callback are kept for the loader's whole lifetime and are
     * not replaced later.
     */
    ResourceAppLoader(NXResourceAppManager appInfoManager, AppLoadPoint.LoadResultCallback callback) {
        this.appInfoManager = appInfoManager;
        this.callback = callback;
    }

    /**
     * Joins the onlineHost and bundlePath start params with NXResourceUtils.combinePath. On the
     * setupAppInfo path, onlineHost holds the virtual host with a trailing '/', so the result is
     * that host followed by the bundle path.
     */
    private String acquireMainJsUrl(@NonNull final AppResourceContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "acquireMainJsUrl(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final Bundle startParam = context.startParam;
        return NXResourceUtils.combinePath(BundleUtils.getString(startParam, "onlineHost"),
                BundleUtils.getString(startParam, "bundlePath"));
    }

    /**
     * Reads the nbpkgres start param as a JSON array of package ids and starts setup of each id
     * other than the app itself on the URGENT executor, without waiting. The h5_pkgresmode config
     * can turn this off with switchextend "off", and its limit caps the list size.
     */
    private void addLauncherParamResourcePackage(AppResourceContext resAppContext) {
        if (!PatchProxy.proxy(new Object[]{resAppContext}, this, changeQuickRedirect, false, "addLauncherParamResourcePackage(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, void.class).isSupported) {
            NXLogger.d(TAG, "addLauncherParamResourcePackage for " + resAppContext.appId);
            // A set, so an id listed twice is set up only once.
            Set<String> packageList = new HashSet<>();
            JSONArray jsonArray = JSONUtils.parseArray(BundleUtils.getString(resAppContext.startParam, "nbpkgres"));
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject h5_pkgresmode = JSONUtils.parseObject(NXResourceUtils.getConfigWithProcessCache("h5_pkgresmode"));
                String switchextend = JSONUtils.getString(h5_pkgresmode, "switchextend");
                String sLimit = JSONUtils.getString(h5_pkgresmode, "limit", "3");
                int limit = TypeUtils.parseInt(sLimit);
                // Checked before the size test, so an "off" switch returns before any package is
                // queued, whatever the limit.
                if ("off".equalsIgnoreCase(switchextend)) {
                    return;
                }
                int size = jsonArray.size();
                if (size > 0) {
                    // Over-limit lists are dropped whole, not cut down: with limit 3, an array of
                    // four ids queues nothing.
                    if (size > limit) {
                        NXLogger.d(TAG, "packageList.size() : " + jsonArray.size() + " limit : " + limit);
                        return;
                    }
                    for (int i = 0; i < size; i++) {
                        String pkgId = jsonArray.getString(i);
                        // The app's own id is skipped because its main package is built separately
                        // in preparePackage.
                        if (!pkgId.equals(resAppContext.appId)) {
                            packageList.add(pkgId);
                        }
                    }
                }
            }

            for (final String appId : packageList) {
                // Each id gets its own task; these tasks are not added to lockingPackage, so
                // waitForLoad does not wait for them.
                ExecutorUtils.execute("URGENT", new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                            resAppContext.setupResourcePackage(appId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Collects launch URLs, then on the NORMAL executor asks the resource manager which package id
     * each URL maps to and sets up any mapped package that differs from the main app id. For a
     * tiny web view the main id becomes parentAppId and the URLs come from the h5_tinyAppPublicUrl
     * config list under that id when its enable is YES; otherwise the single url start param is
     * used.
     */
    private void addUrlMappedAppIdToPackage(AppResourceContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "addUrlMappedAppIdToPackage(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, void.class).isSupported) {
            String appId = context.appId;
            final Bundle startParam = context.startParam;
            String url = BundleUtils.getString(startParam, "url");
            final Set<String> launchUrls = new HashSet<>();
            if (NXTinyUtils.isTinyWebView(startParam)) {
                appId = BundleUtils.getString(startParam, "parentAppId");
                String h5_tinyAppPublicUrl = NXResourceUtils.getConfigWithProcessCache("h5_tinyAppPublicUrl");
                // enable & appId & url
                JSONObject jsonConfig = JSONUtils.parseObject(h5_tinyAppPublicUrl);
                String enable = JSONUtils.getString(jsonConfig, "enable");
                if ("YES".equalsIgnoreCase(enable)) {
                    JSONArray urlJA = JSONUtils.getJSONArray(jsonConfig, appId, null);
                    if (urlJA != null && urlJA.size() > 0) {
                        int size = urlJA.size();
                        for (int i = 0; i < size; i++) {
                            // Each entry is read on its own so a bad entry is logged and skipped
                            // without losing the rest.
                            try {
                                launchUrls.add(urlJA.getString(i));
                            } catch (Throwable e) {
                                NXLogger.e(TAG, "parse h5_tinyAppPublicUrl config error", e);
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(url)) {
                launchUrls.add(url);
            }
            // No URLs means no background task is queued at all.
            if (launchUrls.size() == 0) {
                return;
            }
            // Copied into a final local because appId may have been reassigned to parentAppId, and
            // the anonymous Runnable can only capture an effectively final value.
            final String finalMainAppId = appId;
            ExecutorUtils.execute("NORMAL", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        NXLogger.d(TAG, "begin findUrlMappedAppId " + finalMainAppId);
                        // Looked up through NXProxy on the worker thread rather than using the
                        // appInfoManager field; a null result skips all mapping but still logs the
                        // end.
                        NXResourceAppManager appInfoManager = NXProxy.get(NXResourceAppManager.class);
                        if (appInfoManager != null) {
                            String h5_resManifest = NXResourceUtils.getConfigWithProcessCache("h5_resManifest");
                            JSONObject jsonConfig = JSONUtils.parseObject(h5_resManifest);
                            String matchMainUrl = JSONUtils.getString(jsonConfig, "matchMainUrl", null);
                            // Mapping is on unless matchMainUrl equals NO ignoring case; a missing
                            // key yields the default null and so leaves it on.
                            boolean on = !"NO".equalsIgnoreCase(matchMainUrl);

                            if (on) {
                                for (String launchUrl : launchUrls) {
                                    String mappedAppId = appInfoManager.findUrlMappedAppId(launchUrl);
                                    NXLogger.d(TAG, "findUrlMappedAppId " + mappedAppId + " for launchUrl " + launchUrl);

                                    //只处理不相同的appId
                                    if (!TextUtils.isEmpty(mappedAppId) && !mappedAppId.equals(finalMainAppId)) {
                                        // Started without waiting and not tracked in
                                        // lockingPackage.
                                        context.setupResourcePackage(mappedAppId);
                                    }
                                }
                            }
                        }
                        NXLogger.d(TAG, "end findUrlMappedAppId " + finalMainAppId);
                    }
                }
            });
        }
    }

    /**
     * Decodes with android.util.Base64 using the given flags and builds a String with the platform
     * default charset; null or empty input returns null. Malformed input makes Base64.decode throw
     * IllegalArgumentException, which initAppUrl catches.
     */
    private static String base64ToString(String base64Str, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{base64Str, new Integer(flags)}, null, changeQuickRedirect, true, "base64ToString(java.lang.String,int)",
                        new Class[]{String.class,int.class}, String.class);
        if(result.isSupported) {
            return (String) result.result;
        }
        if (base64Str == null || TextUtils.isEmpty(base64Str)) {
            return null;
        }
        return new String(Base64.decode(base64Str, flags));
    }

    /**
     * Builds the AppLoadResult from the context and passes it to the callback on the first call
     * only; later calls return at once. mainJsUrl is derived from the start params at this moment,
     * so it reflects the hosts setupAppInfo wrote.
     */
    private void deliverResult(@NonNull AppResourceContext context, String mainHtmlUrl) {
        if (!PatchProxy.proxy(new Object[]{context, mainHtmlUrl}, this, changeQuickRedirect, false, "deliverResult(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext,java.lang.String)",
                new Class[]{AppResourceContext.class, String.class}, void.class).isSupported) {
            if (alreadyDeliveredResult) {
                return;
            }

            // Set before the callback runs, so a re-entrant call from inside onResult also returns
            // early.
            alreadyDeliveredResult = true;
            AppLoadResult startResult = new AppLoadResult();
            startResult.mainHtmlUrl = mainHtmlUrl;
            startResult.mainJsUrl = acquireMainJsUrl(context);
            startResult.appType = context.appType;
            startResult.appVersion = context.appVersion;
            startResult.isOffline = context.isOfflineApp;
            NXLogger.d(TAG, "deliverResult " + startResult);

            callback.onResult(startResult);
        }
    }

    /**
     * Chooses the launch URL and numeric appType, writes both into the start params and drops the
     * short "u" key. URL priority: base64 entry, base64 urlInBase64, url, u, then MAIN_URL from
     * the main package info or, when that is null, from the manager for the context's version.
     */
    private void initAppUrl(AppResourceContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "initAppUrl(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, void.class).isSupported) {
            Bundle startParam = context.startParam;

            String entryLink = null;
            String entry = BundleUtils.getString(startParam, "entry");
            boolean isEntryLink = false;
            // entry wins when present, and only then is the "/www/" prefix added; urlInBase64 is
            // decoded as is.
            if (TextUtils.isEmpty(entry)) {
                entry = BundleUtils.getString(startParam, "urlInBase64");
            } else {
                isEntryLink = true;
            }
            if (!TextUtils.isEmpty(entry)) {
                try {
                    entryLink = base64ToString(entry, 0);
                    if (isEntryLink) {
                        entryLink = "/www/" + entryLink;
                    }
                } catch (IllegalArgumentException e) {
                    NXLogger.e(TAG, "exception detail", e);
                }
            }

            String url = entryLink;

            if (TextUtils.isEmpty(url)) {
                url = BundleUtils.getString(startParam, "url");
            }

            if (TextUtils.isEmpty(url)) {
                url = BundleUtils.getString(startParam, "u");
            }

            if (TextUtils.isEmpty(url)) {
                if (context.mainPackageInfo != null) {
                    url = context.mainPackageInfo.getString(AppInfoKey.MAIN_URL);
                } else {
                    url = appInfoManager.getAppValue(context.appId, context.appVersion, AppInfoKey.MAIN_URL);
                }
            }

            // With no URL from any source, neither appType nor url is written to the start params.
            if (TextUtils.isEmpty(url)) {
                NXLogger.e(TAG, "both url and entry are empty, FATAL_ERROR!");
            } else {

                final String onlineHost = BundleUtils.getString(startParam, "onlineHost");
                final String offlineHost = BundleUtils.getString(startParam, "offlineHost");
                boolean mapHost = BundleUtils.getBoolean(startParam, "mapHost", false);
                int appType = 2;

                // A leading slash marks a path relative to the app root; the slash is dropped
                // because setupAppInfo writes non-empty hosts with a trailing '/'.
                if (url.startsWith("/")) {
                    String local = url.substring(1, url.length());
                    if (mapHost) {
                        url = onlineHost + local;
                    } else {
                        url = offlineHost + local;
                    }
                    appType = mapHost ? 1 : 0;
                } else if (!TextUtils.isEmpty(onlineHost) && url.startsWith(onlineHost)) {
                    appType = 1;
                } else if (!TextUtils.isEmpty(offlineHost) && url.startsWith(offlineHost)) {
                    appType = 0;
                }

                startParam.putInt("appType", appType);

                // Tiny apps may have the page parameter folded into the URL, in one of two ways
                // chosen by config.
                if (context.appType.isTiny()) {
                    String page = BundleUtils.getString(startParam, "page");

                    if (!TextUtils.isEmpty(page)) {
                        String h5_useNewPageParamConcat = NXResourceUtils.getConfig("h5_useNewPageParamConcat");
                        // The new concatenation is on unless the config is exactly "NO"; this
                        // comparison is case-sensitive.
                        boolean useNewPageParamConcat = !TextUtils.equals("NO", h5_useNewPageParamConcat);
                        if (useNewPageParamConcat) {
                            //新的拼接方式：onlineHost + index.html# + page
                            if (startParam.containsKey("preventAutoLoginLoop")
                                    && BundleUtils.getBoolean(startParam, "preventAutoLoginLoop", false)) {
                                //preventAutoLoginLoop时保留原url
                            } else {
                                url = onlineHost + "index.html#" + page;
                            }
                        } else {
                            // 用page替换url中#之后的部分
                            int sharp = url.indexOf('#');
                            // Old mode keeps everything up to and including '#' and appends page:
                            // "x/index.html#old" with page "p" becomes "x/index.html#p"; a URL
                            // without '#' is left unchanged.
                            if (sharp != -1) {
                                NXLogger.d(TAG, "page:" + page + " beforeUrl " + url);
                                url = url.substring(0, sharp + 1) + page;
                            }
                        }
                    }
                }

                NXLogger.d(TAG, "set final url " + url + " appType " + context.appType);
                // setupAppInfo reads the final URL back from this key and returns it as the start
                // URL.
                startParam.putString("url", url);
                // "u" is removed so later readers of the start params see only the resolved url.
                startParam.remove("u");
            }
        }
    }

    /**
     * Runs the load in order: resolve the start URL, notify AppInfoLoadPoint extensions, start
     * fixed and extra package setups, prepare the main package, create the content provider and
     * deliver the result. Apps in ResourceConst.containerAppSet and launches flagged
     * startWithDegradeUrl skip setupAppInfo and use url or u directly, so appType and version keep
     * their prior values.
     */
    private void loadAppInternal(@NonNull AppResourceContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "loadAppInternal(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, void.class).isSupported) {
            final Bundle startParam = context.startParam;

            context.startWithNBUrl = BundleUtils.getBoolean(startParam, "startWithDegradeUrl", false);

            String startUrl;
            if (ResourceConst.containerAppSet.contains(context.appId) || context.startWithNBUrl) {
                startUrl = BundleUtils.getString(startParam, "url");
                if (TextUtils.isEmpty(startUrl)) {
                    startUrl = BundleUtils.getString(startParam, "u");
                }
            } else {
                // appId is written first so setupAppInfo and later readers find it in the start
                // params.
                startParam.putString("appId", context.appId);
                startUrl = setupAppInfo(context);
            }

            ((AppInfoLoadPoint) ExtensionPoint.as(AppInfoLoadPoint.class).node(context.getApp()).create())
                    .onAppInfoLoad(context.appId, context.startParam, context.sceneParam);

            NXLogger.d(TAG, "loadApp get startUrl: " + startUrl + " and appType: " + context.appType);

            // The cube case uses a fixed package id and records its version on the context. Both
            // this package and the tiny one below go into lockingPackage so waitForLoad waits for
            // them; a null from setupResourcePackage just skips the lock.
            if (context.appType == App.AppType.NATIVE_CUBE) {
                ResourcePackage mainPackage = context.setupResourcePackage("68687209");
                if (mainPackage != null) {
                    context.usingCubeVersion = mainPackage.version();
                    lockingPackage.add(mainPackage);
                }
            } else {
                // tinyPubRes "yes" in any case also pulls in the fixed tiny package even when
                // appType is not a web tiny type.
                boolean isPublicTinyApp = "yes".equalsIgnoreCase(BundleUtils.getString(context.startParam, "tinyPubRes"));
                if (context.appType == App.AppType.WEB_TINY || context.appType == App.AppType.WEB_TINY_INNER || isPublicTinyApp) {
                    ResourcePackage mainPackage = context.setupResourcePackage("66666692");
                    if (mainPackage != null) {
                        lockingPackage.add(mainPackage);
                    }
                }
            }
            //启动参数nbpkgres中指定的资源包
            addLauncherParamResourcePackage(context);

            //查找urlPattern，获得PackageId
            addUrlMappedAppIdToPackage(context);

            // A non-empty launch params tag forces the main package to be locked, as tiny and cube
            // types do.
            String launchParamsTag = StartParamUtil.getLaunchParamsTag(context.startParam);

            // Other app types let waitForLoad return without waiting for the main package setup.
            preparePackage(context, context.appType.isTiny()
                    || context.appType == App.AppType.NATIVE_CUBE
                    || !TextUtils.isEmpty(launchParamsTag));

            // Created before delivery so the context already holds its provider when the callback
            // runs.
            context.contentProvider = new ContentProviderImpl(context, startUrl);

            // startUrl may be null, for example a container app launched with neither url nor u.
            deliverResult(context, startUrl);
        }
    }

    /**
     * Copies usePresetPopmenu from the app's extend info into the start params, defaulting to "NO"
     * when the key is empty. Extend info comes from the given AppInfo, or from the manager for the
     * context's version when it is null; null or empty extend info writes nothing.
     */
    private void mergeAppParam(AppResourceContext context, String appId, @Nullable AppInfo appInfo) {
        if (!PatchProxy.proxy(new Object[]{context, appId, appInfo}, this, changeQuickRedirect, false, "mergeAppParam(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext,java.lang.String,com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)",
                new Class[]{AppResourceContext.class,String.class,AppInfo.class}, void.class).isSupported) {
            JSONObject extendObject;
            if (appInfo == null) {
                extendObject = appInfoManager.getExtendInfo(appId, context.appVersion);
            } else {
                extendObject = appInfo.extend_info_jo;
            }

            if (extendObject != null && !extendObject.isEmpty()) {
                //将usePresetPopmenu 的key放在appInfo的extend里
                String usePresetPopmenu = extendObject.getString("usePresetPopmenu");

                if (!TextUtils.isEmpty(usePresetPopmenu)) {
                    context.startParam.putString("usePresetPopmenu", usePresetPopmenu);
                } else {
                    context.startParam.putString("usePresetPopmenu", "NO");
                }
            }
        }
    }

    /**
     * Creates the MainResourcePackage and stores it on the context, starting its setup only for
     * Nebula apps or when the manager has a package URL for this version. hasH5Pkg in the start
     * params records whether setup started. Container apps and apps without main package info get
     * no main package and no hasH5Pkg key.
     */
    private void preparePackage(AppResourceContext context, boolean shouldLocked) {
        if (!PatchProxy.proxy(new Object[]{context, new Byte(shouldLocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "preparePackage(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext,boolean)",
                new Class[]{AppResourceContext.class, boolean.class}, void.class).isSupported) {
            if (ResourceConst.containerAppSet.contains(context.appId)) {
                return;
            }
            if (context.mainPackageInfo == null) {
                return;
            }
            ResourcePackage mainPackage = new MainResourcePackage(context);
            boolean hasH5Pkg = false;
            if (context.isNebulaApp) {
                mainPackage.setup(false);
                hasH5Pkg = true;
            } else {
                String packageUrl = appInfoManager.getAppValue(context.appId, context.appVersion, AppInfoKey.PACKAGE_URL);
                if (!TextUtils.isEmpty(packageUrl)) {
                    mainPackage.setup(false);
                    hasH5Pkg = true;
                }
            }

            context.mainPackage = mainPackage;
            // The package is locked even when setup was not started; waitForLoad still calls
            // waitForSetup on it.
            if (shouldLocked) {
                lockingPackage.add(mainPackage);
            }

            context.startParam.putBoolean("hasH5Pkg", hasH5Pkg);
        }
    }

    /**
     * @param context 离线包上下文
     * @return URL
     */
    private String setupAppInfo(AppResourceContext context) {
        // Resolves app info, fills the start params for launch and returns the url that initAppUrl
        // writes. Info comes from the appInfo parcelable in sceneParam when present, else from the
        // manager; dev-source launches query the nbsn scene, default DEBUG.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "setupAppInfo(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appId = context.appId;
        final Bundle startParam = context.startParam;
        boolean isH5App = appInfoManager.isH5App(appId);
        boolean isNebulaApp = appInfoManager.isNebulaApp(appId);
        AppInfo mainPackageInfo = (AppInfo) BundleUtils.getParcelable(context.sceneParam, "appInfo");
        NXLogger.d(TAG, "read AppInfo from parcelable: " + mainPackageInfo);
        String cdnBaseUrl, virtualHost;
        String lottieInfo = null;
        AppInfoQuery query = new AppInfoQuery(appId);
        if (NXResourceUtils.isDevSource(context.startParam)) {
            query.scene(BundleUtils.getString(context.startParam, "nbsn", "DEBUG"));
        }
        if (mainPackageInfo == null) {
            mainPackageInfo = appInfoManager.getAppInfo(query);
        }
        AppInfoCache.getInstance().saveAppInfoToMemory(mainPackageInfo);
        boolean isTinyApp = AppInfoUtil.isTinyApp(mainPackageInfo);
        // isH5app becomes true if any of the Nebula, tiny or manager's H5 checks is true.
        isH5App = (isNebulaApp || isTinyApp || isH5App);
        startParam.putBoolean("isNebulaApp", isNebulaApp);
        startParam.putBoolean("isTinyApp", isTinyApp);
        startParam.putBoolean("isH5app", isH5App);

        // set app type more precise
        context.appType = AppInfoUtil.getAppTypeWithCubeDegrade(!context.cubeEngineInitFailed, context.getApp(), mainPackageInfo);
        // Read later by preparePackage to decide whether the main package setup starts.
        context.isNebulaApp = isNebulaApp;

        // Without info, the version is the manager's highest for the query and CDN and virtual
        // host are read for that version. With info, its own version and fields are used and extra
        // keys such as release_type and package_nick are copied into the start params.
        if (mainPackageInfo == null) {
            context.appVersion = appInfoManager.getHighestVersion(query);
            cdnBaseUrl = appInfoManager.getAppValue(appId, context.appVersion, AppInfoKey.CDN_URL);
            virtualHost = appInfoManager.getAppValue(appId, context.appVersion, AppInfoKey.VIRTUAL_HOST);
        } else {
            startParam.putInt("app_channel", mainPackageInfo.app_channel);

            context.mainPackageInfo = mainPackageInfo;
            context.appVersion = mainPackageInfo.version;
            startParam.putString("release_type", mainPackageInfo.release_type);
            startParam.putString("package_nick", mainPackageInfo.package_nick);
            // lottieAnimation is forwarded as a JSON string only when the extend info holds such
            // an object.
            JSONObject lottie = JSONUtils.getJSONObject(mainPackageInfo.extend_info_jo, "lottieAnimation", null);
            if (lottie != null) {
                lottieInfo = lottie.toJSONString();
                startParam.putString("lottieAnimation", lottieInfo);
            }

            cdnBaseUrl = mainPackageInfo.getString(AppInfoKey.CDN_URL);
            virtualHost = mainPackageInfo.getString(AppInfoKey.VIRTUAL_HOST);
        }

        // Passes the possibly null info so mergeAppParam can fall back to the manager using the
        // version set just above.
        mergeAppParam(context, appId, mainPackageInfo);

        String debugCdn = BundleUtils.getString(startParam, "debugCdn");
        // A debugCdn start param overrides the CDN URL only when NXResourceUtils.isDebug is true;
        // it is URL-decoded first.
        if (NXResourceUtils.isDebug() && !TextUtils.isEmpty(debugCdn)) {
            cdnBaseUrl = URLDecoder.decode(debugCdn);
        }
        startParam.putString("cdnBaseUrl", cdnBaseUrl);

        final String installDir = appInfoManager.getInstallPath(appId, context.appVersion);
        if (!TextUtils.isEmpty(installDir)) {
            String offlineHost = "file://" + installDir;

            // add Suffix
            if (!offlineHost.endsWith("/")) {
                offlineHost += "/";
            }

            startParam.putString("offlineHost", offlineHost);
        }

        // The trailing slash lets initAppUrl append a relative path whose leading '/' it has
        // removed.
        if (!TextUtils.isEmpty(virtualHost) && !virtualHost.endsWith("/")) {
            virtualHost += "/";
        }

        startParam.putString("host", virtualHost);
        // mapHost is true exactly when a virtual host exists; initAppUrl then resolves relative
        // URLs against onlineHost, which holds the same value as host.
        startParam.putBoolean("mapHost", !TextUtils.isEmpty(virtualHost));
        startParam.putString("onlineHost", virtualHost);
        startParam.putString("appVersion", context.appVersion);
        startParam.putString("version", context.appVersion);
        // Must run after the host keys above, because initAppUrl reads onlineHost, offlineHost and
        // mapHost.
        initAppUrl(context);
        NXLogger.d(TAG, "setupAppInfo done with context: " + context.toFullString());

        String startUrl = startParam.getString("url", null);
        String host = startParam.getString("host", null);
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(startUrl)) {
            context.isOfflineApp = startUrl.startsWith(host);
        }
        return startUrl;
    }

    /**
     * Entry point: closes loadLock for the duration of loadAppInternal and reopens it in finally,
     * so the lock is released even when the load throws.
     */
    void loadApp(@NonNull AppResourceContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "loadApp(com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext)",
                new Class[]{AppResourceContext.class}, void.class).isSupported) {
            loadLock.close();
            try {
                loadAppInternal(context);
            } finally {
                loadLock.open();
            }
        }
    }

    /**
     * Blocks until a running loadApp returns; the lock starts open, so a call before any load
     * returns at once. It then waits for each locked package's setup in turn, logging how long
     * each wait took.
     */
    void waitForLoad() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "waitForLoad()", new Class[0], void.class).isSupported) {
            loadLock.block();

            // Read only after the lock opens, so the packages added during the load are all
            // present.
            for (ResourcePackage appResourcePackage : lockingPackage) {
                long startTime = System.currentTimeMillis();
                appResourcePackage.waitForSetup();
                NXLogger.d(TAG, "waitForSetup " + appResourcePackage.appId() + " cost " + (System.currentTimeMillis() - startTime));
            }
        }
    }

}
