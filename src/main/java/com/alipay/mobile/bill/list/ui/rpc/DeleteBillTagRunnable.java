/*
 * Deletes a user's bill tag remotely: execute looks up the RPC service in the application context,
 * gets a tag-service proxy and returns what deleteUserTag gives for the request in params[0].
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.tag.BillTagRPCService;
import com.alipay.mobilebill.common.service.model.req.tag.DeleteTagReq;

public class DeleteBillTagRunnable implements RpcRunnable {

    @Override
    public Object execute(Object[] params) {

        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        // params[0] must be a DeleteTagReq; any other type throws ClassCastException before any
        // call is made.
        return rpcService.getRpcProxy(BillTagRPCService.class).deleteUserTag((DeleteTagReq)params[0]);
    }
}
