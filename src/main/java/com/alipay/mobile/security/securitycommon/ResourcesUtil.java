/*
 * Looks up Android resources for a framework bundle, by default the one named in bundleName,
 * through the application's bundle context. The Resources getters fall back to the application's
 * own resources when the bundle lookup throws. getDimen and getString instead fall back to 0 and
 * an empty string, and each failure is logged.
 */
package com.alipay.mobile.security.securitycommon;

import android.content.res.Resources;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public class ResourcesUtil {
	private static final String TAG = "ResourcesUtil";

	private static String bundleName = "android-phone-wallet-accountauthbiz";
	public static final String ALIUSER_BUNDLE_NAME = "android-phone-securitycommon-aliuser";

	public static Resources getBundleResources() {
		try {
			return AlipayApplication.getInstance().getBundleContext()
					.getResourcesByBundle(bundleName);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG,
					"accountauthbiz get string resource by bundle name error");
		}

		return AlipayApplication.getInstance().getApplicationContext()
				.getResources();
	}

	/**
	 * The parameter shadows the static bundleName, so this looks up whatever bundle the caller
	 * names.
	 */
	public static Resources getBundleResources(String bundleName) {
		try {
			return AlipayApplication.getInstance().getBundleContext()
					.getResourcesByBundle(bundleName);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG,
					" get string resource by bundle name error");
		}

		return AlipayApplication.getInstance().getApplicationContext()
				.getResources();
	}

	public static int getDimen(int id) {
		int res = 0;
		try {
			// getDimensionPixelOffset converts the dimension to whole pixels by truncation.
			res = AlipayApplication.getInstance().getBundleContext()
					.getResourcesByBundle(bundleName).getDimensionPixelOffset(id);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG,
					"accountauthbiz get string resource by bundle name error");
		}

		return res;
	}
	
	public static String getString(int id) {
		String res = "";
		try {
			res = AlipayApplication.getInstance().getBundleContext()
					.getResourcesByBundle(bundleName).getString(id);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG,
					"accountauthbiz get string resource by bundle name error");
		}

		return res;
	}

}
