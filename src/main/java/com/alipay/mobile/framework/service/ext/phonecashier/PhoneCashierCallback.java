package com.alipay.mobile.framework.service.ext.phonecashier;

/** The answer of the phone cashier to a payment it was started for. */
public interface PhoneCashierCallback {

    /** The cashier could not be installed (loaded), so nothing was paid. */
    void onInstallFailed();

    void onPaySuccess(PhoneCashierPaymentResult result);

    void onPayFailed(PhoneCashierPaymentResult result);
}
