package com.belrovia.wealth.stock.stocktrade.misc;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Retry click handler that forwards to the controller's callback.
 */
public final class PullRefreshController$3 implements View.OnClickListener {
    final PullRefreshController controller;

    public PullRefreshController$3(PullRefreshController controller) {
        this.controller = controller;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
        // The callback is optional; with none set, the click does nothing.
        if (controller.callback != null) {
            controller.callback.onRetry();
        }
    }
}
