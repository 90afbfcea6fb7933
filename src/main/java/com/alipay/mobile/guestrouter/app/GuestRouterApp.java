/*
 * Shell micro-application that forwards its launch parameters to an H5 page and then closes
 * itself. onCreate and onRestart both store the incoming Bundle. onStart and onRestart pass it to
 * routeBunlde, which asks GuestRouterUtil to open the targetUrl and then finishes this app through
 * the launcher's micro-application context, so the app does not stay open after routing.
 */
package com.alipay.mobile.guestrouter.app;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.guestrouter.util.GuestRouterUtil;

public class GuestRouterApp extends ActivityApplication {

	private static final String TAG = "GuestRouterApp";
	private static final String ID = "20001237";
	
	/**
	 * Set in onCreate and replaced in onRestart. onStart reads this field rather than a parameter,
	 * so onCreate must have run before it.
	 */
	private Bundle params;

	public GuestRouterApp() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	/**
	 * This app has no entry class.
	 * 
	 * @return an empty class name
	 */
	@Override
	public String getEntryClassName() {
		return "";
	}

	@Override
	protected void onCreate(Bundle params){
		this.params = params;
		LoggerFactory.getTraceLogger().debug(TAG, "GuestRouterApp onCreate");
		if (this.params != null) {
			LoggerFactory.getTraceLogger().debug(TAG, "GuestRouterApp onCreate, params:" + params.toString());
		}
	}

	@Override
	protected void onStart() {
		LoggerFactory.getTraceLogger().debug(TAG, "GuestRouterApp onStart");
		routeBunlde(params);
	}
	
	@Override
	protected void onDestroy(Bundle bundle) {
	}

	@Override
	protected void onStop() {
	}
	
	@Override
	protected void onRestart(Bundle params) {
		LoggerFactory.getTraceLogger().debug(TAG, "GuestRouterApp onRestart");
		this.params = params;
		routeBunlde(params);
	}
	
	private void routeBunlde(Bundle params) {
		GuestRouterUtil.openTargetUrl(params);
		// route over, close shell
		LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(ID, ID, null);
	}
}
