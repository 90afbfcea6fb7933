/*
 * Runs on the UI thread to have the ad service show a SpaceInfo in the activity that hosts the
 * view. It reads both the service and the view from the ShowSpaceInfoCallback that created it.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.app.Activity;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

final class ShowSpaceInfoRunnable implements Runnable {
	final ShowSpaceInfoCallback callback;
	final SpaceInfo spaceInfo;

	ShowSpaceInfoRunnable(ShowSpaceInfoCallback callback, SpaceInfo spaceInfo) {
		this.callback = callback;
		this.spaceInfo = spaceInfo;
	}

	@Override
	public final void run() {
		this.callback.advertisementService.showSpaceInfoAd(
				(Activity) this.callback.view.getContext(), this.spaceInfo);
	}
}
