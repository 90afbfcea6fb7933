/*
 * A micro application that opens AddAppToHomeActivity when its launch Bundle has "scene" equal to
 * "addAppToHome", and otherwise opens nothing. onCreate only stores the Bundle, onRestart replaces
 * it, and onStart and onRestart both pass it to routeBunlde, which does the launch. Each lifecycle
 * method first asks PatchProxy and returns at once when it reports the call as supported.
 */
package com.alipay.android.phone.home.application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.home.market.AddAppToHomeActivity;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

public class HomeAdapterApp extends ActivityApplication {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "HomeAdapterApp";
	private static final String ID = "20001123";
	/**
	 * Set by onCreate and replaced by onRestart, so onStart routes with the latest launch
	 * arguments; it is null when the app was created without a Bundle.
	 */
	private Bundle params;
	
	@Override
	public String getEntryClassName() {
		return "";
	}

	@Override
	public void onCreate(Bundle arg) {
		if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}
		params = arg;
			LoggerFactory.getTraceLogger().debug(TAG, "HomeAdapterApp onCreate");
	}


	@Override
	public void onStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "HomeAdapterApp onStart");
        routeBunlde(params);
	}

	@Override
	public void onRestart(Bundle arg) {
		if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, "onRestart(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "HomeAdapterApp onRestart");
		// The new Bundle replaces the stored one before routing, so a restart with different
		// extras is routed by those extras rather than the first launch's.
		params = arg;
		routeBunlde(params);
	}

	private void routeBunlde(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "routeBunlde(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            try {
                if (bundle != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "bundle:" + bundle.toString());
                }
                // A null Bundle, a missing "scene" key or any other scene value launches nothing;
                // example: scene "market" falls through both checks and no activity starts.
                if (bundle != null && bundle.containsKey("scene")) {
                    String scene = bundle.getString("scene");
                    if (TextUtils.equals(scene, "addAppToHome")) {
                        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AddAppToHomeActivity.class);
                        // All launch extras, "scene" included, are copied to the intent so the
                        // opened activity can read them.
                        intent.putExtras(bundle);
                        getMicroApplicationContext().startActivity(this, intent);
                    }
                }
            } catch (Exception e) {
                // On any exception the micro application is ended by its ID through finishApp, so
                // a failed launch does not leave it running with no screen.
                LoggerFactory.getTraceLogger().error(TAG, "create AddAppToHomeActivity failed! ", e);
                getMicroApplicationContext().finishApp(null, ID, null);
            }
        }
    }

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy(Bundle arg) {
	}
}
