package com.alipay.mobile.about.biz;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;

/** The RPC service the feedback page sends through. */
public class ProposalRpc {
    public final RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(RpcService.class.getName());
}
