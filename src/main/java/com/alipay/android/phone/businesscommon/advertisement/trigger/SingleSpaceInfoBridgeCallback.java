/*
 * Relays the lookup of one ad space back to the H5 page. On success the SpaceInfo is turned by
 * fastjson into a JSONObject and sent; on failure null is sent. The keepCallback flag picks the
 * sending method: false uses sendBridgeResult, true uses sendBridgeResultWithCallbackKept so the
 * page's callback stays registered for later replies.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;

final class SingleSpaceInfoBridgeCallback implements IAdGetSingleSpaceInfoCallBack {
	final AdH5Plugin plugin;
	final boolean keepCallback;
	final H5BridgeContext context;

	SingleSpaceInfoBridgeCallback(AdH5Plugin plugin, boolean keepCallback, H5BridgeContext context) {
		this.plugin = plugin;
		this.keepCallback = keepCallback;
		this.context = context;
	}

	@Override
	public final void onSuccess(SpaceInfo spaceInfo) {
		if (!this.keepCallback) {
			context.sendBridgeResult((JSONObject) JSON.toJSON(spaceInfo));
		} else {
			context.sendBridgeResultWithCallbackKept((JSONObject) JSON.toJSON(spaceInfo));
		}
	}

	@Override
	public final void onFail() {
		if (!this.keepCallback) {
			context.sendBridgeResult(null);
		} else {
			context.sendBridgeResultWithCallbackKept(null);
		}
	}
}
