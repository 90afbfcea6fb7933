/*
 * Handles a tap on a share entry by showing the share pop-up menu for the given ad item, passing
 * the activity and its share content scroll view.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class LorrezoShareClickListener implements View.OnClickListener {
	private final LorrezoPaySuccessActivity activity;
	private final AdItem adItem;

	LorrezoShareClickListener(LorrezoPaySuccessActivity activity, AdItem adItem) {
		this.activity = activity;
		this.adItem = adItem;
	}

	@Override
	public final void onClick(View view) {
		// The scroll view is passed in addition to the activity, so the menu receives the
		// on-screen share content as a view.
		ShareHelper2.showSharePopMenu(this.activity, this.activity.shareContentScrollView, this.adItem);
	}
}
