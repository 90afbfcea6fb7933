/*
 * Returns a fresh random UUID in its standard hyphenated string form.
 */
package com.alipay.android.phone.offlinepay.nfc.utils;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.UUID;

public class RandamUtil {
	
	public RandamUtil() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	public static String getUUID(){
	    return UUID.randomUUID().toString();
	}
}
