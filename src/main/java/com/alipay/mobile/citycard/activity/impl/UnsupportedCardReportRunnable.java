/*
 * Reports a card description to the smart-card RPC service as unsupported card info. It loads the
 * card repository, then builds a CardConfigRequest with a fixed type, key and version, using the
 * given message as the description. It sends the request through queryCardConfig and logs both the
 * request and the response as JSON.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.constants.CardRepositoryLoader;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.scardcenter.biz.card.rpc.req.CardConfigRequest;

final class UnsupportedCardReportRunnable implements Runnable {
	final VirtualCardClickListener owner;
	final String message;
	
	UnsupportedCardReportRunnable(VirtualCardClickListener arg, String msg) {
		this.owner = arg;
		this.message = msg;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public void run() {
		try {
			LogCatLog.i("CityCard/HomePageActivity", "report begin, msg:" + message);
			CardRepositoryLoader.load();
			String cardDesc = message;
			SmartCardRpcService rpcService = SmartCardRpcService.getInstance();
			LogCatLog.i("CityCard/SmartCardCenterRPCService", "reportUnsupportedCardInfo");
			// Failures of the request itself are caught here, so "report end" is still logged; the
			// outer catch covers the repository load and the service lookup.
			try {
				CardConfigRequest request = new CardConfigRequest();
				request.cardType = "unknown";
				request.configKey = "unsupportedCardInfo";
				request.configVersion = "1";
				request.notSupportCardDesc = cardDesc;
				LogCatLog.i("CityCard/SmartCardCenterRPCService",
						"reportUnsupportedCardInfo Request: " + JSON.toJSONString(request));
				// The response is only logged; nothing from it is returned or stored.
				LogCatLog.i("CityCard/SmartCardCenterRPCService",
						"reportUnsupportedCardInfo Response: " + JSON.toJSONString(rpcService.smartCardService.queryCardConfig(request)));
			} catch (Exception e) {
				LogCatLog.e("CityCard/SmartCardCenterRPCService", "exception on report unsupported card info", e);
			}
			LogCatLog.i("CityCard/HomePageActivity", "report end");
		} catch (Exception e) {
			LogCatLog.e("CityCard/HomePageActivity", "exception", e);
		}
	}
	
}
