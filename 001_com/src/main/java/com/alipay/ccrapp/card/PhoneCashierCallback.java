package com.alipay.ccrapp.card;

import com.alipay.ccrapp.card.CardDeleteVerifier.VerifyListener;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * The cashier's answer to the payment password check of a card removal, told to the removal's
 * listener: a passed check gives the cashier's result text as the token, anything else a failure.
 */
public class PhoneCashierCallback implements com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback {
    private final VerifyListener listener;

    public PhoneCashierCallback(VerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInstallFailed() {
        listener.onVerifyFailed();
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        listener.onVerifySuccess(result == null ? null : result.getResult());
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        listener.onVerifyFailed();
    }
}
