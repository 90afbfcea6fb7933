/*
 * Empty attribute resource holder; its constructor has no runtime effect.
 */
package com.alipay.android.phone.falcon.falconlooks;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$attr {

	public R$attr() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
