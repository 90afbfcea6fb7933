/*
 * Click handler that opens the orderDetailUrl from the activity's orderDetailExt through
 * ServiceLocator and then logs the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class OrderDetailClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    OrderDetailClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The URL is looked up at click time from the current pageInfo, not captured when the
        // listener is built.
        ServiceLocator.openUrl(this.activity.pageInfo.orderDetailExt.getString("orderDetailUrl"));
        BehaviorLogUtil.logClickForView(this.activity, "a19.b66.c582.d886", "UC-KB");
    }
}
