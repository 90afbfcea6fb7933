/*
 * Links the native date selection page to the H5 call that opened it. When selection finishes, the
 * result Bundle goes to a BillDateSelectionResultTask on a background thread, which converts it to
 * JSON and answers through the stored bridge context.
 */
package com.alipay.mobile.bill.home.jsplugin;

import android.os.Bundle;

import com.alipay.mobile.bill.home.service.BillDateSelectionHandler;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.googlecode.androidannotations.api.BackgroundExecutor;

final class BillDateSelectionCallback implements BillDateSelectionHandler {

    final BillDateSelectionH5Plugin plugin;
    final H5BridgeContext             context;

    BillDateSelectionCallback(BillDateSelectionH5Plugin plugin, H5BridgeContext context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public final void onDateSelectionCompletion(Bundle result) {
        BillDateSelectionResultTask task = new BillDateSelectionResultTask(this, result);
        BackgroundExecutor.execute(task);
    }

}
