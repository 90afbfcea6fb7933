/*
 * On click, records a tracking event under its own tag and hands the captured request, unchanged,
 * to the renderer's verify-then-withdraw flow, the same steps the retry listener takes.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.withdraw.rpc.req.WithdrawReq;

final class WithdrawFallbackClickListener implements View.OnClickListener {
    final WithdrawFeeCalcRenderer renderer;
    final WithdrawReq req;

    WithdrawFallbackClickListener(WithdrawFeeCalcRenderer renderer, WithdrawReq req) {
        this.renderer = renderer;
        this.req = req;
    }

    @Override
    public void onClick(View v) {
        SpmTracker.click(renderer.activity, "a210.b2141.c4733.d7429", "AccountBalance");
        renderer.verifyAndWithdraw(req);
    }
}
