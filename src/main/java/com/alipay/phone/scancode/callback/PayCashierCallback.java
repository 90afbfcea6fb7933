/*
 * Receives the results of a phone cashier payment and closes the scan app after a payment succeeds
 * or fails. On success it may hand the raw result string to the router, depending on a
 * low-blocking config switch. On failure it calls AppUtils2.goBill unless the result code is 6006.
 * The install-failed callback only logs and leaves the app running.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.phone.scancode.support.AppUtils2;
import com.alipay.phone.scancode.support.ServicePool;

public final class PayCashierCallback implements PhoneCashierCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    PayCashierCallback(CodeRouter codeRouter) {
        this.router = codeRouter;
    }

    @Override
    public final void onInstallFailed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInstallFailed()", new Class[0], Void.TYPE).isSupported) {
            // Only a timestamp is logged here. Unlike the two pay callbacks, this one does not
            // destroy the application.
            Logger.d("CodeRouter", "Mspay pay failed: " + System.currentTimeMillis());
        }
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult phoneCashierPaymentResult) {
        if (!PatchProxy.proxy(new Object[]{phoneCashierPaymentResult}, this, changeQuickRedirect, false, "onPaySuccess(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported) {
            Logger.d("CodeRouter", "Mspay pay successfully: " + System.currentTimeMillis());
            // The config service may be absent. Then config stays null, which does not equal
            // "true", so the result is still forwarded.
            LowBlockingConfigService lowBlockingConfigService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());
            String config = lowBlockingConfigService != null ? lowBlockingConfigService.getConfig("scan_jump_pay_success") : null;
            // A "true" config switch suppresses the jump after a successful payment
            if (phoneCashierPaymentResult != null && !"true".equals(config)) {
                this.router.onPayResult(phoneCashierPaymentResult.getOriginalString());
            }
            this.router.getActivityApplication2().destroy(null);
        }
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult phoneCashierPaymentResult) {
        if (!PatchProxy.proxy(new Object[]{phoneCashierPaymentResult}, this, changeQuickRedirect, false, "onPayFailed(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported) {
            Logger.d("CodeRouter", "Mspay pay failed: " + System.currentTimeMillis());
            // Result code 6006 skips goBill. Every other code calls it before the app is
            // destroyed.
            if (phoneCashierPaymentResult.getResultCode() != 6006) {
                AppUtils2.goBill();
            }
            this.router.getActivityApplication2().destroy(null);
        }
    }
}
