/*
 * Serves tinyRpc events by checking the requesting app's permission for the given type and mapping
 * that type to an RPC operationType. It then writes app id headers into the event params and
 * re-sends the same event as "rpc" through H5Service. The type is looked up in AppConfig's
 * operationConfig first and in the built-in table second. Each failed check sends a single error
 * to the bridge and stops. Every event reaching handleEvent gets true.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

public class H5TinyRpcPlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ACTION_TINY_RPC = "tinyRpc";
    public static final String PARAM_TYPE = "type";
    private static final String PARAM_HEADERS = "headers";
    private static final String HEAD_TINY_APP_ID = "TINY_APP_ID";
    private static final String HEAD_TINY_APP_PARENT_ID = "TINY_APP_PARENT_ID";

    /**
     * Fallback table used only when AppConfig has no entry for the type. For example, type
     * "qrcode" with no AppConfig entry maps to "alipay.mobilecodec.shakeCode.encode".
     */
    private static final JSONObject RPC_API_CONFIG = new JSONObject();

    static {
        // 此处硬编码 type 和 operationType 之间的对应关系
        RPC_API_CONFIG.put("qrcode", "alipay.mobilecodec.shakeCode.encode");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, h5BridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String action = event.getAction();
        if (ACTION_TINY_RPC.equals(action)) {
            H5Page h5Page = event.getH5page();
            // The checks run in this order: page, params, type, API manager, permission,
            // operationType, H5Service. The first failure decides the error sent.
            if (h5Page == null) {
                h5BridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return true;
            }
            JSONObject params = event.getParam();
            if (params == null) {
                h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            String type = H5Utils.getString(params, PARAM_TYPE);
            // Only null is rejected here. An empty type still goes on to the permission check.
            if (type == null) {
                h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            H5ApiManager apiManager = (H5ApiManager) Nebula.getProviderManager().
                getProvider(H5ApiManager.class.getName());
            if (apiManager == null) {
                h5BridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return true;
            }
            // 获取包 id
            String tinyAppId = H5Utils.getString(h5Page.getParams(), "appId");
            // Falls back to the MINI-PROGRAM-WEB-VIEW-TAG param when appId is empty. If both are
            // empty, tinyAppId stays empty and that value is used for the permission check and the
            // header.
            if (TextUtils.isEmpty(tinyAppId)) {
                String webViewTag = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
                if (!TextUtils.isEmpty(webViewTag)) {
                    tinyAppId = webViewTag;
                }
            }
            String tinyAppParentId = H5Utils.getString(h5Page.getParams(), "parentAppId");
            // 检查权限
            boolean hasPermission = apiManager.hasPermission(tinyAppId, type, "JSAPI_SP_Config", h5Page);
            if (!hasPermission) {
                h5BridgeContext.sendError(event, H5Event.Error.FORBIDDEN);
                return true;
            }
            // 获取转写后的 operationType
            AppConfig appConfig = AppConfig.getInstance();
            // Entries from AppConfig take precedence over RPC_API_CONFIG.
            String operationType = appConfig.operationConfig.getString(type);
            if (operationType == null) {
                operationType = RPC_API_CONFIG.getString(type);
            }
            if (operationType == null) {
                h5BridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return true;
            }
            // 以 rpc 事件转发
            H5Service h5Service = H5ServiceUtils.getH5Service();
            if (h5Service == null) {
                h5BridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return true;
            }
            // Other headers the page supplied are kept and extended. TINY_APP_ID is always overwritten
            // with the page's own id, and TINY_APP_PARENT_ID comes only from the page's own params.
            JSONObject headers = params.getJSONObject(PARAM_HEADERS);
            if (headers == null) {
                headers = new JSONObject();
                // A new headers object is attached to params so that the forwarded event carries
                // it.
                params.put(PARAM_HEADERS, headers);
            }
            headers.put(HEAD_TINY_APP_ID, tinyAppId);
            if (!TextUtils.isEmpty(tinyAppParentId)) {
                headers.put(HEAD_TINY_APP_PARENT_ID, tinyAppParentId);
            } else {
                headers.remove(HEAD_TINY_APP_PARENT_ID);
            }
            // The params object is changed in place, so the rpc handler receives the added
            // operationType and headers with the same event.
            params.put("operationType", operationType);
            // The action is renamed only after every change to params, and the same event object
            // and bridge context are then sent on.
            event.setAction("rpc");
            h5Service.sendEvent(event, h5BridgeContext);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5EventFilter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Registers tinyRpc as the only action of this plugin.
        h5EventFilter.addAction(ACTION_TINY_RPC);
    }
}
