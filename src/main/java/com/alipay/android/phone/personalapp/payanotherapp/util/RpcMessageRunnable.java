/*
 * Carries a response memo from RpcRequest.onFail onto the request's handler, so showAlert runs
 * there.
 */
package com.alipay.android.phone.personalapp.payanotherapp.util;

final class RpcMessageRunnable implements Runnable {
	private final RpcRequest request;
	private final String message;

	RpcMessageRunnable(final RpcRequest request, final String message) {
		this.request = request;
		this.message = message;
	}

	@Override
	public void run() {
		request.showAlert(message);
		
	}

}
