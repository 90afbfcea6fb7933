/*
 * Gives fund activities an app manager keyed by an app id that survives activity recreation. The
 * id is restored from saved state or taken from the current app, and the manager is fetched or
 * created for it. The manager is released on destroy unless the current app is one of the three
 * fund app types checked there.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.fund.app.FamilyFundApp;
import com.alipay.mobile.fund.app.FundApp;
import com.alipay.mobile.fund.app.FundAppManager;
import com.alipay.mobile.fund.app.FundRegisterApp;

public class FundBaseActivity extends BaseFragmentActivity {
	public boolean hasFinishedInit = false;
	protected FundAppManager appManager;
	private String appId;  // manager重建需要的key
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("appIdKey")) {
			appId = savedInstanceState.getString("appIdKey");
		}
		if (StringUtils.isBlank(appId)) {
			appId = mApp.getAppId();
		}
		appManager = FundAppManager.getOrCreate(appId);
	}
	
	@Override
	protected void onDestroy() {
		// 释放
		if (appManager != null && !(mApp instanceof FundApp)
				&& !(mApp instanceof FamilyFundApp)
				&& !(mApp instanceof FundRegisterApp)) {
			FundAppManager.release(appId);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LoggerFactory.getTraceLogger().debug("fund", "onSaveInstanceState");	
		// Written under the same key that onCreate reads, so a recreated activity gets the manager
		// for the same id.
		outState.putString("appIdKey", appId);
	}
}
