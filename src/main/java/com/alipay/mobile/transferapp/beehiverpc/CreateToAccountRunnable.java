/*
 * Performs the create-to-account transfer call for the beehive RPC framework. It looks up
 * RpcService in the micro application context, gets a TransferService proxy and passes the first
 * argument as a CreateToAccountReq.
 */
package com.alipay.mobile.transferapp.beehiverpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountReq;
import com.alipay.transfer.utils.TransferLog;

public class CreateToAccountRunnable implements RpcRunnable {

    @Override
    public Object execute(Object[] objects) {
        TransferLog.logDebug("com.alipay.mobile.transferapp.beehiverpc.CreateToAccountRunnable", "checkBankByNo return success");
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // objects must hold a CreateToAccountReq at index 0; any other entries are ignored.
        return rpcService.getRpcProxy(TransferService.class).createToAccount((CreateToAccountReq) objects[0]);

    }
}
