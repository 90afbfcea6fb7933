/*
 * Turns the date selection page's result Bundle into the JSON reply for the H5 call. The
 * BillDateSelectionResult serialized under "result" is round-tripped through fastjson into a
 * JSONObject and sent through the callback's bridge context.
 */
package com.alipay.mobile.bill.home.jsplugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.model.BillDateSelectionResult;
import com.alipay.mobile.common.utils.LogCatUtil;

final class BillDateSelectionResultTask implements Runnable {
    final BillDateSelectionCallback handler;
    final Bundle                    bundle;

    BillDateSelectionResultTask(BillDateSelectionCallback handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        BillDateSelectionResult result =
                (BillDateSelectionResult) this.bundle.getSerializable("result");
        JSONObject jsResult = null;
        try {
            jsResult = JSONObject.parseObject(JSONObject.toJSONString(result));
        } catch (Exception e) {
            jsResult = new JSONObject();
            LogCatUtil.error(BillDateSelectionH5Plugin.JS_API, "js result encounter json error.", e);
        } finally {
            // Placed in finally so a conversion failure still answers the caller, with an empty
            // object.
            handler.context.sendBridgeResult(jsResult);
        }
    }
}
