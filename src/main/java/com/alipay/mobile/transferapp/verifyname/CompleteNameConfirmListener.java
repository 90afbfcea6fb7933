/*
 * Positive-button handler of VerifyNameDialog. It rebuilds the full name from the dialog's fixed
 * text and typed boxes and sends it for validation through the helper. On success it passes the
 * status, canCheckName and the rebuilt name to the helper's callback.
 */
package com.alipay.mobile.transferapp.verifyname;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameReq;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameResp;

final class CompleteNameConfirmListener implements AUNoticeDialog.OnClickPositiveListener {
	
	final VerifyNameHelper helper;
	final VerifyNameDialog dialog;
	final VerifyNameRequest request;
	
	CompleteNameConfirmListener(VerifyNameHelper verifynamehelper, VerifyNameDialog verifynamedialog,
			VerifyNameRequest verifynamerequest) {
		helper = verifynamehelper;
		dialog = verifynamedialog;
		request = verifynamerequest;
	}

	public final void onClick() {
		VerifyNameDialog verifynamedialog = dialog;
		StringBuilder stringbuilder = new StringBuilder();
		LinearLayout linearlayout = verifynamedialog.inputContainer;
		int i = linearlayout.getChildCount();
		// Children are read in layout order; fixed text is kept as is and typed text is trimmed,
		// e.g. "Li" followed by a box holding " Ming " gives "LiMing".
		for (int j = 0; j < i; j++) {
			View view = linearlayout.getChildAt(j);
			if (view instanceof TextView) {
				if (view instanceof EditText) {
					stringbuilder.append(((EditText) view).getText().toString().trim());
				} else {
					stringbuilder.append(((TextView) view).getText());
				}
			}
		}
		final String name = stringbuilder.toString();
		ValidateReceiveNameReq verifyNameReq = new ValidateReceiveNameReq();
		verifyNameReq.optType = "2";
		verifyNameReq.receiverId = request.receiverId;
		verifyNameReq.receiverName = name;
		RpcSubscriber subscriber = new RpcSubscriber() {
			@Override
			protected final void onFail(Object result) {
				ValidateReceiveNameResp resp = (ValidateReceiveNameResp) result;
				super.onFail(resp);
				helper.showMessage(false, resp.memo);
			}

			protected final void onSuccess(Object result) {
				ValidateReceiveNameResp resp = (ValidateReceiveNameResp) result;
				// The helper's result processor treats only resultStatus 100 as success. The memo
				// is toasted only when the request set showResult.
				if (request.showResult) {
					helper.showMessage(true, resp.memo);
				}
				// The callback is null-checked on this path, unlike the cancel path.
				if (helper.callback != null) {
					VerifyNameResponse verifyNameRsp = new VerifyNameResponse();
					verifyNameRsp.resultStatus = resp.resultStatus;
					verifyNameRsp.canCheckName = resp.canCheckName;
					verifyNameRsp.receiverName = name;
					helper.callback.onResult(verifyNameRsp);
				}
			}
		};
		helper.validateReceiverName2(verifyNameReq, subscriber);
	}
}
