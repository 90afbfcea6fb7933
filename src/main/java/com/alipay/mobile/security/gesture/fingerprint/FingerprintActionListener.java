/*
 * Handles the dialog's fallback button: queues an unlocker cancel, tells cancelAction which
 * fallback applies, then reports a failed register or authenticate result and logs which fallback
 * was taken.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class FingerprintActionListener implements View.OnClickListener {

	final FingerprintServiceImpl owner;
	final boolean isRegister;
	
	FingerprintActionListener(FingerprintServiceImpl fingerprintServiceImpl,
			boolean flag) {
		owner = fingerprintServiceImpl;
		isRegister = flag;
	}
/**
 * 取消指纹认证, 改用手势验证(1)或登录密码验证(0), 并回调给调用方.
 */
	@Override
	public final void onClick(View view) {
		LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "fingerprint dialog action onclick");
		FingerprintServiceImpl.executeTask(new CancelAuthTask(this));
		if(owner.cancelAction!=null){
			if(owner.showVerifyGesture){
				owner.cancelAction.onFallback(1);
			}else{
				owner.cancelAction.onFallback(0);
			}
       		// Clearing the listener after notifying it means a later click, or another dialog
       		// button that checks for null, will not notify it again.
       		owner.cancelAction = null;
       	}
		// The same isRegister flag chooses both the result callback here and the log event below.
		if (isRegister) {
			owner.callbackRegisterResult(false);
		} else {
			owner.callbackAuthenticateResult(false);
		}

		String s1 = owner.showVerifyGesture ? "verifyGesture" : "verifyLoginPwd";
		if (isRegister) {
			com.alipay.mobile.security.gesture.behavior.BehaviorTracker.logBehavior(
					"UC-ZW-180206-10", "register", s1, "0", owner.traceId);
		} else {
			com.alipay.mobile.security.gesture.behavior.BehaviorTracker.logBehavior(
					"UC-ZW-180206-11", "authenticate", s1, "0", owner.traceId);
		}
	}
}
