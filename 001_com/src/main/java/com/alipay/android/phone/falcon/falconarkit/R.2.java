package com.alipay.android.phone.falcon.falconarkit;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R {

	public R() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
