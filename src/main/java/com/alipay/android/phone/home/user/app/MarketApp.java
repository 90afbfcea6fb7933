/*
 * Micro-application that saves its launch bundle when created or restarted and routes it when
 * started or restarted. A scene of addAppToHome opens AddAppToHomeActivity. Every other case,
 * including a null bundle, opens AppMarketActivity. In both cases the bundle goes along as extras
 * when present. If a launch throws, the error is logged and the app finishes itself by its ID.
 */
package com.alipay.android.phone.home.user.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.home.market.AddAppToHomeActivity;
import com.alipay.android.phone.home.market.AppMarketActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

public class MarketApp extends ActivityApplication {
    
    private static final String TAG = "MarketApp";
	
    private static final String ID = "20000081";
	
	private Bundle params;

	public MarketApp() {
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
		this.params = bundle;
		LoggerFactory.getTraceLogger().debug(TAG, "MarketApp onCreate");
	}

	@Override
	protected void onStart() {
		LoggerFactory.getTraceLogger().debug(TAG, "MarketApp onStart");
		routeBunlde(params);
	}

	@Override
	protected void onRestart(Bundle bundle) {
		LoggerFactory.getTraceLogger().debug(TAG, "MarketApp onRestart");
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
			} else {
				// The market page is the default target for any bundle that does not name the
				// addAppToHome scene.
				Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AppMarketActivity.class);
				// Extras are copied only when a bundle exists; a null bundle still opens the
				// market page with a bare intent.
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				getMicroApplicationContext().startActivity(this, intent);
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG,
					"create AppGroupActivity failed! ", e);
			getMicroApplicationContext().finishApp(null, MarketApp.ID,
					null);
		}
	}
}
