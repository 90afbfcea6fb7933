/*
 * Sends fallback 0 to cancelAction and clears it so it is notified only once, then always reports
 * a failed authentication result; it never reports a registration result.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/**
 * 对话框确认按钮: 通知取消回调(类型0)后取消指纹认证
 */
final class PositiveClickListener implements AUNoticeDialog.OnClickPositiveListener {

	final FingerprintServiceImpl owner;
	
	PositiveClickListener(FingerprintServiceImpl fingerprintServiceImpl) {
		owner = fingerprintServiceImpl;
	}

	@Override
	public final void onClick() {
		if(owner.cancelAction!=null){
       		owner.cancelAction.onFallback(0);
       		owner.cancelAction = null;
       	}

		owner.callbackAuthenticateResult(false);
	}
}
