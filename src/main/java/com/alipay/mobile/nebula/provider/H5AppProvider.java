package com.alipay.mobile.nebula.provider;

import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.callback.H5AppInstallCallback;
import java.util.Map;

/** The offline apps of the container: their info, versions, install paths and updates. */
public interface H5AppProvider {

    void downloadApp(String appId, String scene);

    void downloadApp(String appId, String scene, H5DownloadCallback callback);

    void downloadApp(String appId, String version, H5DownloadCallback callback, String source);

    AppInfo getAppInfo(String appId);

    AppInfo getAppInfo(String appId, String version);

    AppInfo getAppInfo(String appId, String scene, String version);

    String getAppDesc(String appId);

    String getAppName(String appId);

    String getAppName(String appId, String version);

    String getIconUrl(String appId);

    String getIconUrl(String appId, String version);

    String getVersion(String appId);

    boolean hasPackage(String appId, String version);

    boolean isAvailable(String appId, String version);

    boolean isH5TinyApp(String appId);

    boolean isH5App(String appId);

    String getScene(String appId, String version);

    boolean isNebulaApp(String appId);

    boolean isInstalled(String appId, String version);

    String getInstallPath(String appId, String version);

    boolean isUseAppX(String appId);

    long getPackageSize(String appId, String version);

    String getSubUrl(String appId, String version);

    boolean isAutoInstall(String appId, String version);

    String getWalletAppDesc(String appId);

    String getWalletAppName(String appId);

    String getWalletConfigNebulaVersion(String appId);

    String getWalletIconUrl(String appId);

    String getDownloadLocalPath(String appId, String version);

    int getLocalReport(String appId, String version);

    String getExtraJo(String appId, String version);

    Map<String, String> getExtra(String appId, String version);

    String getThirdPlatform(String appId, String version);

    String getPackageNick(String appId);

    String getPackageNick(String appId, String version);

    String getVhost(String appId, String version);

    String getH5AppCdnBaseUrl(String appId, String version);

    String getSlogan(String appId, String version);

    boolean isXiaoChengXu(String appId);

    AppReq makeAppReq(H5UpdateAppParam param);

    void installApp(String appId, String appVersion);

    void installApp(String appId, String appVersion, H5AppInstallCallback callback);

    void installApp(String appId, String appVersion, boolean isForce);

    void clearResourceAppCache();

    boolean enableMultiProcess(String appid, Bundle bundle);

    void getAppFromServerWhenAppIsEmpty(String appId);

    Map<String, String> queryAllH5AppVersionFromAppCenter();

    void showOfflinePage(String appId, Bundle params);

    Map<String, String> syncAppManage();

    void updateApp(H5UpdateAppParam param);

    JSONObject getlaunchParams(String appId);

    boolean isOffline(String appId);

    boolean isRNApp(String appId);

    void offlineFromOpenPlat(String appUrl);

    boolean isSmallProgramFromOpenPlat(String appId);

    boolean isResourceApp(String appId);

    String getWalletVersion(String appId);

    String getConfigExtra(String appId);
}
