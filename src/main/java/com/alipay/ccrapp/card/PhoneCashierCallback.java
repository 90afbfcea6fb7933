package com.alipay.ccrapp.card;

import com.alipay.asset.common.util.PhoneCashierAuthUtil;
import com.alipay.ccrapp.card.CardDeleteVerifier.VerifyListener;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * The cashier's answer to the payment password check of a card removal, told to the removal's
 * listener: a passed check (result code 9000) gives the password token the cashier puts in its
 * memo (read as PhoneCashierAuthUtil reads it), anything else a failure.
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
        if (result != null && result.getResultCode() == 9000) {
            listener.onVerifySuccess(PhoneCashierAuthUtil.getPwdTokenFromMemo(result.getMemo()));
        } else {
            listener.onVerifyFailed();
        }
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        listener.onVerifyFailed();
    }
}
