package com.alipay.mobile.nebula.process;

import android.os.Bundle;

/** Serves calls of tiny-app processes in the main process. */
public interface H5IpcServer {

    void startApp(String appId, String params, Bundle extras);

    String getExtern_token();

    String getUserId();

    String getLoginId();

    String getNick();

    String getUserAvatar();

    boolean isLogin();

    void downloadApp(String appName, String downloadURL, String appId);

    boolean isDownloading(String urlKey);

    boolean hasAccessToDebug(String appId);

    String getAudioPathById(String localId);

    String getVideoPathById(String localId);

    String encodeToLocalId(String filePath);

    String decodeToPath(String localId);

    String syncScanBitmapFromPath(String imagePath);

    String getPreferVersion(String appId);

    String getDevNbsv(String appId);

    boolean containPreferAppId(String appId);

    boolean containDevAppId(String appId);

    void removeDevApp(String appId);

    String getConfig(String key);

    void killTinyOpenMainUrl(String customScheme, String mainUrl);
}
