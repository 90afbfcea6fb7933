/*
 * Serves H5AppProvider queries and actions from the NXResourceAppManager that NXProxy supplies,
 * caching it in a field on first use. Most queries build an AppInfoQuery from the app id (plus
 * version or scene when given), fetch the resource-side AppInfo, and read one field, with a null,
 * 0 or false fallback when no info is found. Single-value getters without a version call
 * getAppValue with "*" in the version slot. Work the manager does not cover goes to
 * AppCenterProxy's singleton or its static converters. Download and install callbacks are wrapped
 * so the caller's H5 callback hears cancel, failure, finish and install results, with null in
 * place of the app info.
 */
package com.alipay.mobile.nebulax.resource.provider;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.callback.H5AppInstallCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;

import java.util.Map;

/**
 * Keeps no state besides the cached manager, so one instance can answer calls for any number of
 * app ids.
 */
public final class ResourceAppProvider implements H5AppProvider {

    /**
     * Set by getAppManager on first use; methods below read it through that getter, never through
     * the field directly.
     */
    private NXResourceAppManager appManager;

    /**
     * A null result from NXProxy is not stored as found, so the field stays null and the lookup
     * repeats on the next call.
     */
    private NXResourceAppManager getAppManager() {
        if (appManager == null) {
            appManager = NXProxy.get(NXResourceAppManager.class);
        }
        return appManager;
    }

    @Override
    public void downloadApp(String appId, String scene) {
        // Delegates with no callback and no source, so the four-argument overload computes
        // triggeredBySdk as false.
        downloadApp(appId, scene, null, null);
    }

    @Override
    public void downloadApp(String appId, String scene, H5DownloadCallback callback) {
        // Same as above but keeps the caller's callback; the source stays null.
        downloadApp(appId, scene, callback, null);
    }

    @Override
    public void downloadApp(String appId, String version, H5DownloadCallback callback, String source) {
        // True only for five fixed source strings; calling equals on the literal makes a null
        // source simply false. For example "net_change" gives true and "user_click" gives false.
        boolean triggeredBySdk = "full_rpc_scene".equals(source) || "sync_scene".equals(source)
                || "user_leave_hint_scene".equals(source) || "auto_login".equals(source)
                || "net_change".equals(source);
        // Adapter from the resource layer's callback to the H5 one; it captures the outer
        // callback, which may be null.
        getAppManager().downloadApp(appId, version, triggeredBySdk, new PackageDownloadCallback() {
            // Prepare and progress events are dropped, so H5 callers never see progress
            // percentages.
            @Override
            public void onPrepare(String appId) {

            }

            @Override
            public void onProgress(String appId, int percent) {

            }

            @Override
            public void onCancel(String appId) {
                if (callback != null) {
                    // The H5 callback receives null instead of app info.
                    callback.onCancel(null);
                }
            }

            @Override
            public void onFailed(String appId, int error, String message) {
                if (callback != null) {
                    // Error code and message pass through unchanged.
                    callback.onFailed(null, error, message);
                }
            }

            @Override
            public void onFinish(String appId, String version, @Nullable String packagePath) {
                if (callback != null) {
                    // Both arguments are null, so the package path the resource layer reports does
                    // not reach the caller.
                    callback.onFinish(null, null);
                }
            }
        });
    }

    @Override
    public AppInfo getAppInfo(String appId) {
        // Converts the resource-side AppInfo into the H5 model via AppCenterProxy.toH5AppInfo; the
        // query carries only the app id.
        return AppCenterProxy.toH5AppInfo(getAppManager().getAppInfo(new AppInfoQuery(appId)));
    }

    @Override
    public AppInfo getAppInfo(String appId, String version) {
        return AppCenterProxy.toH5AppInfo(getAppManager().getAppInfo(new AppInfoQuery(appId).version(version)));
    }

    @Override
    public AppInfo getAppInfo(String appId, String scene, String version) {
        // The query carries both version and scene before the lookup.
        return AppCenterProxy.toH5AppInfo(
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version).scene(scene)));
    }

    @Override
    public String getAppDesc(String appId) {
        // The "*" version slot is shared with the other getters here that take no version.
        return getAppManager().getAppValue(appId, "*", AppInfoKey.DESC);
    }

    @Override
    public String getAppName(String appId) {
        return getAppManager().getAppValue(appId, "*", AppInfoKey.NAME);
    }

    @Override
    public String getAppName(String appId, String version) {
        return getAppManager().getAppValue(appId, version, AppInfoKey.NAME);
    }

    @Override
    public String getIconUrl(String appId) {
        return getAppManager().getAppValue(appId, "*", AppInfoKey.ICON_URL);
    }

    @Override
    public String getIconUrl(String appId, String version) {
        return getAppManager().getAppValue(appId, version, AppInfoKey.ICON_URL);
    }

    @Override
    public String getVersion(String appId) {
        // Asks the manager for the highest version it knows for the id instead of reading a field
        // from one AppInfo.
        return getAppManager().getHighestVersion(new AppInfoQuery(appId));
    }

    @Override
    public boolean hasPackage(String appId, String version) {
        String packageUrl = getAppManager().getAppValue(appId, version, AppInfoKey.PACKAGE_URL);
        // TextUtils.isEmpty treats null and "" alike, so both a missing key and an empty URL count
        // as no package.
        return !TextUtils.isEmpty(packageUrl);
    }

    @Override
    public boolean isAvailable(String appId, String version) {
        // Downloaded or installed both count; isInstalled runs only when isDownloaded is false.
        return getAppManager().isDownloaded(appId, version) || getAppManager().isInstalled(appId, version);
    }

    @Override
    public boolean isH5TinyApp(String appId) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        // False when no info exists; otherwise it compares app_channel with 4, the same test
        // isXiaoChengXu makes.
        return null != appInfo && 4 == appInfo.app_channel;
    }

    @Override
    public boolean isH5App(String appId) {
        return getAppManager().isH5App(appId);
    }

    @Override
    public String getScene(String appId, String version) {
        // The version argument is not used; the lookup is by app id only.
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        return appInfo != null ? appInfo.local.scene : null;
    }

    @Override
    public boolean isNebulaApp(String appId) {
        return getAppManager().isNebulaApp(appId);
    }

    @Override
    public boolean isInstalled(String appId, String version) {
        return getAppManager().isInstalled(appId, version);
    }

    @Override
    public String getInstallPath(String appId, String version) {
        return getAppManager().getInstallPath(appId, version);
    }

    @Override
    public boolean isUseAppX(String appId){
        // Version is not part of the query, so the DSL decision comes from whatever info the
        // manager returns for the id.
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        if (null != appInfo) {
            return AppInfoUtil.isEnableDSL(appInfo);
        }
        return false;
    }

    @Override
    public long getPackageSize(String appId, String version) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version));
        if (null != appInfo) {
            // Returns 0 when no info matches, so callers cannot tell an unknown app from a
            // zero-size package.
            return appInfo.getLong(AppInfoKey.PACKAGE_SIZE);
        }
        return 0;
    }

    @Override
    public String getSubUrl(String appId, String version) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version));
        if (null != appInfo) {
            return appInfo.getString(AppInfoKey.SUB_URL);
        }
        return null;
    }

    @Override
    public boolean isAutoInstall(String appId, String version) {
        // Version is unused; true only when auto_install is exactly 1, so any other value,
        // including 2, reads as false.
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo app =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        return app != null && app.auto_install == 1;
    }

    @Override
    public String getWalletAppDesc(String appId) {
        // The wallet getters run the same "*" lookups as their non-wallet counterparts.
        return getAppManager().getAppValue(appId, "*", AppInfoKey.DESC);
    }

    @Override
    public String getWalletAppName(String appId) {
        return getAppManager().getAppValue(appId, "*", AppInfoKey.NAME);
    }

    @Override
    public String getWalletConfigNebulaVersion(String appId) {
        return getAppManager().getWalletConfigNebulaVersion(appId);
    }

    @Override
    public String getWalletIconUrl(String appId) {
        return getAppManager().getAppValue(appId, "*", AppInfoKey.ICON_URL);
    }

    @Override
    public String getDownloadLocalPath(String appId, String version) {
        // Resolves the version-specific info and turns InternalUtils.getDownloadFile's result into
        // an absolute path string.
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version));
        return InternalUtils.getDownloadFile(appInfo).getAbsolutePath();
    }

    @Override
    public int getLocalReport(String appId, String version) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version));
        // Falls back to 0 when no info matches.
        return appInfo != null ? appInfo.local_report : 0;
    }

    @Override
    public String getExtraJo(String appId, String version) {
        // Extended info is serialized with JSONObject.toString; null when the manager has none.
        JSONObject jsonObject = getAppManager().getExtendInfo(appId, version);
        return jsonObject != null ? jsonObject.toString() : null;
    }

    @Override
    public Map<String, String> getExtra(String appId, String version) {
       // Served by the AppCenterProxy singleton rather than the resource manager.
       return AppCenterProxy.getInstance().getExtra(appId, version);
    }

    @Override
    public String getThirdPlatform(String appId, String version) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version));
        return appInfo != null ? appInfo.getString(AppInfoKey.THIRD_PLATFORM) : null;
    }

    @Override
    public String getPackageNick(String appId) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        return appInfo != null ? appInfo.package_nick : null;
    }

    @Override
    public String getPackageNick(String appId, String version) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId).version(version));
        return appInfo != null ? appInfo.package_nick : null;
    }

    @Override
    public String getVhost(String appId, String version) {
        return getAppManager().getAppValue(appId, version, AppInfoKey.VIRTUAL_HOST);
    }

    @Override
    public String getH5AppCdnBaseUrl(String appId, String version) {
        return getAppManager().getAppValue(appId, version, AppInfoKey.CDN_URL);
    }

    @Override
    public String getSlogan(String appId, String version) {
        return getAppManager().getAppValue(appId, version, AppInfoKey.SLOGAN);
    }

    @Override
    public boolean isXiaoChengXu(String appId) {
        // Same channel test as isH5TinyApp, again ignoring version.
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo app =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        return app != null && app.app_channel == 4;
    }

    @Override
    public AppReq makeAppReq(H5UpdateAppParam param) {
        return AppCenterProxy.getInstance().makeAppReq(param);
    }

    @Override
    public void installApp(String appId, String appVersion) {
        // No callback, so the install result is not reported back.
        getAppManager().installApp(appId, appVersion, null);
    }

    @Override
    public void installApp(String appId, String appVersion, H5AppInstallCallback callback) {
        // Stays null when the caller passes no callback, making this path match the two-argument
        // overload.
        PackageInstallCallback piCallback = null;
        if (callback != null) {
            piCallback = new PackageInstallCallback() {
                @Override
                public void onResult(boolean result, String message) {
                    // The message is dropped and the second argument is always false.
                    callback.onResult(result, false);
                }
            };
        }
        getAppManager().installApp(appId, appVersion, piCallback);
    }

    @Override
    public void installApp(String appId, String appVersion, boolean isForce) {
        // isForce is not forwarded, so this behaves exactly like the two-argument overload.
        getAppManager().installApp(appId, appVersion, null);
    }

    @Override
    public void clearResourceAppCache() {
        AppCenterProxy.getInstance().clearResourceAppCache();
    }

    @Override
    public boolean enableMultiProcess(String appid, Bundle bundle) {
        return AppCenterProxy.getInstance().enableMultiProcess(appid, bundle);
    }

    @Override
    public void getAppFromServerWhenAppIsEmpty(String appId) {
        AppCenterProxy.getInstance().getAppFromServerWhenAppIsEmpty(appId);
    }

    @Override
    public Map<String, String> queryAllH5AppVersionFromAppCenter() {
        return AppCenterProxy.getInstance().queryAllH5AppVersionFromAppCenter();
    }

    @Override
    public void showOfflinePage(String appId, Bundle params) {
        AppCenterProxy.getInstance().showOfflinePage(appId, params);
    }

    @Override
    public Map<String, String> syncAppManage() {
        // The map comes straight from syncAppCenter without conversion.
        return getAppManager().syncAppCenter();
    }

    @Override
    public void updateApp(H5UpdateAppParam param) {
        // The H5 param is converted by AppCenterProxy.updateAppParam before the manager sees it.
        getAppManager().updateApp(AppCenterProxy.updateAppParam(param));
    }

    @Override
    public JSONObject getlaunchParams(String appId) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        // Both checks are needed; a present app may still lack extend_info_jo.
        if (null != appInfo && null != appInfo.extend_info_jo) {
            // Yields null when the "launchParams" key is absent.
            return appInfo.extend_info_jo.getJSONObject("launchParams");
        } else {
            return null;
        }
    }

    @Override
    public boolean isOffline(String appId) {
        // Resolved on each call rather than cached like the manager.
        NXResourceBizProxy bizService = NXProxy.get(NXResourceBizProxy.class);
        if (bizService != null) {
            EntryInfo entry = bizService.getEntryInfo(appId);
            // A missing entry counts as offline. If the service itself is unavailable the result
            // is false, so an absent service and a known online entry look the same.
            return entry == null || entry.isOffline;
        }

        return false;
    }

    @Override
    public boolean isRNApp(String appId) {
        com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo appInfo =
                getAppManager().getAppInfo(new AppInfoQuery(appId));
        // True only when app_type is 5; null info gives false.
        return null != appInfo && 5 == appInfo.app_type;
    }

    @Override
    public void offlineFromOpenPlat(String appUrl) {
        AppCenterProxy.getInstance().offlineFromOpenPlat(appUrl);
    }

    @Override
    public boolean isSmallProgramFromOpenPlat(String appId) {
        return AppCenterProxy.getInstance().isSmallProgramFromOpenPlat(appId);
    }

    @Override
    public boolean isResourceApp(String appId) {
        return getAppManager().isResourceApp(appId);
    }

    @Override
    public String getWalletVersion(String appId) {
        // Comes from AppCenterProxy, unlike getVersion, which asks the resource manager.
        return AppCenterProxy.getInstance().getWalletVersion(appId);
    }

    @Override
    public String getConfigExtra(String appId) {
        return AppCenterProxy.getInstance().getConfigExtra(appId);
    }

}
