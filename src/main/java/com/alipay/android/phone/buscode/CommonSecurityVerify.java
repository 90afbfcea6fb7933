/*
 * Handles an identity check for another app. verifyAction reads bizId and securityCheckUrl from
 * the JSON insBizData and opens the URL in an H5 page. It blocks until notifyVerify is called,
 * then launches the caller's activity with the result code and the original request fields.
 * Completion is signalled through the per-instance verifyDone flag, guarded by the static
 * VERIFY_LOCK, which startIdentityVerify resets before opening the page.
 */
package com.alipay.android.phone.buscode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.buscode.h5.H5Wrapper;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSecurityVerify {

	static final String TAG = "buscode";

	/**
	 * Shared by all instances while verifyDone is per instance; waits loop on the flag, so a
	 * notify for another instance only causes a recheck.
	 */
	static final Object VERIFY_LOCK = new Object();

	private boolean verifyDone;

	/**
	 * Sets the flag before waking waiters, which is what lets waitVerify's loop exit.
	 */
	final void notifyVerify() {
		synchronized (VERIFY_LOCK) {
			verifyDone = true;
			VERIFY_LOCK.notifyAll();
		}
	}

	private void notifyVerifyFinish(final Context context, String packageName, String clsName, String result, String initBizId, String securityCheckUrl, String insPassBack) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(packageName, clsName);
		Bundle nBundle = new Bundle();
		nBundle.putBoolean("insideFlag", true);
		//在此处申明业务参数
		nBundle.putString("resultCode", result);
		nBundle.putString("bizId", initBizId);
		nBundle.putString("securityCheckUrl", securityCheckUrl);

		nBundle.putString("insPassBack", insPassBack);
		intent.putExtras(nBundle);
		context.startActivity(intent);
	}

	private VerifyBizData parseInsBizData(String insBizData) throws JSONException {
		JSONObject jsonObject = new JSONObject(insBizData);
		VerifyBizData verifyBizData = new VerifyBizData();
		verifyBizData.initBizId = jsonObject.optString("bizId");
		verifyBizData.securityCheckUrl = jsonObject.optString("securityCheckUrl");
		return verifyBizData;
	}

	private String startIdentityVerify(String securityCheckUrl) {
		LoggerFactory.getTraceLogger().info(TAG, "CommonSecurityVerify:: startIdentityVerify > " + securityCheckUrl);
        final Bundle resultBundle = new Bundle();
		synchronized (VERIFY_LOCK) {
			// Reset before the page opens, so a completion left over from an earlier run cannot
			// end this wait at once.
			verifyDone = false;
		}
		H5Wrapper.startPage(securityCheckUrl, new VerifyCallback(this, resultBundle));
		//wait result
		waitVerify();
		// Read from the Bundle given to VerifyCallback; null if nothing was stored under "result".
		return resultBundle.getString("result");
	}

	final void verifyAction(Context context, Bundle params) throws JSONException {
		String insBizData = params.getString("insBizData", "");
		String insPkg = params.getString("insPkg", "");
		String insAction = params.getString("insAction", "");
		String insPassBack = params.getString("insPassBack", "");
		VerifyBizData verifyBizData = parseInsBizData(insBizData);
		String verifyResult = startIdentityVerify(verifyBizData.securityCheckUrl);
		//回调认证完成，携带bizData
		notifyVerifyFinish(context, insPkg, insAction, verifyResult, verifyBizData.initBizId, verifyBizData.securityCheckUrl, insPassBack);

	}

	private void waitVerify() {
		synchronized(VERIFY_LOCK) {
			try {
				// Guarded by the flag rather than a single wait, so spurious wakeups and other
				// instances' notifies do not end it early.
				while (!verifyDone) {
					VERIFY_LOCK.wait();
				}
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().print(TAG, t);
			}
		}
	}


	public void verify(Context mockContext, final Bundle params) {
		TaskController.run(new VerifyTask(this, mockContext, params));
	}
}
