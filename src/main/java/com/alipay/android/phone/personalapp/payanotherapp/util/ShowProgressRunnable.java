/*
 * Opens a progress dialog, through showProgressDialog(null, false, null), on an RpcRequest's
 * activity; executeRequest posts it before the call starts. Activities that are finishing, or are
 * neither BaseActivity nor BaseFragmentActivity, get no dialog.
 */
package com.alipay.android.phone.personalapp.payanotherapp.util;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

final class ShowProgressRunnable implements Runnable {
	private final RpcRequest request;

	ShowProgressRunnable(final RpcRequest rpcRequest) {
		request = rpcRequest;
	}

	@Override
	public void run() {
		if (!request.activity.isFinishing()) {
			if (request.activity instanceof BaseActivity) {
				((BaseActivity) request.activity).showProgressDialog(null, false, null);
			} else if (request.activity instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) request.activity).showProgressDialog(null, false, null);
			}
		}
	}
}
