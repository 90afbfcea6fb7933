package com.alipay.ccrapp.rpc;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.RpcService;

/** Gives a page the RpcService of the app it runs in, to make the credit card RPC proxies from. */
public class CreditCardRpcFactory {
	public final RpcService rpcService;

	public CreditCardRpcFactory(MicroApplication app) {
		rpcService = (RpcService) app.getServiceByInterface(RpcService.class.getName());
	}
}
