package com.alipay.mobile.verifyidentity.alipay.listener;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/** Sends the result of a verification started by verify id back to the H5 page that asked for it. */
public class H5PluginVIListenerOfVid implements VIListenerByVerifyId {

    private final H5BridgeContext context;

    public H5PluginVIListenerOfVid(H5BridgeContext context) {
        this.context = context;
    }

    @Override
    public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult result) {
        JSONObject json = new JSONObject();
        json.put("verifyId", verifyId);
        json.put("token", token);
        json.put("bizName", bizName);
        json.put("code", result == null ? null : result.getCode());
        json.put("message", result == null ? null : result.getMessage());
        json.put("bizResponseData", result == null ? null : result.getBizResponseData());
        if (context != null) {
            context.sendBridgeResult(json);
        }
    }
}
