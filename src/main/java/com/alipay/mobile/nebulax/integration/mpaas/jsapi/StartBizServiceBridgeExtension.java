/*
 * Two JS bridge actions let a page start a configured business service app and let that service
 * app save a result. startBizService looks up the service's appId and permission level by name in
 * the "h5_bizServiceConfig" config and checks the calling page URL against that level. It then
 * registers a bridge context under appId plus a timestamp source id and starts the target app with
 * that source id in its start bundle. saveBizServiceResult, called from the started app, rebuilds
 * the key from its own appId and source id, and stores the data only if a service is registered
 * under it.
 */
package com.alipay.mobile.nebulax.integration.mpaas.jsapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.biz.H5BizUtil;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingRequest;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.Remote;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

/**
 * StartBizService
 */
public class StartBizServiceBridgeExtension implements BridgeExtension {

    /**
     * 启动服务
     *
     * @param params 参数
     * @param callback 回调
     */
    @ActionFilter
    @Remote
    public void startBizService(@BindingParam(value = {"name"}, required = true) String name,
                                @BindingParam(value = {"params"}) JSONObject params,
                                @BindingCallback BridgeCallback<BridgeResponse> callback,
                                @BindingNode(Page.class) Page page) {
        // When the calling app has no appId, the whole start block is skipped and the caller still
        // gets SUCCESS.
        String fromAppId = page.getApp().getAppId();
        String appUrl = page.getPageURI();
        // Null when the config service is absent, the config is empty or unparsable, or it has no
        // entry for this name.
        JSONObject serviceInfo = getServiceInfo(name);
        String appId = JSONUtils.getString(serviceInfo, "appId");
        String level = JSONUtils.getString(serviceInfo, "level");
        // One timestamp serves both as the "sourceId" bundle entry and as the suffix of the
        // registration key; for example appId "A1" with sid "123" gives the key "A1123".
        final String bizStartSid = String.valueOf(System.currentTimeMillis());

        NXLogger.d("NebulaXInt:StartBizServiceBridgeExtension", "startBizService: " + serviceInfo);

        H5JSApiPermissionProvider jsApiProvider = (H5JSApiPermissionProvider) H5Utils.getProvider(H5JSApiPermissionProvider.class.getName());
        // The permission check only runs when a provider is registered; without one, any page may
        // start the service.
        if (jsApiProvider != null && !jsApiProvider.hasThisPermission(level, appUrl)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(3,
                    Utils.getResources().getString(R.string.h5_biz_no_permission)));
            return;
        }
        if (!TextUtils.isEmpty(fromAppId)) {
            Bundle bundle = new Bundle();
            if (params != null) {
                bundle.putString("bizParam", params.toString());
            }
            bundle.putString("fromAppId", fromAppId);
            bundle.putString("fromPageUrl", appUrl);
            bundle.putString("isAppServiceMode", "true");
            bundle.putBoolean("appClearTop", false);
            // saveBizServiceResult later rebuilds the key from the started app's getSourceId(),
            // which has to equal this value for the save to find the registration.
            bundle.putString("startMultApp", "YES");
            bundle.putString("sourceId", bizStartSid);

            H5BaseBridgeContext biz = new H5BaseBridgeContext() {
                @Override
                public boolean sendBack(JSONObject data, boolean finishCurrent) {
                    callback.sendBridgeResponse(new BridgeResponse<>(data));
                    return false;
                }
            };
            // Registration fails for a key that is already registered; the caller then gets error
            // 3 and the app is not started.
            if (!H5BizUtil.registerServicePointCut(appId + bizStartSid, biz)) {
                callback.sendBridgeResponse(new BridgeResponse.Error(3,
                        Utils.getResources().getString(R.string.h5_biz_service_already_started)));
                return;
            }
            try {
                Utils.startApp(null, appId, bundle);
            } catch (Exception e) {
                // Start failures are reported with code 6002 and the exception message.
                callback.sendBridgeResponse(new BridgeResponse.Error(6002, "startAppException: " + e.getMessage()));
                return;
            }
        }

        // Success is sent as soon as the start request returns, so a later sendBack through the
        // registered context reaches the same callback a second time.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    /**
     * Parses the whole config string on each call and returns the object under name, or null as
     * described at the call site.
     */
    private JSONObject getServiceInfo(String name) {
        JSONObject serviceInfo = null;
        NXConfigService configService = NXProxy.get(NXConfigService.class);

        if (configService != null) {
            String config = configService.getConfig("h5_bizServiceConfig", "");
            NXLogger.d("NebulaXInt:StartBizServiceBridgeExtension", "getServiceInfo: " + config);
            JSONObject configJO = JSONUtils.parseObject(config);
            if (configJO != null && !configJO.isEmpty()) {
                serviceInfo = JSONUtils.getJSONObject(configJO, name, null);
            }
        }
        return serviceInfo;
    }

    /**
     * 保存服务执行结果
     *
     * @param args 保存的数据
     * @param page Page节点
     * @return bridge响应
     */
    @ActionFilter
    @Remote
    @AutoCallback
    public BridgeResponse saveBizServiceResult(@BindingRequest JSONObject args, @BindingNode(Page.class) Page page) {
        String appId = page.getApp().getAppId();

        // Looks up the running app with the page's appId; its source id supplies the second half
        // of the registration key.
        MicroApplication topApp = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findAppById(appId);

        NXLogger.d("NebulaXInt:StartBizServiceBridgeExtension", "getTopApplication: " + (topApp == null ? null : topApp.getAppId()));
        String sourceId = topApp == null ? null : topApp.getSourceId();

        if (appId != null && topApp != null) {
            NXLogger.d("NebulaXInt:StartBizServiceBridgeExtension", "saveBizServiceResult: " + appId + ", sourceId: " + sourceId);
            // Data is stored only for a registered key; the response echoes the saved data
            // alongside success true.
            if (H5BizUtil.isStartedBizService(appId + sourceId)) {
                H5BizUtil.saveResult(appId + sourceId, args);
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("savedData", args);
                return new BridgeResponse<>(result);
            }
        }

        // A null appId, an app that is not found, and an unregistered key all end here with error
        // 3.
        return new BridgeResponse.Error(3, Utils.getResources().getString(R.string.h5_biz_cannot_save_result));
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
