/*
 * Exposes two bridge actions to pages, both marked remote and run under the IO thread policy.
 * checkApp merges the stage status from AppManageService with the resource manager's AppInfo into
 * a JSON object. That object holds existence, status, version, package nickname and package
 * install state, or an "error" code. installApp answers only through the bridge callback: Nebula
 * apps go through the resource manager's install-or-download-then-install path, and other apps go
 * to the open-platform App object. checkApp, installApp and installAppCenterApp first offer their
 * call to PatchProxy and use its result whenever it reports isSupported.
 */
package com.alipay.mobile.nebulax.resource.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.ExtAppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.Remote;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.download.DownloadInstallCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

public class ResourceJsApiBridgeExtension implements BridgeExtension {
    public static ChangeQuickRedirect changeQuickRedirect;

    @ActionFilter
    @AutoCallback
    @Remote
    @ThreadType(ThreadType.Policy.IO)
    public JSONObject checkApp(@BindingParam("appId") String appId, @BindingParam("stageCode") String stageCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId, stageCode}, this, changeQuickRedirect, false, "checkApp(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(appId)) {
            result.put("error", Integer.valueOf(2));
            return result;
        }
        AppManageService appManageService = (AppManageService) Utils.findServiceByInterface(AppManageService.class.getName());
        if (appManageService == null) {
            result.put("error", Integer.valueOf(3));
            return result;
        }
        ExtAppStatus appStatus = appManageService.getAppStatusByStage(appId, stageCode);
        NXLogger.d("NebulaXRes:ResourceJsApi", "app status of app(appId: " + appId + ") " + (appStatus == null ? "null" : appStatus.toString()));
        NXResourceAppManager resourceAppManager = NXProxy.get(NXResourceAppManager.class);
        if (resourceAppManager == null) {
            result.put("error", Integer.valueOf(3));
            return result;
        }
        // Package-state checking is on unless the config equals "NO" in any letter case. For
        // example, "no" turns it off, while "yes" or a null config leaves it on, because
        // equalsIgnoreCase(null) is false.
        boolean checkPkgInstalled = !"NO".equalsIgnoreCase(NXResourceUtils.getConfigWithProcessCache("h5_checkAppPkgStatus"));
        AppInfo mpaasAppInfo;
        if (appStatus != null) {
            result.put("exist", Boolean.valueOf(appStatus.exist));
            if (appStatus.status != null) {
                result.put("status", appStatus.status);
            }
            // This overrides any status put above, so an app that does not exist always reports
            // "uninstall".
            if (!appStatus.exist) {
                result.put("status", "uninstall");
            }
            // Micro apps return early with only exist, status and type; they get no extStatus or
            // version.
            if ("microApp".equals(appStatus.type)) {
                result.put("type", appStatus.type);
                return result;
            }
            String version;
            if (!TextUtils.isEmpty(appStatus.extStatus)) {
                result.put("extStatus", appStatus.extStatus);
            }
            // For Nebula apps, the version comes from the resource manager's AppInfo, not from the
            // stage status. A missing AppInfo gives error 3 alongside the exist, status and
            // extStatus keys already put.
            if (resourceAppManager.isNebulaApp(appId)) {
                mpaasAppInfo = resourceAppManager.getAppInfo(new AppInfoQuery(appId));
                if (mpaasAppInfo == null) {
                    result.put("error", Integer.valueOf(3));
                    return result;
                }
                version = mpaasAppInfo.version;

                String package_nick = mpaasAppInfo.package_nick;
                if (!TextUtils.isEmpty(package_nick)) {
                    result.put("package_nick", package_nick);
                }
                result.put("version", version);
                if (checkPkgInstalled) {
                    // The install state is checked for the exact version that was just reported,
                    // not for any version.
                    result.put("pkgstatus", resourceAppManager.isInstalled(appId, version) ? "installed" : "uninstall");
                }
            } else if (!TextUtils.isEmpty(appStatus.version)) {
                result.put("version", appStatus.version);
            }
        } else if (!checkPkgInstalled || !resourceAppManager.isResourceApp(appId)) {
            result.put("error", Integer.valueOf(3));
        } else {
            // Reaching this branch needs checkPkgInstalled to be true, which is why pkgstatus is
            // always put here without checking it again.
            mpaasAppInfo = resourceAppManager.getAppInfo(new AppInfoQuery(appId));
            if (mpaasAppInfo == null) {
                result.put("error", Integer.valueOf(3));
                return result;
            }

            String version3 = mpaasAppInfo.version;

            String package_nick2 = mpaasAppInfo.package_nick;
            if (!TextUtils.isEmpty(package_nick2)) {
                result.put("package_nick", package_nick2);
            }
            result.put("version", version3);
            result.put("pkgstatus", resourceAppManager.isInstalled(appId, version3) ? "installed" : "uninstall");
        }
        return result;
    }

    @ActionFilter
    @Remote
    @ThreadType(ThreadType.Policy.IO)
    public void installApp(@BindingParam("appId") String appId, @BindingCallback BridgeCallback<BridgeResponse> bridgeCallback) {
        if (PatchProxy.proxy(new Object[]{appId, bridgeCallback}, this, changeQuickRedirect, false, "installApp(java.lang.String,com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback)", new Class[]{String.class, BridgeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        NXResourceAppManager resourceAppManager = NXProxy.get(NXResourceAppManager.class);
        if (resourceAppManager == null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(6, "NXResourceAppManager == null"));
        } else if (!resourceAppManager.isNebulaApp(appId)) {
            installAppCenterApp(appId, bridgeCallback);
        } else if (!PatchProxy.proxy(new Object[]{appId, bridgeCallback}, this, changeQuickRedirect, false, "installNebulaApp(java.lang.String,com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback)", new Class[]{String.class, BridgeCallback.class}, Void.TYPE).isSupported) {
            resourceAppManager = NXProxy.get(NXResourceAppManager.class);
            final AppInfo info = resourceAppManager.getAppInfo(new AppInfoQuery(appId));
            if (info == null) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(5, "NXResourceAppManager == null"));
            } else if (resourceAppManager.isInstalled(appId, info.version)) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                // A final copy so the anonymous callbacks below can capture the callback.
                final BridgeCallback<BridgeResponse> bridgeCallback2 = bridgeCallback;
                // Maps the install result to the bridge reply: success, or error 6 when the
                // install fails.
                PackageInstallCallback installCallback = new PackageInstallCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onResult(boolean success, String errorMsg) {
                        if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), errorMsg}, this, changeQuickRedirect, false, "onResult(boolean,java.lang.String)", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                            if (success) {
                                bridgeCallback2.sendBridgeResponse(BridgeResponse.SUCCESS);
                            } else {
                                bridgeCallback2.sendBridgeResponse(new BridgeResponse.Error(6, "安装失败"));
                            }
                        }
                    }
                };
                // A package that is already downloaded for this version is installed directly, and
                // the method returns without downloading.
                if (resourceAppManager.isDownloaded(appId, info.version)) {
                    resourceAppManager.installApp(appId, info.version, installCallback);
                    return;
                }
                // The superclass receives installCallback, so a finished download leads on to the
                // install reply. onFailed keeps the superclass handling and then also answers the
                // page with error 6 and the download message.
                DownloadInstallCallback downloadCallback = new DownloadInstallCallback(true, true, installCallback) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onFailed(String appId, int error, String msg) {
                        if (!PatchProxy.proxy(new Object[]{appId, new Integer(error), msg}, this, changeQuickRedirect, false, "onFailed(java.lang.String,int,java.lang.String)", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            super.onFailed(appId, error, msg);
                            bridgeCallback2.sendBridgeResponse(new BridgeResponse.Error(6, "下载失败: " + msg));
                        }
                    }
                };
                resourceAppManager.downloadApp(appId, info.version, true, downloadCallback);
            }
        }
    }

    /**
     * Handles apps outside Nebula through the open-platform App. With no App for the appId it
     * replies error 5, and if the App is already installed it replies success. Otherwise it starts
     * downloadApp and replies error 6 at once, without waiting for the download.
     */
    private void installAppCenterApp(String appId, BridgeCallback<BridgeResponse> bridgeCallback) {
        if (!PatchProxy.proxy(new Object[]{appId, bridgeCallback}, this, changeQuickRedirect, false, "installAppCenterApp(java.lang.String,com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback)", new Class[]{String.class, BridgeCallback.class}, Void.TYPE).isSupported) {
            App app = NebulaBiz.getOpenPlatApp(appId);
            if (app == null) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(5, "当前无该appId的包信息"));
            } else if (app.isInstalled()) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                app.downloadApp();
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(6, "安装失败"));
            }
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
