/*
 * Click listener that writes two behavior logs and only then opens the URL given at construction.
 * The first is a click event that carries the current trade number, and the second is a view
 * click. The trade number is read at click time.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class PaySuccessActivity$29  implements View.OnClickListener {
    final PaySuccessActivity activity;
    final String url;

    PaySuccessActivity$29(PaySuccessActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public final void onClick(View view) {
        BehaviorLogUtil.logClick("UC-DMF-20160413-5", "ospClickScore", this.activity.pageInfo.tradeNum, "-", "-");
        BehaviorLogUtil.logClickForView(this.activity, "a19.b66.c582.d880", "UC-KB");
        ServiceLocator.openUrl(this.url);
    }
}
