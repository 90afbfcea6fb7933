/*
 * Reacts to an RPC result on behalf of TelviLixActivity. Success reloads the pass through
 * refreshPassInfo. A business failure shows a toast with the server message or a default string.
 * Gateway errors are ignored.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.common.utils.StringUtils;

public final class ExchangeResultHandler extends RpcResultHandler {
	final TelviLixActivity activity;

	public ExchangeResultHandler(TelviLixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResult(Object result) {
		this.activity.refreshPassInfo();
	}

	@Override
	public void onGwException(RpcExecutor executor, int statusCode,
			String errMsg) {
	}

	@Override
	public void onFailedDetail(RpcExecutor executor, String resultCode,
			String resultMessage) {
		// StringUtils.isNotEmpty treats null and empty alike, so either case falls back to the
		// default exchange-failure text.
		if (StringUtils.isNotEmpty(resultMessage)) {
			this.activity.toast(resultMessage, 0);
		} else {
			this.activity.toast(this.activity
					.getString(R.string.kb_pass_default_exchange_fail),
					0);
		}
	}
}
