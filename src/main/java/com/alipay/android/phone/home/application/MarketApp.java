/*
 * A micro application that routes each start or restart to one of two screens based on its launch
 * Bundle: AddAppToHomeActivity when "scene" equals "addAppToHome", otherwise AppMarketActivity.
 * onCreate stores the Bundle, onRestart replaces it, and onStart and onRestart both hand it to
 * routeBunlde. Unlike HomeAdapterApp, a missing or different scene is not ignored but falls
 * through to the market screen. Each lifecycle method first asks PatchProxy and returns early when
 * it reports the call as supported.
 */
package com.alipay.android.phone.home.application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.home.market.AddAppToHomeActivity;
import com.alipay.android.phone.home.market.AppMarketActivity;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

public class MarketApp extends ActivityApplication{
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "MarketApp";
	private static final String ID = "20000081";
	/**
	 * Holds the most recent launch arguments from onCreate or onRestart; may be null, which
	 * routeBunlde treats as a plain market launch.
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
			LoggerFactory.getTraceLogger().debug(TAG, "MarketApp onCreate");
	}


	@Override
	public void onStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "MarketApp onStart");
		routeBunlde(params);
	}

	@Override
	public void onRestart(Bundle arg) {
		if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, "onRestart(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "MarketApp onRestart");
		params = arg;
		routeBunlde(params);
	}

	private void routeBunlde(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "routeBunlde(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            //跳转到应用广场或应用添加页
            try {
                if (bundle != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "bundle:" + bundle.toString());
                }
                // Example: scene "addAppToHome" takes this branch; scene "other", no "scene" key
                // or a null Bundle all go to AppMarketActivity.
                if (bundle != null && bundle.containsKey("scene")
                        && TextUtils.equals(bundle.getString("scene"), "addAppToHome")) {
                    Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AddAppToHomeActivity.class);
                    intent.putExtras(bundle);
                    // Only the exact switch value "true" picks FLAG_ACTIVITY_CLEAR_TOP; any other
                    // value, or none, picks FLAG_ACTIVITY_SINGLE_TOP. setFlags replaces the
                    // intent's flags, so exactly one of the two is set.
                    if (TextUtils.equals(SwitchConfigUtils.getConfigValue("ADD_HOME_START_WITH_SINGLE_TASK"), "true")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    getMicroApplicationContext().startActivity(this, intent);
                } else {
                    Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AppMarketActivity.class);
                    // This check is needed because the else branch also runs when the Bundle is
                    // null.
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    getMicroApplicationContext().startActivity(this, intent);
                }
            } catch (Exception e) {
                // Any failure in either branch is logged and the micro application is ended by its
                // ID, so it does not stay running without a screen.
                LoggerFactory.getTraceLogger().error(TAG, "create AppGroupActivity failed! ", e);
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
