/*
 * Turns the ad service's feedback outcome into an H5 bridge reply. When onFinished fires, it
 * builds a JSON object with the single key "success" holding the boolean, for example
 * {"success":false}, and sends it through the stored bridge context.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdFeedbackCallBack;
import com.alipay.mobile.h5container.api.H5BridgeContext;

final class FeedbackResultCallback implements IAdFeedbackCallBack {
	final AdH5Plugin plugin;
	final H5BridgeContext context;

	FeedbackResultCallback(AdH5Plugin plugin, H5BridgeContext context) {
		this.plugin = plugin;
		this.context = context;
	}

	@Override
	public final void onFinished(boolean isSuccess) {
		JSONObject resultData = new JSONObject();
		resultData.put("success", isSuccess);
		context.sendBridgeResult(resultData);
	}
}
