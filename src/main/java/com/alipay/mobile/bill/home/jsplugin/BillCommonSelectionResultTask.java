/*
 * Delivers the common selection page's JSON result to the waiting H5 page as the bridge result,
 * exactly as received.
 */
package com.alipay.mobile.bill.home.jsplugin;

import com.alibaba.fastjson.JSONObject;

final class BillCommonSelectionResultTask implements Runnable {
    final BillCommonSelectionCallback handler;
    final JSONObject result;

    BillCommonSelectionResultTask(BillCommonSelectionCallback handler, JSONObject result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void run() {
        handler.H5Context.sendBridgeResult(this.result);
    }
}
