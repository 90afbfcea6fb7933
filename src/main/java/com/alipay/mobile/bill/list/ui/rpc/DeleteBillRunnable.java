/*
 * Deletes a bill remotely: execute fetches the RPC service from the application context, asks it
 * for a bill-list proxy and returns the result of the proxy's delete call.
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.BillListRPCService;

public class DeleteBillRunnable implements RpcRunnable {
    @Override
    public Object execute(Object[] params) {

        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        // Slots 0 and 1 must hold Strings and slot 2 a Long, or the casts throw
        // ClassCastException.
        return rpcService.getRpcProxy(BillListRPCService.class).delete((String) params[0], (String) params[1], (Long) params[2]);

    }
}
