/*
 * Routes JS API calls arriving through ICKJsApiHandler into the NebulaX bridge. callJsApi looks up
 * the CubeEngineProxy registered for the app instance; with no page id the call goes to the
 * engine-wide bridge, otherwise to the bridge of the matching NXView. In both cases a
 * BridgeContext is built from the JsApiContext, and the reply returns through a CubeBridgeResponse
 * that wraps the caller's callback. Separately, isHasPermission checks a method name against a
 * sync-call allow list taken from config or from a built-in default.
 */
package com.alipay.mobile.nebulax.engine.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.common.permission.BridgePermissionChecker;
import com.alipay.mobile.nebulax.engine.common.proxy.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

public class CubeJsCallInstance {
    private static CubeJsCallInstance instance;
    private CubeJsCallInstance(){

    }
    /**
     * Creates the single instance lazily on the first call; the constructor is private, so this is
     * the only way to obtain one.
     */
    public static CubeJsCallInstance getInstance(){
        if (instance == null){
            instance = new CubeJsCallInstance();
        }
        return instance;
    }
    public final void callJsApi(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
        // A null context or an empty method name only logs and returns; the JS callback is not
        // invoked then, nor on any early return below.
        if (jsApiContext !=null && !TextUtils.isEmpty(jsApiContext.getJsMethodName())){
            BridgeContext.Builder builder = new BridgeContext.Builder();
            // The JS callback id becomes the BridgeContext id in both branches.
            final String targetId = jsApiContext.getCallbackId();
            EngineProxy engineProxy= null;
            // An empty pageInstanceId marks a global API, which is sent through the engine's own
            // bridge with no view attached.
            if (TextUtils.isEmpty(pageInstanceId)){ // 全局 jsapi
                engineProxy = getTargetEngine(appInstanceId);
                if (engineProxy == null){
                    NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi engineProxy is null 。appInstanceId="+appInstanceId);
                    return ;
                }
                EngineBridge engineBridge = engineProxy.getEngineBridge();
                if (engineBridge == null){
                    NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi engineBridge is null 。appInstanceId="+appInstanceId);
                    return ;
                }
                builder.name(jsApiContext.getJsMethodName())
                        .params(jsApiContext.getJsParams())
                        .node(engineProxy.getNode())
                        .id(targetId);
                BridgeContext context = builder.build();
                engineBridge.sendToNative(context, new BridgeResponseHelper(new CubeBridgeResponse(jsApiContext.getJsMethodName(), appInstanceId, pageInstanceId, jsApiContext.getJsApiCallback())));
            }else {
                // Page-scoped path: the context carries the NXView as well as its node, and that
                // view's bridge does the dispatch.
                NXView nxView = getTargetNXView( appInstanceId,  pageInstanceId);
                if (nxView== null ){
                    NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi nxview is null ,exit。appInstanceId="+appInstanceId+", pageInstanceId="+pageInstanceId);
                    return ;
                }
                if (nxView.getNebulaXBridge() == null){
                    NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi nxview bridge is null ,exit。appInstanceId="+appInstanceId+", pageInstanceId="+pageInstanceId);
                    return ;
                }
                builder.name(jsApiContext.getJsMethodName())
                        .params(jsApiContext.getJsParams())
                        .nebulaXView(nxView)
                        .node(nxView.getNode())
                        .id(targetId);
                BridgeContext context = builder.build();
                nxView.getNebulaXBridge().sendToNative(context, new BridgeResponseHelper(new CubeBridgeResponse(jsApiContext.getJsMethodName(), appInstanceId, pageInstanceId, jsApiContext.getJsApiCallback())));
            }
        }else{
            NXLogger.d("NebulaXEngine.CubeJsCallInstance", "jsApiContext  is null");
        }

    }

    /**
     * Returns null when no CubeEngineProxy is registered for appInstanceId. An empty
     * pageInstanceId falls back to the top view, though callJsApi only calls this with a non-empty
     * id.
     */
    final NXView  getTargetNXView(String appInstanceId, String pageInstanceId){
        EngineProxy engineProxy = EngineProxyRegistry.getInstance().getEngineProxy(CubeEngineProxy.class, appInstanceId);
        if (engineProxy == null){
            return null;
        }
        NXView nxView =  null;
        if (TextUtils.isEmpty(pageInstanceId)){
            nxView = engineProxy.getTopView();
            return nxView;
        }
        nxView = engineProxy.getByViewId(pageInstanceId);
        return nxView;
    }
    final EngineProxy getTargetEngine(String appInstanceId){
        EngineProxy engineProxy = EngineProxyRegistry.getInstance().getEngineProxy(CubeEngineProxy.class, appInstanceId);
        if (engineProxy == null){
            return  null;
        }
        return engineProxy;
    }

    /**
     * Built-in sync allow list, built once on first use and then reused.
     */
    private JSONArray defaultSyncApiArray;
    final boolean isHasPermission( String methodName) {
        // The H5_SWSYNCAPILIST config key is read on every call, with "[]" as its default; a null
        // or empty parse result falls back to the built-in list.
        JSONArray syncApiArray = JSONUtils.parseArray(NXProxy.get(NXConfigService.class).getConfig("H5_SWSYNCAPILIST", "[]"));
        if (syncApiArray == null || syncApiArray.isEmpty()) {
            syncApiArray = getDftSyncJsApiArray();
        }
        if (syncApiArray == null || syncApiArray.isEmpty()){
            return false;
        }
        NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync  H5_SWSYNCAPILIST"+syncApiArray.toJSONString());
        // Each entry is tested with BridgePermissionChecker.checkPermission against methodName.
        // The first entry that passes returns true, and if none passes the result is false.
        for (int i = 0; i < syncApiArray.size(); i++) {
            String pre = syncApiArray.getString(i);
            if (BridgePermissionChecker.checkPermission(pre ,methodName)){
                return true;
            }
        }
        return false;
    }
    /**
     * Holds thirteen default names and is used only when config supplies none. The same array
     * object is returned on every call.
     */
    private JSONArray getDftSyncJsApiArray() {
        if (defaultSyncApiArray == null) {
            defaultSyncApiArray = new JSONArray();
            defaultSyncApiArray.add("getSystemInfo");
            defaultSyncApiArray.add("setAPDataStorage");
            defaultSyncApiArray.add("getAPDataStorage");
            defaultSyncApiArray.add("removeAPDataStorage");
            defaultSyncApiArray.add("clearAPDataStorage");
            defaultSyncApiArray.add("setTinyLocalStorage");
            defaultSyncApiArray.add("getTinyLocalStorage");
            defaultSyncApiArray.add("removeTinyLocalStorage");
            defaultSyncApiArray.add("clearTinyLocalStorage");
            defaultSyncApiArray.add("getTinyLocalStorageInfo");
            defaultSyncApiArray.add("getStartupParams");
            defaultSyncApiArray.add("internalAPI");
            defaultSyncApiArray.add("measureText");
        }
        return defaultSyncApiArray;
    }

}
