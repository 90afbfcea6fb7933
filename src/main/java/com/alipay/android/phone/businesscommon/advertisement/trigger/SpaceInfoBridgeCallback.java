/*
 * Relays a lookup of several ad spaces to the H5 page as one JSON object keyed by space code.
 * Failure sends null, while a null or empty list on success sends an empty object {}. The
 * keepCallback flag chooses between a plain reply and one that keeps the page's callback
 * registered.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSpaceInfoCallBack;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.List;

final class SpaceInfoBridgeCallback implements IAdGetSpaceInfoCallBack {
	final AdH5Plugin plugin;
	final boolean keepCallback;
	final H5BridgeContext context;

	SpaceInfoBridgeCallback(AdH5Plugin plugin, boolean keepCallback, H5BridgeContext context) {
		this.plugin = plugin;
		this.keepCallback = keepCallback;
		this.context = context;
	}

	@Override
	public final void onSuccess(List<SpaceInfo> spaceInfos) {
		JSONObject jo = new JSONObject();
		if (spaceInfos != null) {
			for (SpaceInfo spaceInfo : spaceInfos) {
				if (spaceInfo != null) {
					// Null entries are skipped, and put overwrites, so two spaces with the same
					// spaceCode "x" leave only the later one under "x".
					jo.put(spaceInfo.spaceCode, spaceInfo);
				}
			}
		}
		if (!this.keepCallback) {
			context.sendBridgeResult(jo);
		} else {
			context.sendBridgeResultWithCallbackKept(jo);
		}
	}

	@Override
	public final void onFail(List<String> spaceCodes) {
		if (!this.keepCallback) {
			context.sendBridgeResult(null);
		} else {
			context.sendBridgeResultWithCallbackKept(null);
		}
	}
}
