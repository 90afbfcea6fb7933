/*
 * Fee-query RPC runner: execute takes the request from the first argument and returns the result
 * of the WithdrawRpc proxy's queryFee.
 */
package com.alipay.mobile.withdraw.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.withdraw.rpc.WithdrawRpc;
import com.alipay.withdraw.rpc.req.WithdrawReq;

public class WithdrawFeeCalcRpcRunner implements RpcRunnable {

	@Override
	public Object execute(Object[] p) {
		// Callers must put a WithdrawReq first; any further arguments are ignored.
		WithdrawReq req = (WithdrawReq) p[0];
		return MicroServiceUtil.getRpcProxy(WithdrawRpc.class).queryFee(req);
	}
}
