/*
 * Result page's title-bar button handler: records a tracking click against the held activity, then
 * calls destroy on that activity's mApp, the same call its back key makes.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class CompleteClickListener implements View.OnClickListener {
    final WithdrawResultActivity activity;

    CompleteClickListener(WithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpmTracker.click(activity, "a210.b2146.c4730.d7421", "AccountBalance");
        activity.mApp.destroy(null);
    }
}
