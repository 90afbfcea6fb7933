/*
 * RPC subscriber for a receiver-name validation call. On failure it shows the response memo in an
 * alert. On success it opens VerifyNameDialog so the user can complete the masked name. The
 * dialog's labels come from the activity's resources, and request.hint is its text unless empty,
 * in which case a default hint string is used.
 */
package com.alipay.mobile.transferapp.verifyname;

import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameResp;

public final class VerifyNameSubscriber extends RpcSubscriber {
	
	final VerifyNameHelper helper;
	final VerifyNameRequest request;
	
	public VerifyNameSubscriber(VerifyNameHelper verifynamehelper, VerifyNameRequest verifynamerequest) {
		helper = verifynamehelper;
		request = verifynamerequest;
	}

	protected final void onFail(Object obj) {
		ValidateReceiveNameResp validatereceivenameresp = (ValidateReceiveNameResp) obj;
		// The base handler runs before the alert; the cast expects the result to be a
		// ValidateReceiveNameResp.
		super.onFail(validatereceivenameresp);
		helper.showMessage(false, validatereceivenameresp.memo);
	}

	protected final void onSuccess(Object obj) {
		String confirmText = helper.activity.getResources().getString(R.string.i18n_confirm);
		String cancelText = helper.activity.getResources().getString(R.string.i18n_cancel);
		String content = TextUtils.isEmpty(request.hint)
				? helper.activity.getResources().getString(R.string.i18n_complete_name_hint)
				: request.hint;
		// realName is the masked pattern that decides where the input boxes go. Confirm leads to
		// CompleteNameConfirmListener and cancel to CompleteNameCancelListener.
		VerifyNameDialog dialog = new VerifyNameDialog(helper.activity, content, request.realName, confirmText, cancelText);
		dialog.setPositiveListener(new CompleteNameConfirmListener(helper, dialog, request));
		dialog.setNegativeListener(new CompleteNameCancelListener(helper, request));
		dialog.show();
	}
}
