package com.alipay.mobile.framework.service.ext.phonecashier;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/** Hands a tradePay result to the page that asked for it. */
final class BridgeResultCallback implements H5TradePayPlugin.ResultCallback {

    final H5TradePayPlugin plugin;
    final H5BridgeContext bridgeContext;

    BridgeResultCallback(H5TradePayPlugin plugin, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onResult(JSONObject result) {
        bridgeContext.sendBridgeResult(result);
    }
}
