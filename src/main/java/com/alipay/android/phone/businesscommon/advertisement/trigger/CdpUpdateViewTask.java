/*
 * Asks the ad service to refresh the ad view of one space code when run. The space code is
 * captured at construction; run logs it, looks up AdvertisementService through
 * RpcHelper2.getExtService and passes the code to updateAdviewBySpaceCode.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.util.AdLogger;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;

final class CdpUpdateViewTask implements Runnable {
	final AdH5Plugin plugin;
	final String spaceCode;

	CdpUpdateViewTask(AdH5Plugin plugin, String spaceCode) {
		this.plugin = plugin;
		this.spaceCode = spaceCode;
	}

	@Override
	public final void run() {
		AdLogger.logDebug("AdH5Plugin.cdpUpdateView " + spaceCode);
		AdvertisementService advertisementService = RpcHelper2
				.getExtService(AdvertisementService.class);
		advertisementService.updateAdviewBySpaceCode(spaceCode);
	}
}
