/*
 * Handles the cashier payment result for a create flow that has already passed verification. A
 * failed payment is reported and the crowd is closed with source "CASHIER". A reported success
 * with code 9000, 6004 or 8000 is logged as a success and hands the create response to the
 * activity's polling. An install failure does nothing.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.android.phone.wallet.goldword.util.BeehiveMonitorHelper;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * 降级的闪验后收银台支付响应回调.
 *
 */
final class CashierFallbackCallback implements PhoneCashierCallback {
    final MainActivity activity;
    final CreateResponse response;

    CashierFallbackCallback(MainActivity activity, CreateResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void onInstallFailed() {
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        BeehiveMonitorHelper.reportPayResult(false, result.getResultCode() + "");
        activity.closeCrowdBySource(response.crowdNo, "CASHIER");
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult result) {
        // Unlike the regular callback, codes 6004 and 8000 also count as success here and start
        // polling, so any other code closes the crowd.
        if (result.getResultCode() == 9000|| result.getResultCode() == 6004||result.getResultCode()== 8000) {
            BeehiveMonitorHelper.reportPayResult(true, result.getResultCode() + "");
            activity.startPolling(response);
        } else {
            activity.closeCrowdBySource(response.crowdNo, "CASHIER");
        }
    }
}
