/*
 * Handles a payment request from another app. payAction decodes insBizData with a BizDataProvider
 * chosen by insEncMode and boots the phone cashier with the extracted payInfo. It then blocks
 * until a cashier callback stores a result, and launches the caller's activity with the result
 * packed by the same provider. The result is a JSON string of memo, result and resultCode, or an
 * empty object when the cashier reports an install failure. Waiting uses the static PAY_LOCK, and
 * the presence of a result key in a local Bundle is the wake condition.
 */
package com.alipay.android.phone.buscode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.buscode.encrypt.BizDataProvider;
import com.alipay.android.phone.buscode.model.CashierPayBizData;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBizCashierPay {

	static final String TAG = "inside";

	//请求参数
	final static String REQ_PARAMS_PAY_INFO = "payInfo";

	//响应参数
	final static String RES_PARAMS_PAY_RESULT = "payResult";
	/**
	 * Static, so all instances share it; the callbacks and the waiting thread must synchronize on
	 * this same object.
	 */
	static final Object PAY_LOCK = new Object();

	/**
	 * Replaced on each payAction call before parseInsBizData and notifyAuthFinish use it.
	 */
	private BizDataProvider mBizDataProvider;

	final String buildPaymentResult(PhoneCashierPaymentResult paymentResult) {
        // Null comes from onInstallFailed and yields "{}".
        if (paymentResult == null) {
            return new JSONObject().toString();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("memo", paymentResult.getMemo());
                jsonObject.put("result", paymentResult.getResult());
                jsonObject.put("resultCode", paymentResult.getResultCode());
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().print(TAG, t);
            }
            return jsonObject.toString();
        }
	}

	private void notifyAuthFinish(Context context, String packageName, String clsName, String payResult, String insPassBack) throws JSONException {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(packageName, clsName);
		Bundle nBundle = new Bundle();
		nBundle.putBoolean("insideFlag", true);
		//在此处申明业务参数
		Map<String, String> bizMap = new HashMap<String, String>();
		bizMap.put(RES_PARAMS_PAY_RESULT, payResult);
		// The same provider that decoded the request encodes the result map.
		nBundle.putString("insBizData", mBizDataProvider.packageBizData(context, bizMap));
		nBundle.putString("insPassBack", insPassBack);
		intent.putExtras(nBundle);
		LoggerFactory.getTraceLogger().info(TAG, "CommonBizCashierPay::notifyAuthFinish > notify result :: " + nBundle);
		context.startActivity(intent);
	}

	private CashierPayBizData parseInsBizData(Context context, String insBizData) throws Exception {
		Map<String, String> bizDataMap = mBizDataProvider.analysisBizData(context, insBizData);
		CashierPayBizData cashierPayData = new CashierPayBizData();
		// If the decoded map has no payInfo key, payInfo is null.
		cashierPayData.payInfo = bizDataMap.get(REQ_PARAMS_PAY_INFO);
		return cashierPayData;
	}

	/**
	 * 第三方支付
	 * @throws Exception
	 */
	final void payAction(Context context, Bundle params) throws Exception {
		LoggerFactory.getTraceLogger().info(TAG, "CommonBizCashierPay::payAction > params ::" + params);
		//业务数据
		String insBizData = params.getString("insBizData", "");
		String insPkg = params.getString("insPkg", "");
		String insAction = params.getString("insAction", "");
		String insPassBack = params.getString("insPassBack", "");
		String encMode = params.getString("insEncMode", "");
		boolean useNewVersion = false;
		// Only the exact string "v2" selects the new mode; empty or any other value keeps false.
		if (TextUtils.equals(encMode, "v2")) {
			useNewVersion = true;
		}
		mBizDataProvider = new BizDataProvider(useNewVersion);
		//解析参数
		CashierPayBizData cashierPayBizData = parseInsBizData(context, insBizData);

		// Blocks until one of the cashier callbacks supplies a result.
		String payResult = startPay(cashierPayBizData.payInfo);

		//回调支付完成，携带bizData
		notifyAuthFinish(context, insPkg, insAction, payResult, insPassBack);
	}

	/**
	 * 启动收银台支付，等待支付结果
	 */
	private String startPay(String payInfo) {
		final Bundle resultBundle = new Bundle();
		PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(PhoneCashierServcie.class.getName());
		phoneCashierServcie.boot(payInfo, new PhoneCashierCallback() {

			@Override
			public void onInstallFailed() {
				synchronized (PAY_LOCK) {
					resultBundle.putString("result", buildPaymentResult(null));
					PAY_LOCK.notifyAll();
				}
			}
			@Override
			public void onPaySuccess(PhoneCashierPaymentResult paymentResult) {
				LoggerFactory.getTraceLogger().info(TAG, "CommonBizCashierPay::startBusCodeAuth > onPaySuccess >>> " + paymentResult);
				synchronized (PAY_LOCK) {
					resultBundle.putString("result", buildPaymentResult(paymentResult));
					PAY_LOCK.notifyAll();
				}
			}
			@Override
			public void onPayFailed(PhoneCashierPaymentResult paymentResult) {
				LoggerFactory.getTraceLogger().info(TAG, "CommonBizCashierPay::startBusCodeAuth > onPayFailed >>> " + paymentResult);
				synchronized(PAY_LOCK) {
					resultBundle.putString("result", buildPaymentResult(paymentResult));
					PAY_LOCK.notifyAll();
				}
			}
		});
		synchronized (PAY_LOCK) {
			try {
				// The loop tests the result key, so a callback that ran before this point skips
				// the wait, and wakeups meant for other payments sharing PAY_LOCK only lead to a
				// recheck.
				while (!resultBundle.containsKey("result")) {
					PAY_LOCK.wait();
				}
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().print(TAG, t);
			}
			// If the wait ends by an exception before a result arrives, this returns null.
			return resultBundle.getString("result");
		}
	}


	public void pay(Context mockContext, final Bundle params) {
		LoggerFactory.getTraceLogger().info(TAG, "CommonBizCashierPay::pay > start");
		// Hands this object, the context and the params to a PayTask run through TaskController.
		TaskController.run(new PayTask(this, mockContext, params));
	}

}
