/*
 * Click handler that opens, through ServiceLocator, the string passed to the constructor as
 * orderNo, treating it as a URL, and then logs the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class CopyUrlClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;
    final String url;

    CopyUrlClickListener(PaySuccessActivity activity, String orderNo) {
        this.activity = activity;
        this.url = orderNo;
    }

    @Override
    public final void onClick(View v) {
        ServiceLocator.openUrl(this.url);
        BehaviorLogUtil.logClickForView(this.activity, "a19.b66.c582.d885", "UC-KB");
    }
}
