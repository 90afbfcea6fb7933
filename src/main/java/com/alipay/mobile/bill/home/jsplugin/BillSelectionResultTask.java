/*
 * Sends the regular bill selection result to the H5 caller, converting the BillSelectionResult to
 * a JSONObject by serializing and reparsing it with fastjson. A null result, or one that fails
 * conversion, is sent as a null bridge result rather than as an error.
 */
package com.alipay.mobile.bill.home.jsplugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.model.BillSelectionResult;
import com.alipay.mobile.common.utils.LogCatUtil;

final class BillSelectionResultTask implements Runnable {
    final BillSelectionCallback handler;
    final BillSelectionResult result;

    BillSelectionResultTask(BillSelectionCallback handler, BillSelectionResult result) {
        this.handler = handler;
        this.result = result;
    }


    @Override
    public final void run() {
        JSONObject jsResult = null;
        try {
            if (result != null) {
                jsResult = JSONObject.parseObject(JSONObject.toJSONString(result));
            }
        } catch (Exception e) {
            LogCatUtil.error("billApp.chooseBill", "json parse error");
        }
        handler.H5Context.sendBridgeResult(jsResult);
    }
}
