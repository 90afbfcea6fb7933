/*
 * Applies a loaded card logo to the recharge activity's card view, reaching the activity through
 * the RechargeCardLogoLoader it was given. A null bitmap is skipped and the current logo stays in
 * place, though the debug log is still written.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.graphics.Bitmap;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;

final class RechargeCardLogoUpdateTask implements Runnable {
	final Bitmap logo;
	final RechargeCardLogoLoader holder;

	RechargeCardLogoUpdateTask(RechargeCardLogoLoader rechargeactivity, Bitmap bitmap) {
		this.holder = rechargeactivity;
		this.logo = bitmap;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		LogCatLog.d("CityCard/RechargeCardActivity", "set card logo image");
		if (this.logo != null) {
			this.holder.activity.cardView.setCardLogoBitmap(this.logo);
		}
	}
}
