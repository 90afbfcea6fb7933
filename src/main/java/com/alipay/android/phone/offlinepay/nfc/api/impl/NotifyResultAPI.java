/*
 * Turns a payment outcome into user feedback. notifyResult has NotificationProvider build a scheme
 * string for the outcome, posts a notification with the given icon name and title, and then
 * vibrates the device. Exceptions from either step are caught and logged rather than passed to the
 * caller.
 */
package com.alipay.android.phone.offlinepay.nfc.api.impl;

import android.content.Context;
import android.os.Vibrator;

import com.alipay.android.phone.offlinepay.nfc.api.NfcOperationAPI;
import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.notification.NotificationProvider;

import java.util.Map;

/**
 * @Title: NotifyResultAPI
 * @Description: 结果反馈Api
 */

public class NotifyResultAPI extends INfcAPI {

	static final String TAG = "offlinecode.nfc";

	private void notifyResultImpl(Context context, String icoName, String cardTitle, NfcOperationAPI.NotifyEnum result,
								  Map<String, String> extraInfo) {

		NotificationProvider notificationProvider = new NotificationProvider();

		// Only PAY_FAILED gets a scheme built from extraInfo; every other outcome sends an empty
		// scheme.
		String notifyScheme = "";
		if (result == NfcOperationAPI.NotifyEnum.PAY_SUCCESS){
			notifyScheme = "";
		} else if (result == NfcOperationAPI.NotifyEnum.PAY_FAILED) {
			notifyScheme = notificationProvider.buildPayFailedScheme(extraInfo);
		} else if(result == NfcOperationAPI.NotifyEnum.DEFAULT){
			notifyScheme = "";
		}

		notificationProvider.sendNotification(context,icoName,cardTitle,notifyScheme);
	}

	public void notifyResult(Context context, String icoName, String cardTitle, NfcOperationAPI.NotifyEnum result,
							 Map<String, String> extraInfo) {
		// The notification runs first inside the same try block, so a failure there skips the
		// vibration.
		try {
			notifyResultImpl(context,icoName,cardTitle,result,extraInfo);
			vibrate(context);
		} catch (Throwable throwable) {
			LogNfcUtils.error(TAG, throwable);
		}
	}

	public void vibrate(Context context) {
		try {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A 200 ms one-shot vibration. If the service lookup or the call throws, the error is
			// logged and nothing else happens.
			vibrator.vibrate(200);
		} catch (Throwable throwable) {
			LogNfcUtils.error(TAG, throwable);
		}
	}
}
