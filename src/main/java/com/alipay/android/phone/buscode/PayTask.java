package com.alipay.android.phone.buscode;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Runs CommonBizCashierPay.payAction off the caller's thread. */
final class PayTask implements Runnable {
    private final CommonBizCashierPay cashierPay;
    private final Context context;
    private final Bundle params;

    PayTask(CommonBizCashierPay cashierPay, Context context, Bundle params) {
        this.cashierPay = cashierPay;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            cashierPay.payAction(context, params);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(CommonBizCashierPay.TAG, "CommonBizCashierPay::pay > failed", t);
        }
    }
}
