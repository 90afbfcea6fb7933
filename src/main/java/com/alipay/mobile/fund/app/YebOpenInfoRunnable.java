/*
 * RpcRunnable used by FundApp.requestOpenInfo. On each execution it obtains a FamilyYebHomeManager
 * RPC proxy and returns the result of queryYebOpenInfo for a newly built request.
 * OpenInfoSubscriber receives that result.
 */
package com.alipay.mobile.fund.app;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilewealth.biz.service.gw.api.family.FamilyYebHomeManager;
import com.alipay.mobilewealth.biz.service.gw.request.family.FamilyYebOpenInfoReq;

final class YebOpenInfoRunnable implements RpcRunnable {

	final FundApp fundApp;

	YebOpenInfoRunnable(FundApp app) {
		this.fundApp = app;
	}

	@Override
	public final Object execute(Object[] params) {
		FamilyYebHomeManager homeManager = MicroServiceUtil
				.getRpcProxy(FamilyYebHomeManager.class);
		// The request is sent without setting any fields on it.
		FamilyYebOpenInfoReq request = new FamilyYebOpenInfoReq();
		return homeManager.queryYebOpenInfo(request);
	}
}
