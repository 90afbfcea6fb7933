/*
 * Turns the boolean passed to onFinished into a JSON reply for the H5 page and hands it to the
 * bridge context given at construction.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdFeedbackCallBack;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * Same payload as the other feedback callback: a single success flag, sent one-shot.
 */
final class FeedbackResultCallbackAlt implements IAdFeedbackCallBack {
	final AdH5Plugin plugin;
	final H5BridgeContext context;

	FeedbackResultCallbackAlt(AdH5Plugin plugin, H5BridgeContext context) {
		this.plugin = plugin;
		this.context = context;
	}

	@Override
	public final void onFinished(boolean isSuccess) {
		JSONObject result = new JSONObject();
		// The flag is stored as a JSON boolean, so a failure is sent as an explicit false rather
		// than left out.
		result.put("success", isSuccess);
		context.sendBridgeResult(result);
	}
}
