/*
 * Generates an RSA key pair on the thread preGenerateRsaKeyPair starts; bind reads it after
 * joining that thread.
 */
package com.alipay.android.phone.barcode.helper;

import com.alipay.android.phone.barcode.util.Rsa;
import com.alipay.mobile.common.logging.LogCatLog;

import java.security.NoSuchAlgorithmException;

class RsaKeyGenerator implements Runnable {
	final BarcodeBindHelper helper;

	RsaKeyGenerator(BarcodeBindHelper helper) {
		this.helper = helper;
	}

	public void run() {
		try {
			helper.rsaKeyPair = Rsa.generateRsaKey();
			LogCatLog.d("BarcodeSDK", "generateRsa pubkey:"
					+ helper.rsaKeyPair.get("publicKey"));
		} catch (NoSuchAlgorithmException e) {
			// The key pair stays as it was, so bind may find it null and report failed.
			LogCatLog.e("BarcodeSDK", "generateRsa:" + e.getMessage());
		}

	}
}
