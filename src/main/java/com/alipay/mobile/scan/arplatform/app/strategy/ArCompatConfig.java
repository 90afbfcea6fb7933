/*
 * Decides whether a resource version string can be used. Null, empty or non-numeric versions are
 * accepted, and a numeric version is rejected only when it exceeds COMPATIBLE_VERSION. For
 * example, "12" gives true, "13" gives false and "abc" gives true.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.scan.arplatform.Logger;

public class ArCompatConfig {

	public static final int COMPATIBLE_VERSION = 12;

	public ArCompatConfig() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	public static boolean isVersionCompatible(String res_version) {
		if (TextUtils.isEmpty(res_version)) {
			return true;
		}
		
		boolean ret = true;
		try {
			int version = Integer.parseInt(res_version);
			if (version > COMPATIBLE_VERSION) {
				ret = false;
			}
		} catch (Exception e) {
			Logger.d("ArCompatConfig", "resVersion parse error, resVersion:" + res_version);
		}
		
		return ret;
	}
}
