/*
 * Turns the cashier's outcome for an authorization into a JSON string stored in the helper's
 * result, then wakes the thread waiting in auth through notifyAuthFinished; every callback path
 * ends in that notify.
 */
package com.alipay.android.phone.barcode.helper;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

class AuthPaymentCallback implements PhoneCashierCallback {

	final BarcodeAuthHelper helper;

	AuthPaymentCallback(BarcodeAuthHelper helper) {
		this.helper = helper;
	}

	public void onInstallFailed() {

		LogCatLog.d("BarcodeSDK", "BarcodeAuthHelper::tryAuth onInstallFailed");
		helper.result = "{\"result\":\"failed\"}";
		helper.notifyAuthFinished();
	}

	public void onPayFailed(PhoneCashierPaymentResult tradePayResult) {
		LogCatLog.d("BarcodeSDK", "BarcodeAuthHelper::tryAuth onPayFailed > " + tradePayResult);
		// A null result or code 4001 gives failed, 6001 gives the cancel result, and any other
		// code gives net_error.
		if (tradePayResult != null
				&& tradePayResult.getResultCode() != 4001) {
			if (tradePayResult.getResultCode() == 6001) {
				// auth_opeartion_cancel
				this.helper.result = "{\"result\":\"auth_opeartion_cancel\"}";
			} else {
				// 网络异常了...
				this.helper.result = "{\"result\":\"net_error\"}";
			}
		} else {
			this.helper.result = "{\"result\":\"failed\"}";
		}
		// 设置授权结果
		helper.notifyAuthFinished();
	}

	public void onPaySuccess(PhoneCashierPaymentResult tradePayResult) {
		LogCatLog.d("BarcodeSDK", "BarcodeAuthHelper::tryAuth onPaySuccess > " + tradePayResult);
		helper.result = tradePayResult.toString();
		// 设置授权结果
		if (helper.result != null && helper.result.contains("&auth_code=")) {
			// 设置授权结果
			String[] r = helper.result.split("&");
			for (String s : r) {
				// Only the first auth_code part is used; e.g. the part auth_code="abc" has length
				// 15, so substring(11, 14) yields abc and result becomes success with auth_code
				// abc.
				if (s.startsWith("auth_code=")) {
					// skip the key and the surrounding quotes
					String code = s.substring(11, s.length() - 1);
					helper.result = "{\"result\":\"success\",\"auth_code\":\""
							+ code + "\"}";
					break;
				}
			}
		} else {
			// A success reply without an auth_code pair is reported as failed.
			helper.result = "{\"result\":\"failed\"}";
		}
		helper.notifyAuthFinished();
	}
}
