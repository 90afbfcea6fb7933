package com.alipay.mobile.framework.service.ext.phonecashier;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * The cashier's answer to a deposit, as JSON for the page that asked for it; a cashier that
 * could not be loaded answers result code 4000 (not paid).
 */
final class DepositCallback implements PhoneCashierCallback {

    final H5TradePayPlugin plugin;
    final H5BridgeContext bridgeContext;

    DepositCallback(H5TradePayPlugin plugin, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onInstallFailed() {
        JSONObject object = new JSONObject();
        object.put("resultCode", "4000");
        bridgeContext.sendBridgeResult(object);
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        onResult(result);
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        onResult(result);
    }

    private void onResult(PhoneCashierPaymentResult result) {
        JSONObject object = new JSONObject();
        if (result != null) {
            plugin.putPaymentResult(result, object);
        }
        bridgeContext.sendBridgeResult(object);
    }
}
