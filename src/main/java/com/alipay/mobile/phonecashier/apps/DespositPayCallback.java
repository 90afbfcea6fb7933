/*
 * Logs each cashier outcome of a deposit payment and destroys DespositApp after payment success or
 * failure; an install failure is only logged, so the app stays alive.
 */
package com.alipay.mobile.phonecashier.apps;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

final class DespositPayCallback implements PhoneCashierCallback {

    final DespositApp app;

    DespositPayCallback(DespositApp app) {
        this.app = app;
    }

    @Override
    public final void onInstallFailed() {
        LogUtil.record(1, "", "DespositApp::gotoPay", "onInstallFailed");
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult payResult) {
        // The payment result is not inspected, so failure and success end the same way.
        LogUtil.record(1, "", "DespositApp::gotoPay", "onPayFailed");
        app.destroy(null);
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult payResult) {
        LogUtil.record(1, "", "DespositApp::gotoPay", "onPaySuccess");
        app.destroy(null);
    }
}
