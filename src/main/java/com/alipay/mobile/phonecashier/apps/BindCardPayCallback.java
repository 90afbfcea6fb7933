/*
 * Maps cashier outcomes of a bind-card payment onto MspBindCardApp: each outcome logs and reports
 * a status and result text through finishBindCard, and success or an ordinary failure then
 * destroys the app.
 */
package com.alipay.mobile.phonecashier.apps;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * PhoneCashierCallback
 */
final class BindCardPayCallback implements PhoneCashierCallback {

    final MspBindCardApp app;

    BindCardPayCallback(MspBindCardApp app) {
        this.app = app;
    }

    @Override
    public final void onInstallFailed() {
        // An install failure reports cancel with an empty result and leaves the app running.
        app.finishBindCard("cancel", "");
        LogUtil.record(1, "", "BindCardApp::gotoPay", "onInstallFailed");
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult payResult) {
        // Result code 4100 does not report cancel. Instead it launches another app with the
        // bind-card app's original params and finishes the app with the given id, rather than
        // destroying this one.
        if (payResult.getResultCode() == 4100) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20001047", app.mParams);
            // 结束app
            app.getMicroApplicationContext().finishApp("", "09999983", null);
        } else {
            app.finishBindCard("cancel", payResult.getResult());
            LogUtil.record(1, "", "BindCardApp::gotoPay", "onPayFailed");
            app.destroy(null);
        }
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult payResult) {
        app.finishBindCard("success", payResult.getResult());
        LogUtil.record(1, "", "BindCardApp::gotoPay", "onPaySuccess");
        app.destroy(null);
    }

}
