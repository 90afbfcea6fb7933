/*
 * Button listener that RpcRequest.showAlert uses on BaseActivity screens; a tap only dismisses the
 * dialog and starts nothing else.
 */
package com.alipay.android.phone.personalapp.payanotherapp.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private final RpcRequest request;

	DismissDialogListener(final RpcRequest request) {
		this.request = request;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
