package com.alipay.mobile.verifyidentity.alipay.listener;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/** Sends the result of a verification started by token back to the H5 page that asked for it. */
public class H5PluginVIListener implements VerifyIdentityListener {

    private final H5BridgeContext context;

    public H5PluginVIListener(H5BridgeContext context) {
        this.context = context;
    }

    @Override
    public void onVerifyResult(String token, String verifyType, VerifyIdentityResult result) {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("bizName", verifyType);
        json.put("code", result == null ? null : result.getCode());
        json.put("message", result == null ? null : result.getMessage());
        if (context != null) {
            context.sendBridgeResult(json);
        }
    }
}
