/*
 * Handles a tap on the order-detail entry by opening the orderDetailUrl taken from the payment's
 * extInfo, then logging the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class LorrezoPaySuccessActivity$2 implements View.OnClickListener {
	private final LorrezoPaySuccessActivity activity;

	LorrezoPaySuccessActivity$2(LorrezoPaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The URL is looked up at click time; when extInfo has no such key, getString yields null
		// and that null is what openUrl receives.
		ServiceLocator.openUrl(this.activity.pageInfo.extInfo.getString("orderDetailUrl"));
        BehaviorLogUtil.logClickForProduct("LORREZO", this.activity, "a13.b1963.c4109.d6172", null, null);
	}
}
