/*
 * Receives one space's info for an APNotifyView and shows it as an ad. Only a non-null SpaceInfo
 * with a non-empty spaceObjectList is used. It is posted as a ShowSpaceInfoRunnable to the UI
 * thread of the view's context, and the cast there requires that context to be an Activity.
 * Failure is ignored.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

final class ShowSpaceInfoCallback implements IAdGetSingleSpaceInfoCallBack {
	final APNotifyView view;
	final AdvertisementService advertisementService;

	ShowSpaceInfoCallback(APNotifyView view,
			AdvertisementService advertisementService) {
		this.view = view;
		this.advertisementService = advertisementService;
	}

	@Override
	public final void onSuccess(SpaceInfo spaceInfo) {
		if (spaceInfo != null && spaceInfo.spaceObjectList != null
				&& spaceInfo.spaceObjectList.size() != 0) {
			((Activity) view.getContext())
					.runOnUiThread(new ShowSpaceInfoRunnable(this, spaceInfo));
		}
	}

	@Override
	public final void onFail() {
	}
}
