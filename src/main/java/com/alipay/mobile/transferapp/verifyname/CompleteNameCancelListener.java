/*
 * Negative-button handler of VerifyNameDialog: sends no request and reports resultStatus -1
 * straight to the helper's callback, so helper.callback must be non-null.
 */
package com.alipay.mobile.transferapp.verifyname;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

final class CompleteNameCancelListener implements AUNoticeDialog.OnClickNegativeListener {
	
	final VerifyNameHelper helper;
	final VerifyNameRequest request;
	
	CompleteNameCancelListener(VerifyNameHelper verifynamehelper, VerifyNameRequest verifynamerequest) {
		helper = verifynamehelper;
		request = verifynamerequest;
	}
	
	@Override
	public final void onClick() {
		VerifyNameResponse verifyNameRsp = new VerifyNameResponse();
		verifyNameRsp.resultStatus = -1;
		helper.callback.onResult(verifyNameRsp);
	}
}
