/*
 * Connects a CubeView page to both the NebulaX engine bridge and the legacy H5Bridge interface.
 * Native-bound calls are either converted to H5Event objects or forwarded unchanged to an inner
 * H5BridgeImpl. View-bound calls go the other way: warpCubeWebResp stamps the payload with the
 * page name, view id and app instance id, and CKApp.callJsBridge delivers it. Where a callback is
 * supplied, it receives the JSON that callJsBridge returns. Release and log monitoring are
 * delegated to the inner bridge.
 */
package com.alipay.mobile.nebulax.engine.bridge;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge;
import com.alipay.mobile.nebulax.engine.cube.view.CubeView;
import com.alipay.mobile.nebulax.engine.webview.LegacyCubeWebViewAdapter;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;

public final class CubeNXBridge extends BaseEngineBridge implements H5Bridge {
    private CubeView viewContext;
    private CKApp cubeApp;
    private H5Bridge h5Bridge;

    public CubeNXBridge(Node node, CubeView context, CKApp app, H5Page page, final LegacyCubeWebViewAdapter adapter) {
        super(node);
        this.cubeApp = app;
        this.viewContext = context;
        // The anonymous H5WebView overrides only getView, returning the adapter's view each time
        // it is asked; adapter is final so the anonymous class can capture it.
        this.h5Bridge = new H5BridgeImpl(new H5WebView() {
            @Override public View getView() {
                return adapter.getView();
            }
        }, page);
    }





    /**
     * Changes and returns the same object, or a fresh empty one for null. The ids go into a nested
     * "data" object when present, else at top level: {"data":{"k":1}} gets pageName, instanceId
     * and appInstanceId inside data, while {"k":1} gets them beside k. Existing keys with those
     * names are overwritten.
     */
    private JSONObject warpCubeWebResp( JSONObject h5Params) {
        if (h5Params == null) {
            h5Params = new JSONObject();
        }
        JSONObject param = h5Params.getJSONObject("data");
        if (param == null) {
            param = h5Params;
        }
        param.put("pageName", viewContext.pageName);
        param.put("instanceId", viewContext.getViewId());
        param.put("appInstanceId", cubeApp.getAppInstanceId());
        return h5Params;
    }
    /**
     * The CubeBridgeResponse built here has a null callback, so any reply through this helper is
     * only logged.
     */
    @Override public BridgeResponseHelper generateBridgeResponseHelper(BridgeContext context) {
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube generate Default BridgeResponseHelper, no callback");
        return new BridgeResponseHelper(new CubeBridgeResponse("default", "default", "default", null));
    }
    /**
     * Translates the BridgeContext into a "call" H5Event with keepCallback false. The node is cast
     * to H5CoreNode, so a node of another type throws ClassCastException. The response helper
     * travels inside the ConnectionBssidCompareClosure given to the inner bridge.
     */
    @Override public void legacySendToNative(BridgeContext context, BridgeResponseHelper responseHelper) {
        H5Event.Builder builder = new H5Event.Builder();
        builder.action(context.getName())
                .param(context.getParams())
                .target((H5CoreNode) context.getNode()).type("call")
                .id(context.getId()).keepCallback(false)
                .eventSource(context.getSource())
                .dispatcherOnWorkerThread(context.isDispatcherOnWorkerThread());
        H5Event event = builder.build();
        ConnectionBssidCompareClosure bridgeContext = new ConnectionBssidCompareClosure(this, responseHelper);
        h5Bridge.sendToNative(event, bridgeContext);
    }
    @Override public void platformKernelExecuteSendToView(ViewCallContext context) {
        if (context == null || TextUtils.isEmpty(context.getAction())) {
            NXLogger.e("NebulaXEngine.CubeNXBridge", "cube platformKernelExecuteSendToView  context is null or action is empty");
            return;
        }
        // The callJsBridge result is discarded, and any exception, including one from
        // warpCubeWebResp, is logged rather than rethrown.
        try {
            JSONObject param = warpCubeWebResp(context.getParam());
            NXLogger.d("NebulaXEngine.CubeNXBridge", "cube sendToView, action=" + context.getAction() + ",  params=" + param);
            cubeApp.callJsBridge(context.getAction(), param);
        }catch (Exception e){
            NXLogger.e("NebulaXEngine.CubeNXBridge", "cube callJsBridge exception", e);

        }

    }
    @Override public void platformExecuteSendToView(String action, JSONObject param, SendToViewCallback callback) {
        try {
            JSONObject params = warpCubeWebResp(param);
            NXLogger.d("NebulaXEngine.CubeNXBridge", "cube sendToView, action=" + action + ",  params=" + params);
            JSONObject result = cubeApp.callJsBridge(action, params);
            // The callback gets the raw callJsBridge result; if anything above throws, the
            // callback is never called.
            if (callback != null){
                SendToViewResult sendToViewResult = new SendToViewResult();
                sendToViewResult.jsonObject=result;
                callback.onCallBack(sendToViewResult);
            }
        }catch (Exception e){
            NXLogger.e("NebulaXEngine.CubeNXBridge", "cube callJsBridge exception", e);

        }
    }
    @Override public void monitorBridgeLog(String tplId, JSONObject params, String type) {
        h5Bridge.monitorBridgeLog(tplId, params, type);
    }
    @Override public void onRelease() {
        h5Bridge.onRelease();
    }
    @Override public void sendDataWarpToWeb(String action, JSONObject data, H5CallBack callback) {
        // The ids are stamped before wrapData runs, so they sit inside the payload that wrapData
        // receives.
        JSONObject params = wrapData(warpCubeWebResp(data));
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube sendtoView action=" + action + ",  params=" + params);
        JSONObject p = cubeApp.callJsBridge(action, params);
        if (callback != null) {
            callback.onCallBack(p);
        }
    }
    /**
     * Both native-bound overloads pass straight to the inner bridge, with no stamping or logging.
     */
    @Override public void sendToNative(H5Event h5Event) {
        h5Bridge.sendToNative(h5Event);
    }
    @Override public void sendToNative(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        h5Bridge.sendToNative(h5Event, h5BridgeContext);
    }
    @Override public void sendToWeb(H5Event h5Event) {
        // Unlike the overload below, this one has no callback and no syncMessage handling, and the
        // callJsBridge result is dropped.
        JSONObject params = warpCubeWebResp(h5Event.getParam());
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube legacy sendtoView action=" +
                h5Event.getAction() + ",  params=" + params);
        cubeApp.callJsBridge(h5Event.getAction(), params);

    }
    @Override public void sendToWeb(String action, JSONObject data, H5CallBack callback) {
        // For actions starting with "syncMessage", the "data" value is moved first, so
        // warpCubeWebResp finds no nested object and stamps the ids at top level. A null action or
        // a null data throws here.
        if (action.startsWith("syncMessage")) {
            wrapSyncMessage(data);
        }
        JSONObject param = warpCubeWebResp(data);
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube legacy sendtoView action=" +
                action + ",  params=" + param);
        JSONObject jsonObject = cubeApp.callJsBridge(action, param);
        if (callback != null) {
            callback.onCallBack(jsonObject);
        }
    }
    // Moves the "data" value to the "syncMessage" key.
    private void wrapSyncMessage(JSONObject data) {
        // "" is passed as the fallback, so the syncMessage key is always written even when the
        // input has no "data" key.
        String syncMessage = JSONUtils.getString(data, "data", "");
        data.remove("data");
        data.put("syncMessage", syncMessage);
    }
}
