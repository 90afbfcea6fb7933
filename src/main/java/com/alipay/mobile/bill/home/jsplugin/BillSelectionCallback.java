/*
 * Receives the outcome of the regular bill selection page opened by BillSelectionH5Plugin. It
 * takes the BillSelectionResult out of the Bundle under BillSelectionService.RESULT_KEY and passes
 * it to a BillSelectionResultTask on a background thread, which sends it to the H5 caller as JSON.
 */
package com.alipay.mobile.bill.home.jsplugin;

import android.os.Bundle;

import com.alipay.mobile.bill.home.model.BillSelectionResult;
import com.alipay.mobile.bill.home.service.BillSelectionHandler;
import com.alipay.mobile.bill.home.service.BillSelectionService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.googlecode.androidannotations.api.BackgroundExecutor;

final class BillSelectionCallback implements BillSelectionHandler {
    final BillSelectionH5Plugin plugin;
    final H5BridgeContext H5Context;

    BillSelectionCallback(BillSelectionH5Plugin plugin, H5BridgeContext H5Context) {
        this.plugin = plugin;
        this.H5Context = H5Context;
    }

    @Override
    public final void onSelectionCompletion(Bundle bundle) {
        LogCatUtil.info("billApp.chooseBill", "onSelectionCompletion");

        // A missing entry gives a null result, which the task forwards as a null bridge result.
        BillSelectionResult result = (BillSelectionResult) bundle.getSerializable(BillSelectionService.RESULT_KEY);
        BillSelectionResultTask billSelectionTask = new BillSelectionResultTask(this, result);

        BackgroundExecutor.execute(billSelectionTask);
    }
}
