package com.alipay.mobile.framework.service.ext.phonecashier;

import com.alibaba.fastjson.JSONObject;

/**
 * The cashier's answer to a tradePay: the payment result, with the order's fields when it was
 * booted by trade number, as JSON for the page. A cashier that could not be loaded answers
 * result code 4000 (not paid).
 */
final class OrderCallback implements PhoneCashierCallback {

    final H5TradePayPlugin plugin;
    final PhoneCashierOrder order;
    final H5TradePayPlugin.ResultCallback callback;

    OrderCallback(H5TradePayPlugin plugin, PhoneCashierOrder order, H5TradePayPlugin.ResultCallback callback) {
        this.plugin = plugin;
        this.order = order;
        this.callback = callback;
    }

    @Override
    public void onInstallFailed() {
        JSONObject object = new JSONObject();
        object.put("resultCode", "4000");
        callback.onResult(object);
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
        if (order != null) {
            plugin.putOrderInfo(order, object);
        }
        if (result != null) {
            plugin.putPaymentResult(result, object);
        }
        callback.onResult(object);
    }
}
