package com.alipay.preinstall.env;

import android.content.Context;

/**
 * The device's trusted execution environment, which hands out the token that the pre-install
 * info is read with. No such environment is reachable from this program: there is no token
 * (null), as on a device without one.
 */
final class TEE {

	private TEE() {
	}

	static String getTeeToken(Context context) {
		return null;
	}
}
