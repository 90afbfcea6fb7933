/*
 * Runnable that asks the NFC service for the device status and records on the presenter whether
 * the NFC entrance is enabled. It then reports flag 4 to the completion gate.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.buscode.network.CompletionGate;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class BackgroundInitTask implements Runnable {
    final BusCodePresenter presenter;
    final CompletionGate gate;

    BackgroundInitTask(BusCodePresenter presenter, CompletionGate gate) {
        this.presenter = presenter;
        this.gate = gate;
    }

    @Override
    public final void run() {
        boolean supported = false;
        try {
            JSONObject jSONObject = presenter.nfcService.queryStatus(presenter.activity,
                    "1234", "1234");
            // A null result returns before nfcEntranceEnabled is written, so the field keeps its
            // earlier value.
            if (jSONObject == null) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter",
                        "Query nfc device support error, result is null");
                return;
            }
            String string = jSONObject.getString("resultcode");
            BusCodePresenter busCodePresenter = presenter;
            // Both APPLY and UNAPPLY count as supported. Any other result code, including null,
            // leaves supported false.
            if ("APPLY".equals(string) || "UNAPPLY".equals(string)) {
                supported = true;
            }
            busCodePresenter.nfcEntranceEnabled = supported;
        } catch (Exception exception) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", exception);
            presenter.nfcEntranceEnabled = false;
        } finally {
            gate.addFlag(4);
            LoggerFactory.getTraceLogger().info("BusCodePresenter",
                    "Query Nfc Status, deviceSupport: " + presenter.nfcEntranceEnabled);
        }
    }
}
