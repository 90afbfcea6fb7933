/*
 * Performs the create-to-card transfer call: it looks up RpcService, gets a TransferService proxy
 * and sends the first argument as a CreateToCardReq.
 */
package com.alipay.mobile.transferapp.beehiverpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.CreateToCardReq;

public class CreateToCardRunnable implements RpcRunnable {

    @Override
    public Object execute(Object[] objects) {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // Index 0 must be a CreateToCardReq, otherwise the cast throws.
        return rpcService.getRpcProxy(TransferService.class).createToCard((CreateToCardReq) objects[0]);

    }
}
