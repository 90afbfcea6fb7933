/*
 * Background task that auth hands to TaskController; it registers both receivers before starting
 * the login check, so they already listen when the launched page broadcasts.
 */
package com.alipay.android.phone.barcode.helper;

import android.content.Context;

import com.alipay.mobile.common.logging.LogCatLog;

class AuthRunnable implements Runnable {
	final BarcodeAuthHelper helper;
	final Context context;
	final String authInfo;

	AuthRunnable(BarcodeAuthHelper helper, Context context, String authInfo) {
		this.helper = helper;
		this.context = context;
		this.authInfo = authInfo;
	}

	@Override
	public void run() {
		try {
			// reg broadcast
			helper.registerValidateLoginBroadcast(this.context);

			helper.registerUserLeaveEventBroadcast(this.context);

			// 登陆state invalid,提示用户登录
			helper.tryValidateLoginStatus(this.context, authInfo);
		} catch (Throwable t) {
			// Errors are only logged; auth is then woken only by another notify or its 30 s
			// timeout.
			LogCatLog.e("BarcodeSDK", t);
		}
	}
}
