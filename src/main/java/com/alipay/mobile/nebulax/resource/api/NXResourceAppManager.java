/*
 * Declares the app resource manager contract as a Proxiable, which TinyDevModeInterceptor looks up
 * with NXProxy.get(NXResourceAppManager.class) and checks for null. Its methods take an appId
 * string, and many also take a version string. They cover downloading and installing packages,
 * deleting packages, records and install status, saving AppInfo and AppRes records with an
 * optional UpdateAppParam, and looking up versions, install paths and app info. Download and
 * install return void and report their outcome only through an optional callback, and installApp
 * is marked to run on a worker thread.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppRes;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface NXResourceAppManager extends Proxiable {

    boolean isDownloaded(String appId, @Nullable String appVersion);

    void downloadApp(String appId, @NonNull String appVersion, boolean startUpKey, @Nullable PackageDownloadCallback callback);

    void deleteDownloadPackage(String appId, @NonNull String appVersion);

    void deleteAppRecord(String appId, @NonNull String appVersion, boolean afterUnInstall);

    void refreshUpdateTime(String appId, @NonNull String appVersion);

    String getInstallPath(String appId, String appVersion);

    void updateApp(UpdateAppParam param);

    void updateAppInfo(String appId, @NonNull String appVersion, String platform, Object json);

    @Nullable
    String findInstalledAppVersion(String appId);

    void deleteInstallStatus(String appId, String appVersion);

    Map<String, String> getAllHighestLocalReportAppVersion();

    /**
     * 获取唯一命中的appId(appOrigin和refer都有值，取refer的appId，如果没有则取appOrigin的)
     */
    String findUrlMappedAppId(String url);

    /**
     * 判断是否是H5应用
     * 注意：h5应用不一定是离线的
     */
    boolean isH5App(String appId);

    /**
     * 是否是离线应用
     */
    boolean isResourceApp(String appId);

    /**
     * 是否是小程序应用
     * 注：支付宝中小程序也会使用 NebulaX Nebula App，如果需要确认是否是 TinyAppContainer 中的应用，则需要在 tinyapp 模块进行额外确认
     */
    boolean isNebulaApp(String appId);

    /**
     * 获取最高可用版本
     * 注意：请不要使用本地记录，本地记录不准确或者为空
     */
    String getHighestVersion(@NonNull AppInfoQuery query);

    Map<String, String> getAllHighestAppVersion();

    /**
     * 保存并删除旧版本
     */
    void saveAppInfo(AppInfo appInfo, @Nullable UpdateAppParam param);
    /**
     * Same optional UpdateAppParam as saveAppInfo, applied to a collection of AppInfo in one call.
     */
    void saveAppInfoList(Collection<AppInfo> appInfoList, @Nullable UpdateAppParam param);
    void saveAppRes(AppRes res, @Nullable UpdateAppParam param);

    @WorkerThread
    void installApp(String appId, @Nullable String version, @Nullable PackageInstallCallback callback);

    boolean isInstalled(String appId, @Nullable String appVersion);

    List<AppInfo> getAllAppInfo(String appId);

    String getAppValue(String appId, @NonNull String appVersion, AppInfoKey key);

    Map<String, String> syncAppCenter();

    /**
     * @return 只用 query的appId, startKey, update
     */
    AppInfo getAppInfo(@NonNull AppInfoQuery query);

    Map<String, String> getInstalledApp();

    Map<String, AppInfo> getAllHighestAppInfo();

    JSONObject getExtendInfo(String appId, @NonNull String appVersion);

    String getWalletConfigNebulaVersion(String appId);
}
