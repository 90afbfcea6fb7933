/*
 * Forwards a click to the onRetry method of the controller's callback. The callback is read on
 * every click, so a callback set after construction is still used.
 */
package com.belrovia.wealth.stock.stocktrade.misc;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public final class RetryClickListener implements View.OnClickListener {
    final PullRefreshController controller;

    public RetryClickListener(PullRefreshController controller) {
        this.controller = controller;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
        // With no callback set, the click does nothing.
        if (controller.callback != null) {
            controller.callback.onRetry();
        }
    }
}
