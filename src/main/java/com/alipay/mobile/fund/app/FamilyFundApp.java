/*
 * Micro-application that keeps the launch bundle from onCreate or onRestart and, on each start or
 * restart, passes it with a fixed startapp scheme string to FundCommonUtil.a. On destroy it calls
 * b() on both auto-transfer client managers.
 */
package com.alipay.mobile.fund.app;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.fund.manager.FundAutoTransferInClientManager;
import com.alipay.mobile.fund.manager.FundAutoTransferOutClientManager;
import com.alipay.mobile.fund.util.FundCommonUtil;

public class FamilyFundApp extends ActivityApplication {

	private Bundle savedBundle;

	@Override
	protected void onCreate(Bundle bundle) {
		savedBundle = bundle;
	}

	protected void onDestroy(Bundle bundle) {
		FundAutoTransferInClientManager.b();
		FundAutoTransferOutClientManager.b();
	}

	protected void onRestart(Bundle bundle) {
		savedBundle = bundle;
		FundCommonUtil.a("alipays://platformapi/startapp?appId=66666784", bundle);
	}

	/**
	 * Uses the bundle stored by onCreate or by the most recent onRestart.
	 */
	protected void onStart() {
		FundCommonUtil.a("alipays://platformapi/startapp?appId=66666784", savedBundle);
	}

	protected void onStop() {
	}

	public String getEntryClassName() {
		return null;
	}
}
