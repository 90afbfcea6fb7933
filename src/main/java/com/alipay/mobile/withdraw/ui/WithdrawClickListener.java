/*
 * On click, records a tracking event and starts identity verification and withdrawal for the
 * request captured at construction, sending the request unaltered.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.withdraw.rpc.req.WithdrawReq;

final class WithdrawClickListener implements View.OnClickListener {
    final WithdrawFeeCalcRenderer renderer;
	final WithdrawReq req;

    WithdrawClickListener(WithdrawFeeCalcRenderer renderer, WithdrawReq req) {
        this.renderer = renderer;
	    this.req = req;
    }

    @Override
    public void onClick(View v) {
        SpmTracker.click(renderer.activity, "a210.b2141.c4733.d7430", "AccountBalance");
        renderer.verifyAndWithdraw(req);
    }
}
