/*
 * Answers questions about an app and runs install or download actions on it. Each question tries
 * the Nebula app database first and falls back to the open-platform App record. queryNebulaApp
 * makes that choice: for an id that isNebulaApp accepts, it settles on a version (via getVersion
 * when none is given) and reads the AppInfo row from h5AppDBService. Action methods load that row
 * into the H5BaseApp from h5AppCenterService before calling it; otherwise they use the App from
 * getInternalApp. State kept across calls is a cache of resource-type flags and a lazily compiled
 * list of id patterns, and setReq stamps bundle id, channel and environment onto outgoing
 * requests.
 */
package com.alipay.mobile.nebulabiz.baseprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.appcenter.H5BaseApp;
import com.alipay.mobile.nebula.appcenter.apphandler.H5DevAppList;
import com.alipay.mobile.nebula.appcenter.apphandler.H5PreferAppList;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class H5BaseAppProviderImpl extends H5BaseAppProvider{
    /**
     * Maps an appId to whether its database record has type "res". isResourceApp fills it and
     * clearResourceAppCache empties it. Being a concurrent map, it can be read and cleared from
     * different threads without extra locking.
     */
    private Map<String, Boolean> resAppIdListCache = new ConcurrentHashMap<>();
    /**
     * Copied into every AppReq by setReq.
     */
    private String bundleid;

    public H5BaseAppProviderImpl(){
        // Set in the constructor so setReq has a bundle id even if setBundleid is never called.
        setBundleid("com.alipay.alipaywallet");
    }

    public String getBundleId(){
        return bundleid;
    }

    public void setBundleid(String bundleid){
        this.bundleid = bundleid;
    }

    /**
     * 安装应用
     */
    @Override
    public void installApp(String appId, String params) {
        // queryNebulaApp returns null for non-Nebula ids and also when the database service or the
        // row is missing, so all these cases try the open-platform App instead.
        AppInfo appInfo = queryNebulaApp(appId, params);
        if (appInfo != null) {
            H5BaseApp h5App = h5AppCenterService.getH5App();
            // setAppInfo comes before installApp so the install uses this record; the other action
            // methods below follow the same two-step order.
            h5App.setAppInfo(appInfo);
            h5App.installApp();
        } else {
            // If neither source knows the id, nothing is installed and no error is raised.
            App internalApp = getInternalApp(appId);
            if (internalApp != null) {
                internalApp.installApp();
            }
        }
    }

    /**
     * 获取H5App CDN baseUrl
     * @param h5AppId
     * @return
     */
    @Override
    public String getH5AppCdnBaseUrl(String h5AppId, String params) {
        AppInfo appInfo = queryNebulaApp(h5AppId, params);
        if (appInfo != null) {
            H5Log.d("H5BaseAppProvider",  "nebula AppInfo "+appInfo.toString());
            // Nebula records give fallback_base_url as the CDN base; open-platform apps give their
            // entity's own CDN base URL.
            return appInfo.fallback_base_url;
        } else {
            App internalApp = getInternalApp(h5AppId);
            // A missing App or a missing AppEntity both end in a null result.
            AppEntity appEntity = internalApp != null ? internalApp.getAppInfo() : null;
            return appEntity != null ? appEntity.getH5AppCdnBaseUrl() : null;
        }
    }

    /***
     * 获取 subUrl，扩展信息中无 sub_url 时取 su
     * @param appId H5AppId
     * @param params 扩展参数
     */
    @Override
    public String getSubUrl(String appId, String params) {
        AppInfo appInfo = queryNebulaApp(appId, params);
        if (appInfo != null) {
            // A Nebula record returns sub_url as is, and the "su" fallback below is not tried for
            // it.
            return appInfo.sub_url;
        } else {
            App internalApp = getInternalApp(appId);
            AppEntity appEntity = internalApp != null ? internalApp.getAppInfo() : null;
            if (appEntity != null && appEntity.getExtra() != null) {
                String subUrl = (String)appEntity.getExtra().get("sub_url");
                // Example: extras {"sub_url": "", "su": "/index"} give "/index", because an empty
                // sub_url counts the same as a missing one.
                if (TextUtils.isEmpty(subUrl)) {
                    subUrl = (String)appEntity.getExtra().get("su");
                }
                return subUrl;
            }
            return null;
        }
    }

    @Override
    public String getThirdPlatform(String appId, String version) {
        // The version argument goes to queryNebulaApp as the version to look up.
        AppInfo appInfo = queryNebulaApp(appId, version);
        if (appInfo != null) {
            return appInfo.third_platform;
        } else {
            App internalApp = getInternalApp(appId);
            AppEntity appEntity = internalApp != null ? internalApp.getAppInfo() : null;
            if (appEntity != null && appEntity.getExtra() != null) {
                Map<String,String> extra = appEntity.getExtra();
                // A top-level "third_platform" key wins even when its value is null. Only when the
                // key is absent is the launchParams JSON string parsed and searched.
                if (extra.containsKey("third_platform")) {
                    return extra.get("third_platform");
                } else {
                    return H5Utils.getString(H5Utils.parseObject(extra.get("launchParams")), "third_platform");
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 获取应用图片地址
     * @param h5AppId
     * @return
     */
    @Override
    public String getIconUrl(String h5AppId) {
        App internalApp = getInternalApp(h5AppId);
        // Icons come only from the open-platform App, even for Nebula apps.
        return internalApp != null ? internalApp.getIconUrl("") : null;
    }

    @Override
    public String getIconUrl(String h5AppId, String closeOfflineEnabled) {
        // closeOfflineEnabled is ignored; both overloads give the same URL.
        return getIconUrl(h5AppId);
    }

    @Override
    public String getWalletConfigNebulaVersion(String appId) {
        App internalApp = getInternalApp(appId);
        // Gives "*" for any known open-platform app that is not a small program, and for a small
        // program whose id matches a pattern in h5_notTinyAppList. getVersion treats "*" as a cue
        // to resolve a concrete version from the database.
        if (internalApp != null && (!internalApp.isSmallProgram() || ignoreSmallProgramVersion(appId))) {
            H5Log.d("H5BaseAppProvider", "getWalletConfigNebulaVersion  * " + appId);
            return "*";
        }

        AppEntity app = internalApp != null ? internalApp.getAppInfo() : null;
        // Otherwise only an app whose extras say launchMode "NebulaApp" gives a version. A blank
        // NebulaVersion becomes "*". Unknown apps and any other launch mode give null.
        if (app != null && app.getExtra() != null &&
                TextUtils.equals((String)app.getExtra().get("launchMode"), "NebulaApp")) {
            String version = (String)app.getExtra().get("NebulaVersion");
            H5Log.d("H5BaseAppProvider", "getWalletConfigNebulaVersion "+version+" "+appId);
            return !TextUtils.isEmpty(version) ? version : "*";
        } else {
            return null;
        }

    }

    /**
     * True unless config "h5_nbresmode" equals "no", ignoring case. A missing provider or key
     * leaves the mode on.
     */
    private boolean enableNbResMode() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        String value = null;
        if (configProvider != null) {
            value = configProvider.getConfigWithProcessCache("h5_nbresmode");
        }
        return value == null || !"no".equalsIgnoreCase(value);
    }

    /**
     * Built once from config and then reused. It stays null while no config provider is available,
     * so the build is retried on the next call.
     */
    private List<Pattern> tinyIgnoreVersionList = null;

    private boolean ignoreSmallProgramVersion(String appId) {
        // The lock is on the class object, so calls from any instance are serialized while the
        // list is being built.
        synchronized (H5BaseAppProviderImpl.class) {
            if (tinyIgnoreVersionList == null) {
                H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                if (configProvider != null) {
                    JSONArray array = configProvider.getConfigJSONArray("h5_notTinyAppList");
                    if (array == null || array.size() == 0) {
                        // An empty or missing config array is cached as an empty list, so the
                        // config is not read again.
                        tinyIgnoreVersionList = Collections.emptyList();
                    } else {
                        int size = array.size();
                        tinyIgnoreVersionList = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            // Each entry is compiled on its own. matches() below requires a
                            // pattern to cover the whole appId, not just a substring.
                            Pattern pattern = H5PatternHelper.compile(array.getString(i));
                            tinyIgnoreVersionList.add(pattern);
                        }
                    }
                }
            }
        }

        // Read outside the lock. It is still null only when no config provider was found.
        if (tinyIgnoreVersionList != null) {
            for (Pattern pattern : tinyIgnoreVersionList) {
                if (pattern.matcher(appId).matches()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getWalletVersion(String h5AppId) {
        // An empty id returns null without any lookup.
        if (TextUtils.isEmpty(h5AppId)) {
            return null;
        }

        App internalApp = getInternalApp(h5AppId);
        return internalApp != null ? internalApp.getAppVersion() : null;
    }

    /**
     * 获取版本：优先取 nebula 版本，取不到时使用钱包版本
     * @param appId
     * @return
     */
    @Override
    public String getVersion(String appId) {
        String version = null;
        if (isNebulaApp(appId)) {
            // Version priority: prefer list, then dev list, then wallet config resolved through
            // the database, then the open-platform wallet version.
            if (H5PreferAppList.getInstance().contains(appId)) {
                version = H5PreferAppList.getInstance().getPreferVersion(appId);
                H5Log.d("H5BaseAppProvider", "appId: " + appId + "prefer version : " + version);
                if (!TextUtils.isEmpty(version)) {
                    return version;
                }
            }
            if (H5DevAppList.getInstance().contains(appId) && h5AppDBService != null) {
                // A dev-listed app returns its dev nbsv, or else the highest stored version. It
                // returns here, even when empty, so the wallet-version step below is skipped. This
                // branch needs the database service; without it the method goes on to the config
                // path.
                version = H5DevAppList.getInstance().getDevInfoNbsv(appId);
                if (TextUtils.isEmpty(version)) {
                    version = h5AppDBService.getHighestAppVersion(appId);
                    H5Log.d("H5BaseAppProvider", "appId:" + appId + " H5DevAppList contanin  getHighestAppVersion " + version);
                }
                return version;
            }
            version = getWalletConfigNebulaVersion(appId);
            // Applies to empty versions and any version containing "*". Example: config gives "*"
            // and the row for (appId, "*") has version "2.3.1", so "2.3.1" is used. With no row
            // found, "*" stays and is returned, because it is not empty.
            if ((!TextUtils.isEmpty(version) && version.contains("*")) || TextUtils.isEmpty(version)) {
                if (h5AppDBService != null) {
                    if (TextUtils.isEmpty(version)) {
                        // With no configured version, the highest stored version is taken first,
                        // then checked against its row.
                        version = h5AppDBService.getHighestAppVersion(appId);
                    }
                    AppInfo appInfo = h5AppDBService.getAppInfo(appId, version);
                    version = appInfo != null ? appInfo.version : version;
                }
            }
            H5Log.d("H5BaseAppProvider", "getVersion from nebula db : appId:" + appId + " version:" + version);
        }
        // Non-Nebula apps, and Nebula apps still without a version, fall back to the open-platform
        // version.
        if (TextUtils.isEmpty(version)) {
            version = getWalletVersion(appId);
        }
        return version;
    }

    /**
     * 是否自动安装
     * @param appId
     * @param params
     * @return
     */
    @Override
    public boolean isAutoInstall(String appId, String params) {
        // params is passed as the version. The row is fetched twice with the same arguments, and
        // only auto_install exactly 1 counts as true.
        if (h5AppDBService != null && h5AppDBService.getAppInfo(appId, params) != null &&
                h5AppDBService.getAppInfo(appId, params).auto_install == 1) {
            return true;
        }
        return false;
    }

    /**
     * APP 是否可用
     * @param appId
     * @param params
     * @return
     */
    @Override
    public boolean isAvailable(String appId, String params){
        AppInfo appInfo = queryNebulaApp(appId, params);
        if (appInfo != null) {
            H5BaseApp h5App = h5AppCenterService.getH5App();
            h5App.setAppInfo(appInfo);
            // Availability is decided by the H5BaseApp after it is given this row.
            return h5App.isAvailable();
        } else {
            App internalApp = getInternalApp(appId);
            return internalApp != null && internalApp.isAvailable();
        }
    }

    /**
     * APP是否在本地存在
     * @param appId
     * @return
     */
    @Override
    public boolean isInstalled(String appId, String params){
        AppInfo appInfo = queryNebulaApp(appId, params);
        if (appInfo != null) {
            H5BaseApp h5App = h5AppCenterService.getH5App();
            h5App.setAppInfo(appInfo);
            // Whether the package exists locally is decided by the H5BaseApp for Nebula rows and
            // by the App otherwise.
            return h5App.isInstalled();
        } else {
            App internalApp = getInternalApp(appId);
            return internalApp != null && internalApp.isInstalled();
        }
    }

    /**
     * App如果不在本地,是否真的可以下载
     * @param appId
     * @param params
     * @return
     */
    @Override
    public boolean hasPackage(String appId, String params) {
    	boolean supportDownload = false;
        // Unlike the other methods, this one branches on isNebulaApp itself. A Nebula id with no
        // database row gives false without consulting the open platform.
        if (isNebulaApp(appId)) {
            AppInfo appInfo = queryNebulaApp(appId, params);
            if (appInfo != null) {
                H5BaseApp h5App = h5AppCenterService.getH5App();
                h5App.setAppInfo(appInfo);
                String downloadUrl = h5App.getDownloadUrl();
                Uri uri = H5UrlHelper.parseUrl(downloadUrl);
                String protocol = uri == null ? null : uri.getScheme();
                // Only http or https schemes, in any case, count as downloadable. An unparseable
                // or missing URL gives a null scheme and so false.
                supportDownload = "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
            }
        } else {
            String protocol = null;
            App internalApp = getInternalApp(appId);
            if (internalApp != null) {
                Uri uri = H5UrlHelper.parseUrl(internalApp.getDownloadUrl());
                protocol = uri == null ? null : uri.getScheme();
            }
            // The protocol stays null when the app is unknown, which gives false.
            supportDownload = "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
        }
		return supportDownload;
	}

    /**
     * nebula App本地地址
     * @param h5AppId
     * @return
     */
    @Override
    public String getInstallPath(String h5AppId, String params) {
        AppInfo appInfo = queryNebulaApp(h5AppId, params);
        if (appInfo != null) {
            H5BaseApp h5App = h5AppCenterService.getH5App();
            h5App.setAppInfo(appInfo);
            // The installed path comes from the H5BaseApp configured with this row. Non-Nebula ids
            // fall through to the open-platform path, and unknown ones give null.
            return h5App.getInstalledPath();
        }
        App internalApp = getInternalApp(h5AppId);
        return internalApp != null ? internalApp.getInstalledPath() : null;
    }

    /**
     * 下载应用
     *
     * @param appId
     */
    @Override
    public void downloadApp(String appId, String params) {
        AppInfo appInfo = queryNebulaApp(appId, params);
        if (appInfo != null) {
            H5BaseApp h5App = h5AppCenterService.getH5App();
            h5App.setAppInfo(appInfo);
            // Same lookup order as installApp. An unknown id downloads nothing.
            h5App.downloadApp();
        } else {
            App internalApp = getInternalApp(appId);
            if (internalApp != null) {
                internalApp.downloadApp();
            }
        }
    }

    /***
     * 带回调的下载
     * @param appId 离线资源 id
     * @param version 离线资源版本
     * @param callback 下载回调
     */
    @Override
    public void downloadApp(String appId, String version, H5DownloadCallback callback) {
        AppInfo appInfo = queryNebulaApp(appId, version);
        if (appInfo != null) {
            H5BaseApp h5App = h5AppCenterService.getH5App();
            h5App.setAppInfo(appInfo);
            // The Nebula path passes the callback straight through. The open-platform path wraps
            // it in AppCenterCallback.
            h5App.downloadApp(callback);
        } else {
            App internalApp = getInternalApp(appId);
            if (internalApp != null) {
                internalApp.downloadApp(new AppCenterCallback(callback));
            }
        }
    }

    @Override
    public long getPackageSize(String appId, String params) {
        AppInfo appInfo = queryNebulaApp(appId, params);
        if (appInfo != null) {
            // Size is 0 when neither source knows the app.
            return appInfo.size;
        } else {
            App internalApp = getInternalApp(appId);
            return internalApp != null ? internalApp.getSize() : 0;
        }
    }

    /**
     * 返回名称
     * @param appId
     * @return
     */
    @Override
    public String getAppName(String appId) {
        App internalApp = getInternalApp(appId);
        // Names come only from the open-platform App.
        return internalApp != null ? internalApp.getName("") : null;
    }

    @Override
    public String getAppName(String appId, String version) {
        // The version is ignored; both overloads give the same name.
        return getAppName(appId);
    }

    @Override
    public String getWalletAppName(String appId) {
        App internalApp = getInternalApp(appId);
        // Same lookup as getAppName, given under the wallet-specific method.
        return internalApp != null ? internalApp.getName("") : null;
    }

    /**
     * description
     * @param appId
     * @return
     */
    @Override
    public String getAppDesc(String appId) {
        App internalApp = getInternalApp(appId);
        // The description is read from the open-platform App, or null when it is unknown.
        return internalApp != null ? internalApp.getDesc("") : null;
    }

    @Override
    public void getAppFromServerWhenAppIsEmpty(final String appId) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        // Turned off only when config "h5_getAppFromServer" is "no", ignoring case. A missing
        // provider keeps the fetch on.
        if (configProvider != null && "no".equalsIgnoreCase(configProvider.getConfig("h5_getAppFromServer"))) {
            return;
        }

        // Empty ids and ids H5AppUtil treats as native apps are never fetched.
        if (TextUtils.isEmpty(appId) || (H5AppUtil.isNativeApp(appId))) {
            return;
        }
        // The work runs on the "RPC" executor, so this method returns at once and the caller gets
        // nothing back.
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                App app = NebulaBiz.getOpenPlatApp(appId);
                // Only a missing local record starts a server fetch, and that fetch is also logged
                // as a tech event first.
                if (app == null) {
                    //本地无应用信息时记录日志并从服务端拉取
                    H5LogUtil.logNebulaTech(H5LogData.seedId("h5_getAppFromServer").param1().add(appId, null));
                    AppManageService appManageService = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());
                    if (appManageService != null) {
                        // The fetched App is assigned and logged here; it is not handed back to
                        // the caller.
                        app = appManageService.getAppFromServer(appId);
                        H5Log.d("H5BaseAppProvider", "getAppFromOpenPlatServer " + appId + " " + app);
                    }
                } else {
                    H5Log.d("H5BaseAppProvider", "app " + app + " is not null not to req");
                }
            }
        });
    }

    /**
     * 从应用管理服务查询 nebula 应用
     * @return
     */
    @Override
    public Map<String, String> syncAppManage() {
        AppManageService appManageService = (AppManageService) NebulaBiz.findServiceByInterface(AppManageService.class.getName());
        // Null when the app-manage service cannot be found; otherwise the service's own map of
        // Nebula apps.
        return appManageService != null ? appManageService.queryNeburaApps() : null;
    }

    /**
     * 清除资源包缓存
     */
    @Override
    public void clearResourceAppCache() {
        // Cleared entries are looked up again by isResourceApp on their next query.
        resAppIdListCache.clear();
    }

    /**
     * 资源包应用
     * @param appId
     * @return
     */
    @Override
    public boolean isResourceApp(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            boolean res = false;
            // A cache hit skips the database. A miss reads the row with a null version.
            Boolean isResApp = resAppIdListCache.get(appId);
            if (isResApp == null) {
                AppInfo appInfo = h5AppDBService != null ? h5AppDBService.getAppInfo(appId, null) : null;
                // A flag is cached only when a row is found. Unknown ids give false and are looked
                // up again on every call.
                if (appInfo != null) {
                    H5Log.d("H5BaseAppProvider", "nbAppType : "+appInfo.nbAppType);
                    // Example: nbAppType "RES" counts as a resource app, since the comparison
                    // ignores case.
                    if ("res".equalsIgnoreCase(appInfo.nbAppType)) {
                        res = true;
                        resAppIdListCache.put(appId, true);
                    } else {
                        resAppIdListCache.put(appId, false);
                    }
                }
            } else {
                H5Log.d("H5BaseAppProvider", "appId : "+appId+" isResApp : "+isResApp);
                res = isResApp;
            }
            return res;
        }
        return false;
    }

    /**
     * 是否NebulaApp
     * @param appId
     * @return
     */
    @Override
    public boolean isNebulaApp(String appId) {

        // Prefer-list and dev-list entries count as Nebula apps before any open-platform lookup.
        if (H5PreferAppList.getInstance().contains(appId)) {
            H5Log.d("H5BaseAppProvider", "appId:" + appId + " H5PreferAppList contains, is nebulapp");
            return true;
        }

        if (H5DevAppList.getInstance().contains(appId)) {
            H5Log.d("H5BaseAppProvider", "appId:"+appId+" H5DevAppList contanin  is nebulapp");
            return true;
        }

        App app = getInternalApp(appId);
        AppEntity appInfo = app != null ? app.getAppInfo() : null;
        // Otherwise the open-platform extras must have launchMode exactly "NebulaApp".
        boolean isNebulaApp = appInfo != null && appInfo.getExtra() != null &&
                TextUtils.equals((String)appInfo.getExtra().get("launchMode"), "NebulaApp");

        // The resource-app check runs only for ids not already matched, and only while the res
        // mode config is on.
        if (!isNebulaApp && enableNbResMode()) {
            isNebulaApp = isResourceApp(appId);
        }

        return isNebulaApp;
    }

    /**
     * App是否已下线
     * @param appId
     * @return
     */
    @Override
    public boolean isOffline(String appId) {
        App app = getInternalApp(appId);
        // Unknown apps count as online.
        return app != null && app.isOffline();
    }

    /**
     * 开放平台中的APP是否是小程序
     * @param h5AppId
     */
    @Override
    public boolean isSmallProgramFromOpenPlat(String h5AppId) {
        App app = getInternalApp(h5AppId);
        // Unknown apps are not small programs.
        return app != null && app.isSmallProgram();
    }

    /**
     * APP是否H5 APP
     * @param appId
     * @return
     */
    @Override
    public boolean isH5App(String appId) {
        // Dev-listed ids count as H5 apps whatever the open platform says; others need installer
        // type H5App.
        if (H5DevAppList.getInstance().contains(appId)) {
            return true;
        } else {
            App app = getInternalApp(appId);
            return app != null && app.getInstallerType() == AppInstallerTypeEnum.H5App;
        }
    }

    /**
     * 返回应用描述
     * @param appId
     * @return
     */
    @Override
    public String getWalletAppDesc(String appId) {
        App internalApp = getInternalApp(appId);
        // Same lookup as getAppDesc.
        return internalApp != null ? internalApp.getDesc("") : null;
    }

    @Override
    public void offlineFromOpenPlat(final String appId) {
        // Taking the app offline runs on the "RPC" executor. An unknown id is only logged.
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                App app = NebulaBiz.getOpenPlatApp(appId);
                if (app != null) {
                    app.offline();
                } else {
                    H5Log.d("H5BaseAppProvider", appId+" offlineFromOpenPlat app info is null");
                }
            }
        });
    }

    /**
     * Every open-platform lookup in this class goes through this static helper.
     */
    public static App getInternalApp(String id){
        return NebulaBiz.getOpenPlatApp(id);
    }

    @Override
    public void showOfflinePage(String title, Bundle bundle) {
        // The base behaviour runs first; the fallback app is started only if the app-manage
        // service is found.
        super.showOfflinePage(title, bundle);
        AppManageService appManageService = (AppManageService)H5Utils.findServiceByInterface(AppManageService.class.getName());
        if (appManageService != null) {
            appManageService.startFallBackApp(title, bundle);
        }

    }

    @Override
    public AppReq setReq(AppReq req) {
        // The request passed in is changed in place and returned.
        req.bundleid = bundleid;
        if(LoggerFactory.getLogContext()!=null &&
                android.text.TextUtils.equals(LoggerFactory.getLogContext().getReleaseType(), "rc")){
            // Channel is "rc" only when a log context exists and its release type is "rc"; any
            // other case gets the other channel value.
            req.channel = "rc";
        }else {
            req.channel = "offical";
        }

        // The prepub switch is applied only in debuggable builds.
        if (H5Utils.isDebuggable(H5Utils.getContext())) {
            handlePrePubInDebug(req);
        }

        // The production default is applied after the debug step, so an env of "prepub" set there
        // is kept.
        if (TextUtils.isEmpty(req.env)) {
            req.env = "production";
        }
        return req;
    }

    private void handlePrePubInDebug(AppReq req) {
        Context context = H5Utils.getContext();
        boolean gwsPre = false;
        String gwfurl = ReadSettingServerUrl.getInstance().getGWFURL(context);
        // Either a gateway URL containing this marker or the "appcenter_pre" setting switches the
        // request to prepub.
        if (gwfurl != null && gwfurl.contains("gateway-pre.example")) {
            gwsPre = true;
        } else if (H5Utils.getConfigBoolean(context, "appcenter_pre")){
            gwsPre = true;
        }

        if (gwsPre) {
            req.env = "prepub";
        }

    }

    @Override
    public Map<String, String> queryAllH5AppVersionFromAppCenter() {
        AppManageService service = (AppManageService) NebulaBiz.findServiceByInterface(AppManageService.class.getName());
        // Null when the app-manage service is not available.
        return service != null ? service.queryH5AppsVersion() : null;
    }



    @Override
    public String getVhost(String appId, String version) {
        if (h5AppDBService == null) {
            H5Log.d("H5BaseAppProvider", "h5AppDBService init fail.");
            return null;
        }

        // Reads the database directly, with no isNebulaApp check and no open-platform fallback.
        AppInfo info = h5AppDBService.getAppInfo(appId, version);
        return info != null ? info.vhost : null;
    }

    @Override
    public Map<String, String> getExtra(String appId, String version) {
        AppInfo appInfo = queryNebulaApp(appId, version);
        if (appInfo != null) {
            // Nebula rows give extend_info; otherwise the entity's extras map is returned.
            return appInfo.extend_info;
        } else {
            App internalApp = getInternalApp(appId);
            AppEntity appEntity = internalApp != null ? internalApp.getAppInfo() : null;
            return appEntity != null ? appEntity.getExtra() : null;
        }
    }

    @Override
    public String getExtraJo(String appId, String version) {
        AppInfo appInfo = queryNebulaApp(appId, version);
        if (appInfo != null) {
            // The raw JSON string of the extras: extend_info_jo for Nebula rows, getExtraRaw for
            // open-platform entities.
            return appInfo.extend_info_jo;
        } else {
            App internalApp = getInternalApp(appId);
            AppEntity appEntity = internalApp != null ? internalApp.getAppInfo() : null;
            return appEntity != null ? appEntity.getExtraRaw() : null;
        }
    }

    @Override
    public AppInfo getAppInfo(String appId, String version) {
        // Only Nebula rows are returned; there is no open-platform fallback here.
        AppInfo appInfo = queryNebulaApp(appId, version);
        if (appInfo != null) {
            return appInfo;
        } else {
            return null;
        }
    }

    private AppInfo queryNebulaApp(String appId, String version) {
        // Non-Nebula ids give null at once, so callers move to the open-platform App.
        if (isNebulaApp(appId)) {
            if (TextUtils.isEmpty(version)) {
                // A blank version goes through getVersion, which may give a concrete version, "*",
                // or the wallet version. That value is then used as the database key. Example:
                // getVersion returns "1.0.5", so the row for (appId, "1.0.5") is read.
                version = getVersion(appId);
            }
            if (h5AppDBService != null) {
                return h5AppDBService.getAppInfo(appId, version);
            }

        }
        return null;
    }

}
