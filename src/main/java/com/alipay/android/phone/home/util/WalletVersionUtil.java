/*
 * Reads the app's product version from AppInfo, logs it, and shortens it to its first three
 * dot-separated parts. It falls back to the full version when there are fewer parts or when
 * shortening throws. Both methods first ask PatchProxy whether a replacement handles the call, and
 * return that result if so.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class WalletVersionUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String handleVersion2() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
				"handleVersion()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
			String productVersion = AppInfo.getInstance().getmProductVersion();
			LoggerFactory.getTraceLogger().info("WalletVersionUtil", "handleVersion() productVersion = " + productVersion);
			try {
				// A null version makes split throw; the catch logs the error and returns that same
				// null.
				return getTruncatedVersion2(productVersion);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("WalletVersionUtil", "handleVersion error", e);
				return productVersion;
			}
	}

	// Keeps only the first three dot-separated parts of the version
	private static String getTruncatedVersion2(String productVersion) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{productVersion, new Integer(3)}, null,
				changeQuickRedirect, true, "getTruncatedVersion(java.lang.String,int)",
				new Class[]{String.class, int.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
			String[] strArr = productVersion.split("\\.");
			// Versions with fewer than three parts, such as "10.1", come back unchanged.
			if (3 > strArr.length) {
				return productVersion;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 3; i++) {
				sb.append(strArr[i]).append(".");
			}
			int length = sb.length();
			sb.delete(length - 1, length);
			return sb.toString();
	}
}
