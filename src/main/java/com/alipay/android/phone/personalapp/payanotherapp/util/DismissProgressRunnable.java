/*
 * Closes the progress dialog of an RpcRequest's activity when the request's handler runs it. It
 * does nothing if the activity is finishing or is neither BaseActivity nor BaseFragmentActivity,
 * because dismissProgressDialog is reached only through those two types.
 */
package com.alipay.android.phone.personalapp.payanotherapp.util;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

final class DismissProgressRunnable implements Runnable {

	private final RpcRequest request;

	DismissProgressRunnable(final RpcRequest rpcRequest) {
		request = rpcRequest;
	}

	@Override
	public void run() {
		if (!request.activity.isFinishing()) {
			if (request.activity instanceof BaseActivity) {
				((BaseActivity) request.activity).dismissProgressDialog();
			} else if (request.activity instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) request.activity).dismissProgressDialog();
			}
		}
	}
}
