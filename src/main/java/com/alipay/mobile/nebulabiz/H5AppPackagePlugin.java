/*
 * Handles the installApp bridge action, making sure the package for an app id is present locally
 * and reporting success or a numeric error to the page. handleEvent moves all the work onto the IO
 * executor. installApp checks the id and the provider, then branches on whether the id is a Nebula
 * app. A Nebula app is already installed, is installed from a package available on the device, or
 * is downloaded first and installed when the download finishes. An open-platform app is only
 * checked for installation, and a download is started when it is missing.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.callback.H5AppInstallCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 应用包安装
 */
public class H5AppPackagePlugin extends H5SimplePlugin {

    private static final String INSTALL_APP        = "installApp";
    private static final String TAG                = "H5AppPackagePlugin";

    /**
     * Codes 5 and 6 are sent with fixed Chinese messages through sendError(int, String), so a page
     * tells the two failures apart by number.
     */
    private static final int    ERROR_CODE_NO_APP_INFO = 5;
    private static final String NO_APP_INFO            = "应用信息不存在";

    private static final int    ERROR_CODE_INSTALL_FAIL = 6;
    private static final String INSTALL_FAIL            = "安装失败";

    private void installApp(final H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        String installAppId = H5Utils.getString(param, "appId");
        // An empty appId is reported as missing app info (code 5), not as an invalid parameter.
        if (TextUtils.isEmpty(installAppId)) {
            H5Log.d(TAG, "invalid appId : " + installAppId);
            context.sendError(ERROR_CODE_NO_APP_INFO, NO_APP_INFO);
            return;
        }

        H5AppProvider h5AppProvider = H5Utils.getProvider(H5AppProvider.class.getName());
        // Without the provider neither branch can be chosen, so this counts as an install failure
        // (code 6).
        if (h5AppProvider == null) {
            H5Log.d(TAG, "h5AppProvider == null");
            context.sendError(ERROR_CODE_INSTALL_FAIL, INSTALL_FAIL);
            return;
        }

        // isNebulaApp picks the install path; only the Nebula path uses the provider's
        // version-based checks.
        if (h5AppProvider.isNebulaApp(installAppId)) {
            //是nebula小程序
            installNebulaApp(context, installAppId, h5AppProvider);
        } else {
            //是开放平台应用
            installAppCenterApp(context, installAppId);
        }
    }

    /**
     * 这个方法安装的是开放平台的应用
     */
    private void installAppCenterApp(final H5BridgeContext context, final String installAppId) {
        App installApp = NebulaBiz.getOpenPlatApp(installAppId);
        if (installApp == null) {
            context.sendError(ERROR_CODE_NO_APP_INFO, NO_APP_INFO);
            return;
        }

        // An installed open-platform app succeeds at once. Otherwise the download is started but
        // not awaited, and the page gets code 6 in this same call even if the download later
        // completes.
        if (installApp.isInstalled()) {
            //应用资源已安装
            context.sendSuccess();
        } else {
            //应用不在本地，主动去下载
            installApp.downloadApp();
            //返回错误
            context.sendError(ERROR_CODE_INSTALL_FAIL, INSTALL_FAIL);
        }
    }

    /**
     * 这个方法安装的是nebula的小程序
     */
    private void installNebulaApp(final H5BridgeContext context, final String installAppId, final H5AppProvider h5AppProvider) {
        // The AppInfo's version is the target for every later check, install and download; without
        // an AppInfo the app is reported as missing (code 5).
        final AppInfo appInfo = h5AppProvider.getAppInfo(installAppId);
        if (appInfo == null) {
            context.sendError(ERROR_CODE_NO_APP_INFO, NO_APP_INFO);
            return;
        }

        // The checks go from cheapest to costliest: an installed app needs no work, an available
        // one installs without a download, and only the last case downloads.
        if (h5AppProvider.isInstalled(installAppId, appInfo.version)) {
            //应用已经安装，返回
            context.sendSuccess();
        } else if (h5AppProvider.isAvailable(installAppId, appInfo.version)) {
            //应用在本地已经可用，直接安装
            h5AppProvider.installApp(installAppId, appInfo.version, new H5AppInstallCallback() {
                @Override
                public void onResult(boolean isSuccess, boolean isNeedUpdate) {
                    //安装结束
                    if (isSuccess) {
                        context.sendSuccess();
                    } else {
                        context.sendError(ERROR_CODE_INSTALL_FAIL, INSTALL_FAIL);
                    }
                }
            });
        } else {
            //应用不在本地，需主动去下载
            h5AppProvider.downloadApp(installAppId, appInfo.version, new H5DownloadCallback() {
                @Override
                public void onPrepare(H5DownloadRequest request) {

                }

                @Override
                public void onProgress(H5DownloadRequest request, int progress) {

                }

                @Override
                public void onCancel(H5DownloadRequest request) {

                }

                @Override
                public void onFailed(H5DownloadRequest request, int errorCode, String errorMessage) {
                    context.sendError(ERROR_CODE_INSTALL_FAIL, INSTALL_FAIL);
                }

                @Override
                public void onFinish(H5DownloadRequest request, final String packagePathString) {
                    //下载完成，开始安装
                    //IO线程中
                    H5Utils.getExecutor("IO").execute(new Runnable() {
                        @Override
                        public void run() {
                            //开始安装
                            h5AppProvider.installApp(installAppId, appInfo.version, new H5AppInstallCallback() {
                                @Override
                                public void onResult(boolean isSuccess, boolean isNeedUpdate) {
                                    if (isSuccess) {
                                        context.sendSuccess();
                                    } else {
                                        context.sendError(ERROR_CODE_INSTALL_FAIL, INSTALL_FAIL);
                                    }
                                }
                            });

                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (INSTALL_APP.equals(action)) {
            // installApp does provider lookups and may start installs or downloads, so it runs on
            // the IO executor; returning true tells the container the action is handled and that
            // its result comes later.
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    installApp(event, context);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(INSTALL_APP);
    }
}
