/*
 * Logs the "solid card recharge" click under the recharge screen's seed, then shows that screen's
 * nfcWaitDialog; the click does nothing else.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class SolidCardRechargeClickListener implements View.OnClickListener {
    final RechargeCardActivity activity;

    SolidCardRechargeClickListener(RechargeCardActivity rechargeCardActivity) {
        this.activity = rechargeCardActivity;
        // Boolean.FALSE unboxes to false, so this block is never entered.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
    	LogAgentUtil2.logClick(activity.logSeed, "link", "solid card recharge");
        this.activity.nfcWaitDialog.show();
    }
}
