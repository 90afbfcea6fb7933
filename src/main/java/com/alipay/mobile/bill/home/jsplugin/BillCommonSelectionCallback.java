/*
 * Receives the result of the common bill selection page, which BillSelectionH5Plugin opens for
 * scene codes ending in "_CHOOSE_BILL". It forwards the JSON result unchanged to the H5 caller
 * through a BillCommonSelectionResultTask on a background thread.
 */
package com.alipay.mobile.bill.home.jsplugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.service.BillCommonSelectionHandler;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.googlecode.androidannotations.api.BackgroundExecutor;

final class BillCommonSelectionCallback implements BillCommonSelectionHandler {
    final BillSelectionH5Plugin plugin;
    final H5BridgeContext H5Context;

    BillCommonSelectionCallback(BillSelectionH5Plugin plugin, H5BridgeContext H5Context) {
        this.plugin = plugin;
        this.H5Context = H5Context;
    }

    @Override
    public final void onSelectionCompletion(JSONObject result) {
        BillCommonSelectionResultTask billSelectionTask = new BillCommonSelectionResultTask(this, result);

        BackgroundExecutor.execute(billSelectionTask);
    }
}
