/*
 * Receives the open-info RPC result for FundApp and chooses what happens after launch. Exceptions
 * and failures end the launch phase and destroy the app, and a failure is also handed to
 * FundCommonUtil.a. On success the state field decides between finishing the app and jumping,
 * routing, or opening the guide.
 */
package com.alipay.mobile.fund.app;

import android.os.Bundle;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.UserCacheUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobilewealth.biz.service.gw.result.family.FamilyYebOpenInfoResult;

final class OpenInfoSubscriber extends RpcSubscriber {

	final Bundle bundle;

	final FundApp fundApp;

	OpenInfoSubscriber(FundApp app, ActivityResponsable responsable, Bundle bundle) {
		super(responsable);
		this.fundApp = app;
		this.bundle = bundle;
	}

	@Override
	protected final void onException(Exception exception, RpcTask task) {
		super.onException(exception, task);
		FundApp.cancelFundLaunchPhase();
		// An exception ends the launch-phase record and destroys the app without showing any page.
		fundApp.destroy(null);
	}

	@Override
	protected final void onFail(Object response) {
		FamilyYebOpenInfoResult result = (FamilyYebOpenInfoResult) response;
		super.onFail(result);
		FundApp.cancelFundLaunchPhase();
		FundCommonUtil.a(result, fundApp);
		fundApp.destroy(null);
	}

	@Override
	protected final void onSuccess(Object response) {
		FamilyYebOpenInfoResult result = (FamilyYebOpenInfoResult) response;
		super.onSuccess(result);
		// A null result opens nothing and does not cancel the launch phase.
		if (result != null) {
			// Example: state "FAMILY" with path "openaccount" skips this branch and the "FUND"
			// check, so it lands on the balance guide.
			if (("FAMILY".equals(result.state))
					&& (!FundApp.isOpenAccountPath(bundle))) {
				fundApp.getMicroApplicationContext().finishApp(null, fundApp.getAppId(),
						null);
				FundCommonUtil.a(result.jumpUrl, bundle);
				FundApp.cancelFundLaunchPhase();
			} else if ("FUND".equals(result.state)) {
				// Caching "fund" lets later launches skip this RPC, because isFundOpened reads
				// this key.
				UserCacheUtil.putSharedPrefString("ALIPAY_FUND_OPEN_CACHE_KEY",
						"fund");
				fundApp.routeByPath(bundle);
			} else {
				fundApp.openBalanceGuide(bundle);
			}
		}
	}

}
