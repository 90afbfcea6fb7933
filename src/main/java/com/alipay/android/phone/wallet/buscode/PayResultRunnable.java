/*
 * Fills the activity's pay-result page from an OrderQueryResponse, sets its dismiss listener and
 * shows it; showPayResult posts it through the activity's main-looper handler, and the response is
 * applied before show so the page appears with the new content.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.dao.response.OrderQueryResponse;
import com.alipay.android.phone.wallet.buscode.ui.PayResultPage;

/**
 * 浮层展示
 */
final class PayResultRunnable implements Runnable {
    final BusCodeActivity activity;
    final OrderQueryResponse response;
    final PayResultPage.OnDismissListener listener;

    public PayResultRunnable(BusCodeActivity activity, OrderQueryResponse response, PayResultPage.OnDismissListener listener) {
        this.activity = activity;
        this.response = response;
        this.listener = listener;
    }

    @Override
    public final void run() {
        activity.payResultPage.inflate(response);
        activity.payResultPage.setDismissListener(listener);
        activity.payResultPage.show();
    }
}
