/*
 * Performs the receiver-info query: it looks up RpcService, gets a TransferService proxy and sends
 * the first argument as a QueryReceiverInfoReq.
 */
package com.alipay.mobile.transferapp.beehiverpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoReq;

public class QueryReceiverInfoRunnable implements RpcRunnable {

    @Override
    public Object execute(Object[] objects) {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // Index 0 must be a QueryReceiverInfoReq, otherwise the cast throws.
        return rpcService.getRpcProxy(TransferService.class).queryReceiverInfo((QueryReceiverInfoReq) objects[0]);

    }
}
