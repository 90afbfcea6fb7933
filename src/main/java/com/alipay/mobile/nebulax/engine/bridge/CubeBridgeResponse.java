/*
 * Turns a NebulaX bridge reply into a call on an ICKJsApiHandler.JsApiCallback: each sendBack logs
 * the method name and instance ids, wraps the JSON payload in a JsApiResult and hands it to the
 * callback given at construction.
 */
package com.alipay.mobile.nebulax.engine.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

public final class CubeBridgeResponse implements InnerBridgeResponse {
    private ICKJsApiHandler.JsApiCallback callback;
    private String methodName;
    private String appInstanceId;
    private String pageInstanceId;
    public CubeBridgeResponse(String methodName, String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiCallback callback) {
        this.callback = callback;
        this.methodName = methodName;
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
    }
    @Override
    public boolean sendBack(JSONObject param, boolean keepCallback) {
        NXLogger.d("NebulaXEngine.CubeBridgeResponse", "cube jsapi send back , methodName="+methodName+", appInstanceId="+appInstanceId
                +", pageInstanceId="+pageInstanceId+", param="+param+"  keepCallback="+keepCallback);
        // A null callback, as built by CubeNXBridge.generateBridgeResponseHelper, turns the reply
        // into a log line only, yet sendBack still returns true.
        if (callback != null){
            // keepCallback picks handleJsResultAlive over handleJsResult; the payload is wrapped
            // the same way in both cases.
            if (keepCallback){
                callback.handleJsResultAlive(new ICKJsApiHandler.JsApiResult(param));
            }else {
                callback.handleJsResult(new ICKJsApiHandler.JsApiResult(param));
            }
        }
        return true;
    }
}
