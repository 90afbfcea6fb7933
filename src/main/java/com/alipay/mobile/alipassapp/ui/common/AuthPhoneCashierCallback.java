/*
 * Adapts cashier callbacks into the simpler AuthCallback. An install failure shows a toast and
 * reports failure, and a failed payment reports failure only when a result object arrives. A
 * success reports the parsed token together with the segCode given at construction, unless the
 * result code differs from 9000, which is reported as failure.
 */
package com.alipay.mobile.alipassapp.ui.common;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

public final class AuthPhoneCashierCallback implements PhoneCashierCallback {
    final PhoneCashierAuthUtil2.AuthCallback authCallback;
    final String segCode;

    public AuthPhoneCashierCallback(PhoneCashierAuthUtil2.AuthCallback authCallback, String segCode) {
        this.authCallback = authCallback;
        this.segCode = segCode;
    }

    @Override
    public final void onInstallFailed() {
        LoggerFactory.getTraceLogger().warn("PhoneCashierAuthUtil", "onInstallFailed");
        AlipassHelper.showToast(R.string.business_can_not_use);
        this.authCallback.onFailure();
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        LoggerFactory.getTraceLogger().warn("PhoneCashierAuthUtil", "onPayFailed");
        if (result != null) {
            result.getMemo();
            this.authCallback.onFailure();
        }

    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult result) {
        // Only result code 9000 counts as success; parseToken may still hand back null or an empty
        // string, which is passed on unchanged.
        if (result.getResultCode() == 9000) {
            String token = PhoneCashierAuthUtil2.parseToken(result.getMemo());
            this.authCallback.onSuccess(token, this.segCode);
        } else {
            String memo = result.getMemo();
            this.authCallback.onFailure();
        }

    }
}
