package com.alipay.android.phone.personalapp.payanotherapp.util;

import android.content.DialogInterface;

/** The error alert's button on a fragment page: it only closes the alert. */
final class PaymentCallbackAdapter implements DialogInterface.OnClickListener {
	private final RpcRequest request;

	PaymentCallbackAdapter(final RpcRequest request) {
		this.request = request;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
