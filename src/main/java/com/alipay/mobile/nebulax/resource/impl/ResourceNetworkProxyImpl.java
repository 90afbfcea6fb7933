/*
 * Connects the resource layer's download and package-info requests to the host's network stack.
 * Downloads are bridged by wrapping the request and callback in two adapter classes and handing
 * them to the external download manager. Package info is fetched through the app manager's merged
 * RPC, with common-library app ids removed from the query. In developer scenes, or when that
 * service is absent, it goes through a plain transport RPC instead, while getPackageReqContext
 * supplies the shared request parameters and picks the environment.
 */
package com.alipay.mobile.nebulax.resource.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.download.H5ExternalDownloadManager;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcException;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Constant;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceDevConfig;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

public class ResourceNetworkProxyImpl implements NXResourceNetworkProxy {
    
    @Override
    public Future addDownload(PackageDownloadRequest request, PackageDownloadCallback callback) {
        Future f = null;
        H5ExternalDownloadManager h5ExternalDownloadManager = H5Utils.getProvider(H5ExternalDownloadManager.class.getName());
        if (h5ExternalDownloadManager != null) {
            // The adapters wrap rather than copy, so setters called by the manager write straight
            // into the caller's PackageDownloadRequest, and every event is forwarded to the
            // caller's callback.
            H5DownloadRequest downloadRequestLegacy = new DownloadRequestLegacy(request);
            H5DownloadCallback h5DownloadCallback = new DownloadCallbackAdapter(callback);
            h5ExternalDownloadManager.addDownload(downloadRequestLegacy, h5DownloadCallback);
        }
        return f;
    }
    
    @Override
    public PackageReqContext getPackageReqContext() {
        // common request params
        PackageReqContext reqContext = new PackageReqContext();
        reqContext.bundleId = "com.alipay.alipaywallet";

        LogContext logContext = LoggerFactory.getLogContext();

        // The channel is "rc" only when a log context exists and its release type equals "rc"; a
        // missing log context falls to the default channel.
        if (logContext != null && TextUtils.equals(logContext.getReleaseType(), "rc")) {
            reqContext.channelId = "rc";
        } else {
            reqContext.channelId = "offical";
        }
        
        // pre or production
        String env = null;
        // Environment switching is honoured only in debug builds; otherwise env stays null and the
        // context reports production.
        if (Constant.DEBUG) {
            env = getEnvInternal();
        }
        reqContext.env = TextUtils.isEmpty(env) ? "production" : env;
        reqContext.sdkVersion = "1.3.0.0";
        return reqContext;
    }
    
    private String getEnvInternal() {
        Context context = NXResourceUtils.getAppContext();
        boolean isPre = false;
        String gwfurl = ReadSettingServerUrl.getInstance().getGWFURL(context);
        // A gateway URL on the pre host decides alone, and only when it is absent or points
        // elsewhere is the appcenter_pre dev flag read. A null return means production to the
        // caller.
        if (gwfurl != null && gwfurl.contains("mobilegwpre.alipay.com")) {
            isPre = true;
        } else {
            isPre = NXResourceDevConfig.getBoolean(context, "appcenter_pre");
        }
        return isPre ? "prepub" : null;
    }
    
    @Override
    public String requestPackageInfo(AppReq appReq) {
        AppManageService appManageService = (AppManageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AppManageService.class.getName());

        // Falls back to the transport RPC when the app manager cannot be found.
        boolean useOpenPlatService = appManageService != null;
        String rpcMethodName;
        if (NXResourceUtils.isDevScene(appReq.scene)) {
            rpcMethodName = "com.alipay.hpmweb.app";
            // Writes into the caller's AppReq, so the mode 3 value stays on that object after the
            // call.
            appReq.openPlatReqMode = 3;
            // 开发者场景
            useOpenPlatService = false;
        } else {
            rpcMethodName = "com.alipay.wapcenter.rpc.clientService.app";
        }
        
        if (useOpenPlatService) {
            PackInfoReq packInfoReq = getPkgReqFromAppReq(appReq);
            List<String> appIdList = new ArrayList<String>();
            // The query is read as a JSON object whose keys are the app ids. For a query of
            // {"a":"1","b":"2"} with "b" in the common resource set, the merged RPC receives [a].
            // An empty query leaves the list empty.
            if (!TextUtils.isEmpty(appReq.query)) {
                JSONObject appIds = JSONUtils.parseObject(appReq.query);
                if (null != appIds && !appIds.isEmpty()) {
                    appIdList.addAll(appIds.keySet());
                }
            }
            NXResourceBizProxy bizProxy = NXProxy.get(NXResourceBizProxy.class);
            if (null != bizProxy) {
                // Common library ids are removed so they are not requested alongside the app. The
                // removal uses getCommonResourceAppIds, the static set without callback-registered
                // ids.
                Set<String> excludedAppIds = bizProxy.getCommonResourceAppIds();
                if (null != excludedAppIds && !excludedAppIds.isEmpty()) {
                    for (String appId : excludedAppIds) {
                        appIdList.remove(appId);
                    }
                }
            }
            try {
                AppBaseInfoRes appBaseInfoRes = appManageService.mergeRpcHandler(appReq.openPlatReqMode, appIdList, packInfoReq);
                // Only result code 100 counts as success. The first app info is logged only when
                // present, and the pack JSON is returned as is, so it may itself be null. Any
                // other code or a null response is logged, and the method falls through to return
                // null.
                if (null != appBaseInfoRes && appBaseInfoRes.resultCode == 100) {
                    if (appBaseInfoRes.appBaseInfos != null && !appBaseInfoRes.appBaseInfos.isEmpty() && appBaseInfoRes.appBaseInfos.get(0) != null) {
                        NXLogger.d("NebulaXRes:NetworkProxyImpl", "appCenter result:" + appBaseInfoRes.appBaseInfos.get(0).appId
                                + " appCenterVersion: " + appBaseInfoRes.appBaseInfos.get(0).version
                                + " extra:" + appBaseInfoRes.appBaseInfos.get(0).extra);
                    }
                    return appBaseInfoRes.packJson;
                } else if (appBaseInfoRes != null) {
                    NXLogger.e("NebulaXRes:NetworkProxyImpl", appBaseInfoRes.resultMsg + " " + appBaseInfoRes.resultCode);
                } else {
                    NXLogger.e("NebulaXRes:NetworkProxyImpl", "appBaseInfoRes ==null");
                }
            } catch (Throwable t) {
                NXLogger.e("NebulaXRes:NetworkProxyImpl", t);
                // Failures that are not RpcException report error code 0 in the tech log.
                int errorCode = 0;
                if (t instanceof RpcException) {
                    errorCode = ((RpcException) t).getCode();
                }
                H5LogUtil.logNebulaTech(H5LogData.seedId("H5_APP_REQUEST").param3().
                        add("step", "fail").
                        add("err", errorCode).
                        add("nebulax", "YES"));

                // RPC code 1002 becomes a distinct AppReqException with code -2 and message
                // "limit", so callers can tell this case apart. Every other throwable is wrapped
                // as is.
                if (errorCode == 1002) {
                    throw new AppReqException(-2, "limit");
                }
                throw new AppReqException(t);
            }
        } else {
            NXTransportService transportService = NXProxy.get(NXTransportService.class);
            if (null != transportService) {
                try {
                    // The body is a JSON array holding the one serialized AppReq. An RPC failure
                    // or a missing transport service yields null rather than an exception, unlike
                    // the merged path.
                    return transportService.simpleRpc(rpcMethodName, "[" + H5Utils.toJSONString(appReq) + "]");
                } catch (NXRpcException e) {
                    return null;
                }
            }
        }
        return null;
    }
    
    private static PackInfoReq getPkgReqFromAppReq(AppReq appReq) {
        // Copies the request fields one by one; openPlatReqMode is not among them and is passed to
        // mergeRpcHandler separately.
        PackInfoReq pkgReq = new PackInfoReq();
        pkgReq.platform = appReq.platform;
        pkgReq.system = appReq.system;
        pkgReq.client = appReq.client;
        pkgReq.sdk = appReq.sdk;
        pkgReq.env = appReq.env;
        pkgReq.channel = appReq.channel;
        pkgReq.bundleid = appReq.bundleid;
        pkgReq.query = appReq.query;
        pkgReq.existed = appReq.existed;
        pkgReq.grayRules = appReq.grayRules;
        pkgReq.localAppInfo = appReq.localAppInfo;
        pkgReq.stableRpc = appReq.stableRpc;
        pkgReq.scene = appReq.scene;
        pkgReq.preferLocal = appReq.preferLocal;
        pkgReq.reqmode = appReq.reqmode;

        return pkgReq;
    }

    /**
     * Forwards download-manager events to the caller's callback, keyed by download URL. A null
     * request maps to an empty URL, except in onFinish, which reports nothing when the request is
     * null. The wrapped callback must be non-null, or the first event throws.
     */
    private final class DownloadCallbackAdapter extends H5DownloadCallback {

        private PackageDownloadCallback callback;

        private DownloadCallbackAdapter(PackageDownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onCancel(@Nullable H5DownloadRequest h5DownloadRequest) {
            String appUrl = h5DownloadRequest != null ? h5DownloadRequest.getDownloadUrl() : "";
            callback.onCancel(appUrl);
        }

        @Override
        public final void onFailed(@Nullable H5DownloadRequest h5DownloadRequest, int failedType, String s) {
            String appUrl = h5DownloadRequest != null ? h5DownloadRequest.getDownloadUrl() : "";
            callback.onFailed(appUrl, failedType, s);
        }

        @Override
        public final void onFinish(@Nullable H5DownloadRequest h5DownloadRequest, String s) {
            if (h5DownloadRequest != null) {
                // Only finish passes the app id and version along with the URL. All three are read
                // back through the request, which for a DownloadRequestLegacy means from the
                // caller's PackageDownloadRequest.
                callback.onFinish(h5DownloadRequest.getAppId(), h5DownloadRequest.getVersion(), h5DownloadRequest.getDownloadUrl());
            }
        }

        @Override
        public final void onPrepare(@Nullable H5DownloadRequest h5DownloadRequest) {
            String appUrl = h5DownloadRequest != null ? h5DownloadRequest.getDownloadUrl() : "";
            callback.onPrepare(appUrl);
        }

        @Override
        public final void onProgress(@Nullable H5DownloadRequest h5DownloadRequest, int i) {
            String appUrl = h5DownloadRequest != null ? h5DownloadRequest.getDownloadUrl() : "";
            callback.onProgress(appUrl, i);
        }
    }

    /**
     * Presents a PackageDownloadRequest as an H5DownloadRequest by delegating each getter and
     * setter, holding no state of its own beyond the wrapped request.
     */
    private class DownloadRequestLegacy extends H5DownloadRequest {
        private PackageDownloadRequest request;

        private DownloadRequestLegacy(PackageDownloadRequest request) {
            this.request = request;
        }
        
        @Override
        public String getAppId() {
            return request.getAppId();
        }

        @Override
        public String getDownloadUrl() {
            return request.getDownloadUrl();
        }

        @Override
        public String getFileName() {
            return request.getFileName();
        }

        @Override
        public String getScene() {
            // The scene encodes urgency as text; an urgent request gives "nebulax-true" and a
            // non-urgent one "nebulax-false".
            return "nebulax-" + request.isUrgentResource();
        }

        @Override
        public String getTargetFileName() {
            return request.getFileName();
        }

        @Override
        public String getVersion() {
            return request.getVersion();
        }
        
        @Override
        public boolean isFromPreDownload() {
            // Non-urgent requests are reported as pre-downloads, the inverse of the flag used in
            // getScene.
            return !request.isUrgentResource();
        }

        @Override
        public void setAppId(String appId) {
            request.setAppId(appId);
        }

        @Override
        public void setDownloadUrl(String downloadUrl) {
            request.setDownloadUrl(downloadUrl);
        }

        @Override
        public void setFileName(String fileName) {
            request.setFileName(fileName);
        }

        @Override
        public void setTargetFileName(String targetFileName) {
            // File name and target file name share one field, so setting either changes what both
            // getFileName and getTargetFileName return.
            request.setFileName(targetFileName);
        }

        @Override
        public void setVersion(String version) {
            request.setVersion(version);
        }
    }
}
