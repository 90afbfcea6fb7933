/*
 * Routes app-resource operations between two backends: IDs that isNebulaApp accepts go to the
 * inherited ResourceAppManagerImpl logic, and all others are resolved through the App object
 * returned by AppManageService. isNebulaApp checks a fixed ID set, then a small LRU cache of
 * positive answers, then the app's extra map, resource mode and stored AppInfo records. getAppInfo
 * can fall back to an older database and re-saves what it finds there. Both save methods mirror
 * records into the legacy H5AppCenterService on an IO thread when the update param forces RPC.
 */
package com.alipay.mobile.nebulax.resource.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.resource.CommonAppIds;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.provider.AppCenterProxy;
import com.alipay.mobile.nebulax.resource.biz.appinfo.ResourceAppManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppCenterManager extends ResourceAppManagerImpl {

	/**
	 * IDs that are always treated as Nebula apps, seeded from CommonAppIds.excludedAppIds plus two
	 * IDs added in the static block; after class initialization it is only read.
	 */
	private static final Set<String> nebulaAppIds = new HashSet<>(CommonAppIds.excludedAppIds);
    /**
     * Stores only positive results of isNebulaApp, never false, for at most 20 IDs; a miss runs
     * the full check again, so a non-Nebula ID is re-evaluated on every call.
     */
    private static final LruCache<String, Boolean> nebulaAppCache = new LruCache<>(20);

    static {

        nebulaAppIds.add("66666692");

        nebulaAppIds.add("68687209");
    }

    @Override
    public void downloadApp(String appId, @NonNull String version, boolean isDeprecateOld,
                            @Nullable PackageDownloadCallback callback) {
        // Nebula apps use the inherited download with its callback; otherwise App.downloadApp is
        // called, and version, isDeprecateOld and callback are not passed on.
        if (isNebulaApp(appId)) {
            super.downloadApp(appId, version, isDeprecateOld, callback);
            return;
        }
        App app = getInternalApp(appId);
        if (app != null) {
            app.downloadApp();
        }
    }

    @Nullable
	@Override
	public AppInfo getAppInfo(@NonNull AppInfoQuery query) {
		// The inherited store is checked first; the legacy database is consulted only when that
		// misses and the query sets queryForLegacy.
		AppInfo appInfo = super.getAppInfo(query);
        if (appInfo != null) {
            return appInfo;
        }
        if (!query.queryForLegacy) {
            return null;
        }
        // Try to read old storage
        NXLogger.d("NebulaXRes:AppCenterManager", "tryGetFromOldDatabase " + query.appId);
        appInfo = AppCenterProxy.getFromOldDatabase(query.appId);
        if (appInfo != null) {
            // Marks the record as legacy-sourced and saves it through this class's saveAppInfo, so
            // the next lookup hits the inherited store; the null updateParam skips the legacy
            // mirror write.
            appInfo.local.fromLegacy = true;
            saveAppInfo(appInfo, null);
        }
        return appInfo;
	}

    @Override
    public String getAppValue(String appId, @NonNull String version, AppInfoKey key) {
        String result = null;
        boolean isLocalKey;
        // Display keys are always read from the AppEntity, even for Nebula apps; every other key
        // goes to the inherited lookup when the app is Nebula.
        switch (key) {
            case NAME:
            case ICON_URL:
            case DESC:
            case SLOGAN:
                isLocalKey = true;
                break;
            default:
                isLocalKey = false;
        }
        boolean openRes = isNebulaApp(appId);
        if (!isLocalKey && openRes) {
            result = super.getAppValue(appId, version, key);
        }
        else {
            App app = getInternalApp(appId);
            AppEntity appEntity = app != null ? app.getAppInfo() : null;
            // A missing App or AppEntity yields null for every key.
            if (appEntity == null) {
                return null;
            }
            // Keys without a case here leave result null.
            switch (key) {
                case NAME:
                    result = appEntity.getName();
                    break;
                case ICON_URL:
                    result = appEntity.getIconUrl();
                    break;
                case DESC:
                    result = appEntity.getDesc();
                    break;
                case SLOGAN:
                    result = appEntity.getSlogan();
                    break;
                case CDN_URL:
                    result = appEntity.getH5AppCdnBaseUrl();
                    break;
                case MAIN_URL:
                    Map<String, String> extMap0 = safeGetExtra(appEntity);
                    result = extMap0.get("url");
                    break;
                case SUB_URL:
                    Map<String, String> extMap1 = safeGetExtra(appEntity);
                    // sub_url wins; the short key su is read only when sub_url is missing or
                    // empty.
                    result = extMap1.get("sub_url");
                    if (TextUtils.isEmpty(result)) {
                        result= extMap1.get("su");
                    }
                    break;
                case PACKAGE_URL:
                    result = appEntity.getDownloadUrl();
                    break;
                case VIRTUAL_HOST:
                    Map<String, String> extMap2 = safeGetExtra(appEntity);
                    // host holds a JSON object: {"enable":false,"online":"x"} gives null, while a
                    // missing enable defaults to true and returns the online value.
                    JSONObject hostJo = JSONUtils.parseObject(extMap2.get("host"));
                    if (JSONUtils.getBoolean(hostJo, "enable", true)) {
                        result = JSONUtils.getString(hostJo, "online", null);
                    }
                    break;
                case THIRD_PLATFORM:
                    Map<String, String> extMap3 = safeGetExtra(appEntity);
                    // A top-level extra entry with this name takes precedence over the same name
                    // inside the launchParams JSON.
                    if (extMap3.containsKey(AppInfoKey.THIRD_PLATFORM.getName())) {
                        result = extMap3.get(AppInfoKey.THIRD_PLATFORM.getName());
                    }
                    else {
                        JSONObject launchParamsJo = JSONUtils.parseObject(extMap3.get("launchParams"));
                        result = JSONUtils.getString(launchParamsJo, AppInfoKey.THIRD_PLATFORM.getName());
                    }
                    break;
                case PACKAGE_SIZE:
                    // The size is turned into its string form by fastjson TypeUtils.
                    result = TypeUtils.castToString(appEntity.getSize());
                    break;
            }
        }
        return result;
    }

    @Override
    public JSONObject getExtendInfo(String appId, @NonNull String version) {
        // If no AppInfo is stored for this version, control falls through to parsing the
        // AppEntity's raw extra JSON.
        if (isNebulaApp(appId)) {
            AppInfo appInfo = super.getAppInfo(new AppInfoQuery(appId).version(version));
            if (appInfo != null) {
                return appInfo.extend_info_jo;
            }
        }
        App app = getInternalApp(appId);
        AppEntity appEntity = app != null ? app.getAppInfo() : null;
        JSONObject extendInfo = appEntity != null ? JSONUtils.parseObject(appEntity.getExtraRaw()) : null;
        return extendInfo;
    }

    @Override
    public String getHighestVersion(@NonNull AppInfoQuery query) {
        String version = null;
        if (isNebulaApp(query.appId)) {
            // Outside the online scene, Nebula apps defer to the inherited version lookup.
            if (!query.isOnlineScene()) { // for general scene
                return super.getHighestVersion(query);
            }
            // for online scene
            version = getWalletConfigNebulaVersion(query.appId);
            // The configured version is used as-is unless it is empty or contains '*': "1.2.*"
            // falls back to the inherited highest version, while "1.2.3" is returned directly.
            if (TextUtils.isEmpty(version) || version.contains("*")) {
                return super.getHighestVersion(query);
            }
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }
        // Non-Nebula apps report the AppManageService version, or null when the app is unknown.
        App app = getInternalApp(query.appId);
        if (app != null) {
            version = app.getAppVersion();
        }
        return version;
    }

    @Override
    public String getInstallPath(String appId, String version) {
        if (isNebulaApp(appId)) {
            return super.getInstallPath(appId, version);
        }
        App app = getInternalApp(appId);
        String installDir = app != null ? app.getInstalledPath() : null;
        return installDir;
    }

    @Override
    public String getWalletConfigNebulaVersion(String appId) {
        return AppCenterProxy.getInstance().getWalletConfigNebulaVersion(appId);
    }

    @Override
    public void installApp(String appId, String version, @Nullable PackageInstallCallback callback) {
        if (isNebulaApp(appId)) {
            // Non-Nebula installs ignore version and callback.
            super.installApp(appId, version, callback);
        } else {
            App app = getInternalApp(appId);
            if (app != null) {
                app.installApp();
            }
        }
    }

    @Override
    public boolean isDownloaded(String appId, String version) {
        if (isNebulaApp(appId)) {
            return super.isDownloaded(appId, version);
        }
        App app = getInternalApp(appId);
        // For non-Nebula apps, "downloaded" is answered by App.isAvailable.
        boolean isInstalled = app != null && app.isAvailable();
        return isInstalled;
    }

    @Override
    public boolean isH5App(String appId) {
        // Decided only by the installer type from AppManageService, with no Nebula branch; native
        // and unknown IDs give false.
        App app = getInternalApp(appId);
        boolean isH5App = app != null && app.getInstallerType() == AppInstallerTypeEnum.H5App;
        return isH5App;
    }

    @Override
    public boolean isInstalled(String appId, String version) {
        if (isNebulaApp(appId)) {
            return super.isInstalled(appId, version);
        }
        App app = getInternalApp(appId);
        boolean isInstalled = app != null && app.isInstalled();
        return isInstalled;
    }

    @Override
    public boolean isNebulaApp(String appId) {
        // Checks run cheapest first: fixed set, cache, AppEntity extra, resource mode, then a scan
        // of all stored AppInfo records.
        if (nebulaAppIds.contains(appId)) {
            return true;
        }
        // A null cache entry means not yet known as Nebula; the null check keeps the second get
        // from unboxing null.
        if (nebulaAppCache.get(appId) != null && nebulaAppCache.get(appId)) {
            return true;
        }
        App app = getInternalApp(appId);
        if (app != null) {
            Map<String, String> map = safeGetExtra(app.getAppInfo());
            // A launchMode of NebulaApp in the entity's extra marks a Nebula app.
            if (isNebulaAppFromEntity(map)) {
                nebulaAppCache.put(appId, true);
                return true;
            }
        }
        if (NXResourceUtils.enableResAccMode() && isResourceApp(appId)) {
            nebulaAppCache.put(appId, true);
            return true;
        }
        // 资源化也可能是非nebula的ONLINE包
        for (AppInfo appInfo : getAllAppInfo(appId)) {
            if (!"ONLINE".equals(appInfo.local.scene)) {
                nebulaAppCache.put(appId, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void saveAppInfo(final AppInfo appInfo, @Nullable final UpdateAppParam updateParam) {
        // The inherited save runs synchronously; the legacy mirror runs later on the IO executor,
        // so it may not be written yet when this returns.
        super.saveAppInfo(appInfo, updateParam);
        ExecutorUtils.execute("IO", new Runnable() {
            @Override
            public void run() {
                try {
                    boolean forceRpc = updateParam != null && updateParam.isForceRpc();
                    if (forceRpc) {
                        // Sync to old db for legacy apps compat
                        NXLogger.d("NebulaXRes:AppCenterManager", "setUpInfo for legacy storage: " + appInfo.app_id);
                        H5AppCenterService appCenterService = H5ServiceUtils.getAppCenterService();
                        if (appCenterService != null) {
                            appCenterService.setUpInfo(AppCenterProxy.toLegacyAppInfo(appInfo), false, false);
                        }
                    }
                } catch (Throwable ex) {
                    // Errors in the legacy write are logged and swallowed, so they never propagate
                    // out of the executor task.
                    NXLogger.w("NebulaXRes:AppCenterManager", "setUpInfo for legacy storage error!", ex);
                }
            }
        });
    }

    @Override
    public void saveAppInfoList(final Collection<AppInfo> appInfos, @Nullable final UpdateAppParam updateParam) {
        // Same as saveAppInfo for a batch; the collection is iterated later on the IO thread, so
        // changes made to it after the call can affect what gets mirrored.
        super.saveAppInfoList(appInfos, updateParam);
        ExecutorUtils.execute("IO", new Runnable() {
            @Override
            public void run() {
                try {
                    boolean forceRpc = updateParam != null && updateParam.isForceRpc();
                    if (forceRpc) {
                        for (AppInfo appInfo : appInfos) {
                            // Sync to old db for legacy apps compat
                            NXLogger.d("NebulaXRes:AppCenterManager", "setUpInfo for legacy storage: " + appInfo.app_id);
                            H5AppCenterService appCenterService = H5ServiceUtils.getAppCenterService();
                            if (appCenterService != null) {
                                appCenterService.setUpInfo(AppCenterProxy.toLegacyAppInfo(appInfo), false, false);
                            }
                        }
                    }
                } catch (Throwable ex) {
                    NXLogger.w("NebulaXRes:AppCenterManager", "setUpInfo for legacy storage error!", ex);
                }
            }
        });
    }

    @Override
	public Map<String, String> syncAppCenter() {
		// Returns null when AppManageService cannot be found.
		AppManageService appManageService = (AppManageService) Utils.findServiceByInterface(AppManageService.class.getName());
		return appManageService != null ? appManageService.queryNeburaApps() : null;
	}

    /**
     * Looks up the app through AppManageService.
     */
    private static App getInternalApp(String appId) {
        // Native IDs yield null, so every caller treats them as unknown to AppManageService.
        if (CommonAppIds.isNativeApp(appId)) {// Exclude native logic
            return null;
        }
        AppManageService appManageService = (AppManageService) Utils.findServiceByInterface(AppManageService.class.getName());
        App app = appManageService != null ? appManageService.getAppById(appId) : null;
        return app;
    }

    @NonNull
    private Map<String, String> safeGetExtra(AppEntity appEntity) {
        Map<String, String> extMap0 = appEntity != null ? appEntity.getExtra() : null;
        extMap0 = extMap0 == null ? Collections.<String, String>emptyMap() : extMap0;
        return extMap0;
    }

    private boolean isNebulaAppFromEntity(Map<String, String> map) {
        // Exact, case-sensitive match; a null map or missing key gives false.
        return map != null && TextUtils.equals(map.get("launchMode"), "NebulaApp");
    }

}
