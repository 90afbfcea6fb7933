/*
 * Click handler that logs the click and then opens the detailLinkUrl held in the activity's
 * promoRateInfo.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class DetailClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    DetailClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BehaviorLogUtil.logClickForView(this.activity, "a16.b2256.c4999.1", null);
        // The URL is read at click time from the current pageInfo; a null pageInfo or
        // promoRateInfo makes this line throw a NullPointerException.
        ServiceLocator.openUrl(this.activity.pageInfo.promoRateInfo.getString("detailLinkUrl"));
    }
}
