/*
 * On click, opens the create-trade page with the page's amount and trade number, then writes a
 * click behavior log against the activity. Both values are read from pageInfo at click time, not
 * at construction.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;

final class CreateTradeClickListener  implements View.OnClickListener {
    final PaySuccessActivity activity;

    CreateTradeClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View view) {
        ShareHelper2.openCreateTradePage(this.activity.pageInfo.amount, this.activity.pageInfo.tradeNum);
        BehaviorLogUtil.logClickForView(this.activity, "a19.b66.c582.d881", "UC-KB");
    }
}
