/*
 * Micro-application that saves its launch bundle when created or restarted and routes it when
 * started or restarted. Routing opens AddAppToHomeActivity only when the bundle's scene is
 * addAppToHome, and passes the whole bundle on as extras. Any other bundle, or none, starts
 * nothing. If the launch throws, the error is logged and the app finishes itself by its ID.
 */
package com.alipay.android.phone.home.user.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.home.market.AddAppToHomeActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

public class HomeAdapterApp extends ActivityApplication {
    
    private static final String TAG = "HomeAdapterApp";
	
    private static final String ID = "20001123";
	
	private Bundle params;

	public HomeAdapterApp() {
		super();
		// Boolean.FALSE unboxes to false, so the body never runs; the block only makes the class
		// refer to ClassVerifier.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public String getEntryClassName() {
		return "";
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// onStart takes no argument, so the bundle is kept here for it to route.
		this.params = bundle;
		LoggerFactory.getTraceLogger().debug(TAG, "HomeAdapterApp onCreate");
	}

	@Override
	protected void onStart() {
		LoggerFactory.getTraceLogger().debug(TAG, "HomeAdapterApp onStart");
		routeBunlde(params);
	}

	@Override
	protected void onRestart(Bundle bundle) {
		LoggerFactory.getTraceLogger().debug(TAG, "HomeAdapterApp onRestart");
		// The new bundle replaces the saved one before routing, so a restart acts on the latest
		// parameters.
		this.params = bundle;
		routeBunlde(params);
	}

	@Override
	protected void onStop() {
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}

	private void routeBunlde(Bundle bundle) {
		try {
			if (bundle != null) {
				LoggerFactory.getTraceLogger().debug(TAG, "bundle:" + bundle.toString());
			}
			
			if (bundle != null && bundle.containsKey("scene") && TextUtils.equals(bundle.getString("scene"), "addAppToHome")) {
				Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AddAppToHomeActivity.class);
				intent.putExtras(bundle);
				getMicroApplicationContext().startActivity(this, intent);
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG,
					"create AddAppToHomeActivity failed! ", e);
			// If the activity cannot be started, this app closes itself by its ID instead of
			// staying open with nothing shown.
			getMicroApplicationContext().finishApp(null, HomeAdapterApp.ID,
					null);
		}
	}
}
