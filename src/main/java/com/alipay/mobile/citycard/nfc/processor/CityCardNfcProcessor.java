/*
 * Reacts to a tag handed over by the wallet by logging it and starting the micro-application
 * 20000088 through the application's micro-application context, passing the tag bundle on
 * unchanged.
 */
package com.alipay.mobile.citycard.nfc.processor;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessor;

public final class CityCardNfcProcessor extends NFCBizProcessor
{
	private static final String TAG = "CityCard/CityCardNFCBizProcessor";

	public CityCardNfcProcessor() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onNewTag(Bundle bundle){
		LogCatLog.i(TAG, "receive the tag from wallet.");
		// Any failure while starting the app is logged and swallowed, so onNewTag never throws.
		try{
			AlipayApplication alipayApplication = AlipayApplication.getInstance();
			alipayApplication.getMicroApplicationContext().startApp("", "20000088", bundle);
		}catch(Exception e){
			LogCatLog.e(TAG, "exception", e);
		}
	}

}
