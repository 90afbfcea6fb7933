/*
 * Reads resources that belong to one named bundle through the launcher's bundle context rather
 * than through an Activity.
 */
package com.alipay.android.phone.wealth.tally.util;

import android.content.res.Resources;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Bundle工具类，根据bundle名字获取资源集合
 */
public final class ResourcesUtil {

	private static String bundleName = "android-phone-wallet-tally";

	public static Resources getResources() {
		return LauncherApplicationAgent.getInstance().getBundleContext()
				.getResourcesByBundle(bundleName);
	}
	
	public static String getString2(int id) {
		// Any failure, including a missing bundle or resource id, is logged as a warning and
		// yields an empty string, never null.
		String result = "";
		try{
			result = LauncherApplicationAgent.getInstance().getBundleContext()
					.getResourcesByBundle(bundleName).getString(id);
		}catch(Exception e){
			LoggerFactory.getTraceLogger().warn("tally", e);
		}
		return result;
	}
}
