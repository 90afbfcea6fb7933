/*
 * Handles a tap on the create-trade entry by opening the create-trade page with the current
 * payment's amount and trade number, then logging the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;

final class LorrezoCreateTradeClickListener implements View.OnClickListener {
    private final LorrezoPaySuccessActivity activity;

    LorrezoCreateTradeClickListener(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Amount and trade number are read from the activity's pageInfo at click time, not
        // captured when the listener is built.
        ShareHelper2.openCreateTradePage(this.activity.pageInfo.amount, this.activity.pageInfo.tradeNum);
        BehaviorLogUtil.logClickForProduct("LORREZO", this.activity, "a13.b1963.c4097.d6157", null, null);
    }
}
