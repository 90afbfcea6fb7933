/*
 * Handles a tap on the top-left text ad by opening its action URL and then sending a click
 * feedback event for the ad object.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class TopLeftTextClickListener implements View.OnClickListener {
	private final LorrezoPaySuccessActivity activity;
	private final SpaceObjectInfo spaceObjectInfo;

	TopLeftTextClickListener(LorrezoPaySuccessActivity activity, SpaceObjectInfo spaceObjectInfo) {
		this.activity = activity;
		this.spaceObjectInfo = spaceObjectInfo;
	}

	@Override
	public final void onClick(View view) {
		ServiceLocator.openUrl(this.spaceObjectInfo.actionUrl);
        // Feedback runs after openUrl, so it is sent only when opening the URL does not throw; the
        // space key and event name are fixed strings.
        ServiceLocator.getFeedbackService().userFeedback("LORREZO_PAYSUCCESS_TOPLEFT_TEXT", this.spaceObjectInfo.objectId, "CLICK");
	}
}
